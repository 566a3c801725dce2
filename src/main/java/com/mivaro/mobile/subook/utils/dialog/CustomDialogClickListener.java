/*
 * Handles a click on the custom dialog. When a result listener is set, it reports true for the
 * left button and false for any other view. It then dismisses the dialog in every case.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

import com.mivaro.mobile.subook.R;

final class CustomDialogClickListener implements View.OnClickListener {
        final CustomDialog dialog;

    CustomDialogClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
            public void onClick(View view) {
                if (dialog.listener != null) {
                    OnBooleanResultListener listener = dialog.listener;
                    boolean isLeft = view.getId() == R.id.dialog_bt_left;
                    dialog.checkBox.isChecked();
                    listener.onResult(isLeft);
                }
                dialog.dismissAllowingStateLoss();
            }
        }
