package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

final class ScapSmsBackListener implements View.OnClickListener {
    final ScapSmsActivity activity;
    ScapSmsBackListener(ScapSmsActivity scapsmsactivity) {
        activity = scapsmsactivity;
    }
    @Override
    public final void onClick(View view) {
        // The back button asks for confirmation instead of leaving directly.
        activity.showExitDialog();
    }


}
