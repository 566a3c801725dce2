package com.mivaro.mobile.rechargepaysdk.pay.common.util.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

/**
 * Inserts a space after every four characters. Example: "1234567890" becomes "1234 5678 90". Clear
 * button visibility is updated in onTextChanged.
 */
final class CardNumberWatcher implements TextWatcher {
    final View clearButton;
    final EditText editText;
    int currentLength;
    int previousLength;
    int spaceCount;
    boolean formatting;
    int cursor;
    StringBuffer buffer;
    char separator;

    CardNumberWatcher(final View clearButton,
                      EditText editText) {
        this.clearButton = clearButton;
        this.editText = editText;

        spaceCount = 0;
        formatting = false;
        cursor = 0;
        buffer = new StringBuffer();
        separator = ' ';
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            cursor = editText.getSelectionEnd();

            String card_number = buffer.toString();
            // 去空格
            boolean flag = !TextUtils.isEmpty(card_number);
            int tempCount = 0;
            if (flag) {
                card_number = card_number.replaceAll(separator + "", "");
                buffer = new StringBuffer(card_number);

                Logger.debug("card =" + card_number);
                // 每4位一组
                for (int i = 0; i < buffer.length(); i++) {
                    // Positions 4, 9, 14 and so on, counting the spaces already inserted while the
                    // buffer grows.
                    if ((i + 1) % 5 == 0) {
                        tempCount++;

                        buffer.insert(i, separator);
                    }
                }
            }
            card_number = buffer.toString();
            // Moves the cursor forward by the number of added spaces so it follows the typed
            // digit.
            if (tempCount > spaceCount) {
                cursor += (tempCount - spaceCount);
            }
            if (cursor > card_number.length()) {
                cursor = card_number.length();
            } else if (cursor < 0) {
                cursor = 0;
            }

            editText.setText(card_number);
            Selection.setSelection(editText.getText(), cursor);

            formatting = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
            if (TextUtils.isEmpty(s)) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        } else {
            formatting = false;
        }
    }

}
