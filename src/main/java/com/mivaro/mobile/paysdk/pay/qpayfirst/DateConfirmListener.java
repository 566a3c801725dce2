/*
 * Confirm-button listener for the expiry-date dialog; it hands the fragment to showSelectedExpiry,
 * which turns the last picked calendar into the expiry month, year and button text.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.content.DialogInterface;

final class DateConfirmListener implements DialogInterface.OnClickListener {
    final QPaySignCardFragment fragment;

    DateConfirmListener(QPaySignCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        QPaySignCardFragment.showSelectedExpiry(fragment);
    }
}
