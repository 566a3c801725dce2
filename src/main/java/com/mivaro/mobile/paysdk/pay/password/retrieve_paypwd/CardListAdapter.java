/*
 * Shows each CardBinItemInfo as a bank-name line and a formatted card-number line in a ListView.
 * QuickCardFragment and ShowMoreCardsListener fill the inherited list and set showLastDivider to
 * match whether a "show more" footer follows the last row.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.BaseListAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin.CardBinItemInfo;

import java.util.ArrayList;

public final class CardListAdapter extends
        BaseListAdapter<CardBinItemInfo> {

    private String countFormat;
    private Context context;
    private LayoutInflater inflater;

    private boolean showLastDivider;

    public CardListAdapter(Context context) {
        showLastDivider = false;
        list = new ArrayList<CardBinItemInfo>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Each row passes its card number as the single argument to String.format with this
        // resource format.
        countFormat = context.getResources().getString(
                PayStringRes.card_no_format);
    }

    public final void setShowLastDivider(boolean show) {
        showLastDivider = show;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Because a new row is inflated on every call, a divider hidden on an earlier last row
        // never carries over into another position.
        view = inflater.inflate(LayoutIds.card_list_item, null);
        TextView bankNameText = (TextView) view.findViewById(IdRes.bank_name);
        TextView cardNoText = (TextView) view.findViewById(IdRes.card_no);
        bankNameText.setText(list.get(position).getBankName());
        cardNoText.setText(String.format(countFormat,
                list.get(position).getCardNo()));

        View divider = view.findViewById(IdRes.item_divider);
        // Only the final row can lose its divider. While a footer follows it, showLastDivider is
        // true and the divider stays as a separator.
        if (position == getCount() - 1) {
            if (!showLastDivider) {
                divider.setVisibility(View.GONE);
            }

        }
        return view;
    }
}
