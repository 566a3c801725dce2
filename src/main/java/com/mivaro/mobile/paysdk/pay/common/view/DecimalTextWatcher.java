package com.mivaro.mobile.paysdk.pay.common.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Keeps the plain input of a CommEdit a valid decimal: at most one point, and a leading "."
 * becomes "0.".
 */
final class DecimalTextWatcher implements TextWatcher {
    final CommEdit commEdit;

    DecimalTextWatcher(CommEdit commEdit) {
        this.commEdit = commEdit;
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
        int cursor = commEdit.plainEdit.getSelectionEnd();
        // A second point is removed by deleting the character just before the cursor.
        if (CommEdit.countMatches(commEdit, input, ".") > 1) {
            s.delete(cursor - 1, cursor);
        }
        if (".".equals(input)) {
            commEdit.plainEdit.setText("0.");
            Selection.setSelection(commEdit.plainEdit.getText(), 2);
        }
    }
}
