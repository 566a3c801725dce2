/*
 * Reports a click on the delete-category dialog to its ConfirmListener as a toggle: true for the
 * left button and false for any other view. It then closes the dialog whether or not a listener is
 * set.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

import com.mivaro.mobile.subook.R;

final class DeleteCategoryClickListener implements View.OnClickListener {
        final DeleteCategoryDialog dialog;

    DeleteCategoryClickListener(DeleteCategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
            public void onClick(View view) {
                if (dialog.listener != null) {
                    // The left button confirms.
                    if (view.getId() == R.id.dialog_bt_left) {
                        ConfirmListener listener = dialog.listener;
                        dialog.titleView.getText().toString();
                        listener.onToggle(true);
                    } else {
                        ConfirmListener listener = dialog.listener;
                        dialog.titleView.getText().toString();
                        listener.onToggle(false);
                    }
                }
                // Sits outside the null check, so the dialog closes even when no listener was
                // given.
                dialog.dismissAllowingStateLoss();
            }
        }
