/*
 * Passes a click on the delete-bookshelf dialog to its listener as two flags, whether the left
 * button was hit and whether the check box is ticked, then always dismisses the dialog.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

import com.mivaro.mobile.subook.R;

final class DeleteBookshelfClickListener implements View.OnClickListener {
        final DeleteBookshelfDialog dialog;

    DeleteBookshelfClickListener(DeleteBookshelfDialog dialog) {
        this.dialog = dialog;
    }

    @Override
            public void onClick(View view) {
                if (dialog.listener != null) {
                    dialog.listener.onConfirm(view.getId() == R.id.dialog_bt_left, dialog.checkBox.isChecked());
                }
                dialog.dismissAllowingStateLoss();
            }
        }
