package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

import com.mivaro.mobile.subook.R;

/**
 * Click handler for DeleteCategoryDialog; both branches only read the title text, and the dialog
 * always closes.
 */
final class DeleteCategoryClickListener implements View.OnClickListener {
        final DeleteCategoryDialog dialog;

    DeleteCategoryClickListener(DeleteCategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
            public void onClick(View view) {
                // A null listener skips straight to dismissal.
                if (dialog.listener != null) {
                    if (view.getId() == R.id.dialog_bt_left) {
                        DeleteCategoryListener listener = dialog.listener;
                        dialog.titleView.getText().toString();
                    } else {
                        DeleteCategoryListener listener = dialog.listener;
                        dialog.titleView.getText().toString();
                    }
                }
                dialog.dismissAllowingStateLoss();
            }
        }
