/*
 * Selects the second option in PaymentDialog by hiding the first check image, showing the second
 * and setting payType to "2". The dialog stays open.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class PointPayClickListener implements View.OnClickListener {

    final PaymentDialog dialog;

    PointPayClickListener(PaymentDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.snpayImage.setVisibility(View.GONE);
        dialog.pointpayImage.setVisibility(View.VISIBLE);
        dialog.payType = "2";
    }

}
