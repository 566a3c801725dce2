/*
 * Dismisses the hint dialog shown when a captured photo has an unsupported format. The photo is
 * not kept, and the capture screen stays as it was.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;

final class FormatErrorDismissListener implements View.OnClickListener {

    FormatErrorDismissListener(LatestAdvancedAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MyHintDialog.dismissDialog();
    }

    final LatestAdvancedAuthActivity activity;
}
