/*
 * Closes the hint dialog and opens the system all-applications settings screen for result with
 * request code 0, so the activity's onActivityResult sees code 0 when the user returns.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;

final class OpenAppSettingsClickListener implements View.OnClickListener {
    final AdvancedAuthActivity activity;

    OpenAppSettingsClickListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override
    public final void onClick(View view) {
        MyHintDialog.dismissDialog();
        Intent intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
        this.activity.startActivityForResult(intent, 0);
    }
}
