package com.mivaro.mobile.rechargepaysdk.pay.common.util.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

/**
 * Shows the clear button only when there is text, and reformats phone input as 3-4-4. The buffer
 * holds the text captured in onTextChanged.
 */
final class PhoneNumberWatcher implements TextWatcher {
    final EditText editText;
    final View clearButton;
    int currentLength;
    int previousLength;
    int spaceCount;
    boolean formatting;
    int cursor;
    StringBuffer buffer;
    char separator;

    PhoneNumberWatcher(
            EditText phoneNumberEdt, final View clearButton) {
        editText = phoneNumberEdt;
        this.clearButton = clearButton;

        spaceCount = 0;
        formatting = false;
        cursor = 0;
        buffer = new StringBuffer();
        separator = ' ';
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText.getText().length() == 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // Set only when the length changed. setText below re-enters the callbacks, and formatting
        // is cleared at the end.
        if (formatting) {
            cursor = editText.getSelectionEnd();

            String card_number = buffer.toString();
            // 去空格
            boolean flag = !TextUtils.isEmpty(card_number);
            int tempCount = 0;
            if (flag) {
                card_number = card_number.replaceAll(separator + "", "");
                buffer = new StringBuffer(card_number);

                Logger.debug("phoneNum =" + card_number);
                // 3-4-4
                if (buffer.length() < 14) {
                    for (int i = 0, len = card_number.length(); i < len; i++) {
                        if ((i + 1) == 4 || (i + 1) == 9) {
                            tempCount++;

                            buffer.insert(i, separator);
                        }
                    }
                }
            }
            card_number = buffer.toString();
            // Moves the cursor past newly added separators so it stays after the typed digit.
            if (tempCount > spaceCount) {
                cursor += (tempCount - spaceCount);
            }
            if (cursor > card_number.length()) {
                cursor = card_number.length();
            } else if (cursor < 0) {
                cursor = 0;
            }
            // 13 is the length of a fully formatted 3-4-4 number.
            if (cursor > (4 + 4 + 5)) {
                cursor = (4 + 4 + 5);
            }
            editText.setText(card_number);
            Selection.setSelection(editText.getText(), cursor);

            formatting = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the length and separator count before the edit, for comparison after it.
        previousLength = s.length();
        buffer.delete(0, buffer.length());

        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        buffer.append(s);

        // 长度变化且不在格式化中时才重新格式化
        if (currentLength != previousLength && !formatting) {
            formatting = true;
        } else {
            formatting = false;
        }

    }

}
