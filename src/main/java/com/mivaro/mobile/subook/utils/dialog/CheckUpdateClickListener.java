/*
 * Click handler for the update-check dialog: whichever view is clicked, it ends by closing the
 * dialog through dismissAllowingStateLoss.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class CheckUpdateClickListener implements View.OnClickListener {
        final CheckUpdateDialog dialog;

    CheckUpdateClickListener(CheckUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
            public void onClick(View view) {
                if (dialog.updateCallback != null) {
                    UpdateCheckListener callback = dialog.updateCallback;
                    view.getId();
                }
                dialog.dismissAllowingStateLoss();
            }
        }
