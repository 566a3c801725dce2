/*
 * Formats a phone number field into 3-4-4 digit groups with spaces, and updates the clear view's
 * visibility after every change. It uses the same before, on and after flow and needsFormat guard
 * as the card watcher: onTextChanged copies the text into the buffer, and afterTextChanged
 * rebuilds it, writes it back and limits the cursor.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.textinput;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

/**
 * 按 3-4-4 格式在手机号中插入空格
 */
final class PhoneNumberFormatWatcher implements TextWatcher {

    final EditText editText;
    final View clearView;
    boolean needsFormat;
    int spaceCountBefore;
    int cursorPosition;
    int lengthAfter;
    int lengthBefore;
    StringBuffer buffer;
    char separator;

    PhoneNumberFormatWatcher(EditText editText, View view) {
        super();
        this.editText = editText;
        this.clearView = view;
        this.needsFormat = false;
        this.cursorPosition = 0;
        this.spaceCountBefore = 0;
        this.buffer = new StringBuffer();
        this.separator = ' ';
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This runs on every change, including the nested one caused by setText below, before the
        // formatting guard is checked.
        if (this.editText.getText().length() == 0) {
            this.clearView.setVisibility(View.GONE);
        } else {
            this.clearView.setVisibility(View.VISIBLE);
        }
        if (this.needsFormat) {
            this.cursorPosition = this.editText.getSelectionEnd();
            int spaceCount = 0;

            String phoneNum = this.buffer.toString();
            if (!TextUtils.isEmpty(phoneNum)) {
                phoneNum = phoneNum.replaceAll(separator + "", "");
                this.buffer = new StringBuffer(phoneNum);
                AppLog.logDebug("phoneNum length =" + phoneNum.length());
                // Spaces are inserted only when there are fewer than 14 characters once spaces are
                // removed. Longer input is written back with no spaces at all.
                if (this.buffer.length() < 14) {
                    // The loop runs over the length without spaces, which does not change as
                    // spaces go in. For "12345678901", a space goes in at index 3, giving "123
                    // 45678901", then at index 8, giving "123 4567 8901".
                    for (int index = 0; index < phoneNum.length(); index++) {

                        if ((index + 1 == 4) || (index + 1 == 9)) {
                            spaceCount++;
                            this.buffer.insert(index, this.separator);
                        }

                    }
                }
            }

            String temp = this.buffer.toString();

            if (spaceCount > this.spaceCountBefore) {
                this.cursorPosition += spaceCount - this.spaceCountBefore;
            }

            if (this.cursorPosition > temp.length()) {
                this.cursorPosition = temp.length();
            } else if (this.cursorPosition < 0) {
                this.cursorPosition = 0;
            }
            // 13 is the length of an 11-digit number with both spaces, so the cursor never goes
            // past that point.
            if (this.cursorPosition > 13) this.cursorPosition = 13;

            this.editText.setText(temp);

            Selection.setSelection(this.editText.getText(), this.cursorPosition);
            this.needsFormat = false;
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lengthBefore = s.length();

        buffer.delete(0, buffer.length());

        this.spaceCountBefore = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == this.separator) {
                this.spaceCountBefore++;
            }
        }

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lengthAfter = s.length();
        buffer.append(s);
        // When needsFormat is already true, this change is the write-back from afterTextChanged,
        // so the flag is cleared and the nested pass does no formatting.
        if (this.lengthAfter == this.lengthBefore || this.needsFormat) {
            this.needsFormat = false;
        } else {
            this.needsFormat = true;
        }
    }
}
