/*
 * Cancel-button listener for the expiry-date dialog; it does nothing, so the expiry text, month
 * and year stay as they were.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.content.DialogInterface;

final class DateCancelListener implements DialogInterface.OnClickListener {
    final QPaySignCardFragment fragment;

    DateCancelListener(QPaySignCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
