/*
 * Keeps a CommEdit's plainEdit to a single decimal point. After each edit it removes the character
 * just typed when the text holds more than one ".", and it turns a lone "." into "0." with the
 * cursor after the point.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

final class DecimalTextWatcher implements TextWatcher {

    int cursor;
    final CommEdit commEdit;

    DecimalTextWatcher(CommEdit commEdit) {
        this.commEdit = commEdit;
        this.cursor = 0;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String input = s.toString();
        if (input.length() == 0) {
            return;
        }
        EditText temp = commEdit.plainEdit;
        // Assumes the extra dot was the last character typed and sits just before the cursor.
        // Example: "1.5" with "." typed at the end gives "1.5.", cursor 4, and delete(3, 4)
        // restores "1.5".
        cursor = temp.getSelectionEnd();
        if (commEdit.countOccurrences(input, ".") > 1) {
            s.delete(cursor - 1, cursor);
        }
        // input still holds the text from before any deletion. setText runs this watcher again
        // with "0.", which has one dot and passes unchanged, and the cursor is then placed at
        // offset 2.
        if (".".equals(input)) {
            commEdit.plainEdit.setText("0" + ".");
            Selection.setSelection(commEdit.plainEdit.getText(), 2);
        }
    }
}
