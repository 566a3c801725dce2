/*
 * Builds discount rows inside a LinearLayout. Each addRow call inflates the promo row layout,
 * fills its title and amount according to the discount type, and appends it. clearRows empties the
 * container before the rows are rebuilt. The amount format string and the inflater are fetched
 * once in the constructor and reused for every row.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.promo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * Fills a container with one row per discount (title and amount).
 */
public final class PromoRowBuilder {
    /**
     * Format string from resources, applied with String.format to the PayUtils.fenToYuan result.
     */
    private String amountFormat;
    private LinearLayout container;
    private LayoutInflater inflater;

    /**
     * The container must be non-null; the inflater is taken from its context.
     */
    public PromoRowBuilder(LinearLayout container) {
        this.container = container;
        this.inflater = LayoutInflater.from(container.getContext());
        amountFormat = ResourceHelper.getStringById(PayStringRes.discountAmountFormat);
    }

    /**
     * Removes all existing rows so a new set does not stack on old ones; nothing happens when the
     * container is already empty.
     */
    public final void clearRows() {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
    }

    /**
     * Type 1 shows the coupon title with a formatted amount. Type 2 shows the instant-reduction
     * title with lijan when it is non-empty, otherwise with the formatted amount. Type 3 shows a
     * fixed random-amount text. Any other type still adds a row with the layout's default texts.
     */
    public final void addRow(int discountType, String discountAmount, String lijan) {
        // Inflated with a null root, so the row is not attached until addView below.
        View rowV = inflater.inflate(LayoutIds.promoRow, null);
        TextView title = (TextView) rowV.findViewById(IdRes.promoTitle);
        TextView amount = (TextView) rowV.findViewById(IdRes.promoAmount);
        switch (discountType) {
            case 1:
                title.setText("电子券");
                // discountAmount goes through PayUtils.fenToYuan before being placed into
                // amountFormat.
                amount.setText(String.format(amountFormat, PayUtils.fenToYuan(discountAmount)));
                break;
            case 2:
                title.setText("立减");
                // A non-empty lijan replaces the formatted amount as is, without fenToYuan or
                // amountFormat.
                if (!PayCommonUtils.isEmptyOrNullString(lijan)) {
                    amount.setText(lijan);
                } else {
                    amount.setText(String.format(amountFormat, PayUtils.fenToYuan(discountAmount)));
                }
                break;
            case 3:
                title.setText("立减");
                amount.setText("金额随机");
                break;
        }
        // Rows are appended in call order, so the display order is the order of the addRow calls.
        container.addView(rowV);
    }
}
