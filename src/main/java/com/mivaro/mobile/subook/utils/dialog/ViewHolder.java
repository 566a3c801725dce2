/*
 * Caches a row's TextView for BuyBookAndReadAdapter, so recycled rows skip the findViewById
 * lookup.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.widget.TextView;

final class ViewHolder{
        TextView titleView;
        final BuyBookAndReadDialog dialog;

    ViewHolder(BuyBookAndReadDialog dialog) {
        this.dialog = dialog;
    }
    }
