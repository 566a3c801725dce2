/*
 * Keeps a card number field split into blocks of four digits with spaces, and shows the clear view
 * only while the field has text. beforeTextChanged records the old length and space count,
 * onTextChanged copies the new text into the shared buffer and flags a reformat when the length
 * changed, and afterTextChanged rebuilds the grouped text, writes it back and puts the cursor back
 * in place.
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
 * 每 4 位在卡号中插入空格
 */
final class CardNumberFormatWatcher implements TextWatcher {
    int lengthBefore;
    int lengthAfter;
    int cursorPosition;
    int spaceCountBefore;
    final EditText editText;
    boolean needsFormat;
    final View clearView;
    /**
     * Holds a full copy of the text as it stood after the latest change, filled by onTextChanged
     * and reformatted by afterTextChanged.
     */
    StringBuffer buffer;
    char separator;

    CardNumberFormatWatcher(View view, EditText editText) {
        super();
        this.clearView = view;
        this.editText = editText;
        this.needsFormat = false;
        this.spaceCountBefore = 0;
        this.cursorPosition = 0;
        this.buffer = new StringBuffer();
        this.separator = ' ';
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (this.needsFormat) {
            this.cursorPosition = this.editText.getSelectionEnd();
            int spaceCount = 0;

            String cardNum = this.buffer.toString();
            if (!TextUtils.isEmpty(cardNum)) {
                cardNum = cardNum.replaceAll(separator + "", "");
                this.buffer = new StringBuffer(cardNum);
                AppLog.logDebug("card length =" + cardNum.length());
                // The buffer grows as spaces are inserted, so the loop keeps going over the new
                // length. For example, "123456789" gets a space at index 4, giving "1234 56789",
                // then at index 9, giving "1234 5678 9".
                for (int index = 0; index < this.buffer.length(); index++) {

                    if ((index + 1) % 5 == 0) {
                        spaceCount++;
                        this.buffer.insert(index, this.separator);
                    }
                }

            }

            String temp = this.buffer.toString();

            // The cursor moves right only when spaces were added. Deleting a digit that removes a
            // space leaves the cursor where the editor put it.
            if (spaceCount > this.spaceCountBefore) {
                this.cursorPosition += spaceCount - this.spaceCountBefore;
            }

            if (this.cursorPosition > temp.length()) {
                this.cursorPosition = temp.length();
            } else if (this.cursorPosition < 0) {
                this.cursorPosition = 0;
            }

            // This call fires the watcher again while needsFormat is still true. The nested
            // onTextChanged then resets the flag and returns, so the nested afterTextChanged skips
            // formatting.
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
        // An edit that keeps the length the same, such as replacing one character, is not
        // reformatted and does not update the clear view.
        if (this.lengthAfter == this.lengthBefore || this.needsFormat) {
            this.needsFormat = false;
            return;
        }

        this.needsFormat = true;
        if (TextUtils.isEmpty(s)) {
            this.clearView.setVisibility(View.GONE);
        } else {
            this.clearView.setVisibility(View.VISIBLE);
        }


    }
}
