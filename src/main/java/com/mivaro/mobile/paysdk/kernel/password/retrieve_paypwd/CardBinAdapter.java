/*
 * Builds list rows that show a bank name and a formatted card number for each CardBinItemInfo in
 * the inherited items list. The constructor loads the card-number format string once, so getView
 * only has to fill it in. setShowLastDivider decides whether the final row keeps its divider line.
 * getView inflates a fresh row on every call and does not reuse convertView.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.adapter.ListDataAdapter;
import com.mivaro.mobile.paysdk.kernel.password.model.CardBinItemInfo;

import java.util.ArrayList;

public final class CardBinAdapter extends ListDataAdapter<CardBinItemInfo> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Pattern from StringRes.card_no_format; each row passes its card number as the single
     * String.format argument.
     */
    private String cardNoFormat;
    /**
     * Starts false, so by default the last row hides its divider.
     */
    private boolean showLastDivider = false;

    public CardBinAdapter(Context context) {
        // Starts with an empty list, so getCount and addItems work before any data arrives.
        this.items = new ArrayList<CardBinItemInfo>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cardNoFormat = context.getResources().getString(StringRes.card_no_format);
    }

    public final void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rootView = inflater.inflate(LayoutRes.item_card_bin, null);
        TextView bankText = (TextView) rootView.findViewById(IdRes.bank_name_text);
        TextView cardNoText = (TextView) rootView.findViewById(IdRes.card_no_text);
        bankText.setText(items.get(position).getBankName());
        cardNoText.setText(String.format(cardNoFormat, items.get(position).getCardNo()));
        View divider = rootView.findViewById(IdRes.item_divider);
        // Only the row at getCount() - 1 can lose its divider, and only while showLastDivider is
        // false; every other row keeps the divider from the layout.
        if (position == getCount() - 1 && !showLastDivider) {
            divider.setVisibility(View.GONE);
        }
        return rootView;
    }
}
