package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui.custom_view;

import android.view.View;

/**
 * A tap on an ImageViewCheckBox toggles it.
 */
final class CheckBoxClickListener implements View.OnClickListener {
    final ImageViewCheckBox checkBox;

    CheckBoxClickListener(ImageViewCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        checkBox.toggle();
    }
}
