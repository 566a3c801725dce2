package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class SnPayClickListener implements View.OnClickListener {

    final PaymentDialog dialog;

    SnPayClickListener(PaymentDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Selects "1" and clears the other mark. Nothing is reported until confirm.
     */
    @Override
    public final void onClick(View v) {
        dialog.snpayImage.setVisibility(View.VISIBLE);
        dialog.pointpayImage.setVisibility(View.GONE);
        dialog.payType = "1";
    }

}
