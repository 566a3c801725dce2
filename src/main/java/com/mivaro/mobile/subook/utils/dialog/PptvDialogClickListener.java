/*
 * Forwards a click to the dialog's listener as true for the left button and false otherwise. It
 * then dismisses the dialog even when no listener is set.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

import com.mivaro.mobile.subook.R;

final class PptvDialogClickListener implements View.OnClickListener {
        final PPTVActivityDialog dialog;

    PptvDialogClickListener(PPTVActivityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
            public void onClick(View view) {
                if (dialog.listener != null) {
                    dialog.listener.onToggle(view.getId() == R.id.dialog_bt_left);
                }
                dialog.dismissAllowingStateLoss();
            }
        }
