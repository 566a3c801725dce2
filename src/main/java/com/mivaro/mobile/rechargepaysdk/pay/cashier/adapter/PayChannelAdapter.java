/*
 * Draws each payment channel as a list row: name, bank and last card digits, limit text, a tip
 * line, a check mark on the selected row, and an add-card icon for channel code "2007". getView
 * fills a cached ChannelViewHolder and picks one of four limit styles for bindLimitText, which
 * writes the limit and the name. It then applies enabled or greyed colours and the card or tip
 * layout. All format strings are loaded once in the constructor.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.ColorRes;
import com.mivaro.mobile.rechargepaysdk.pay.Colors;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.PayChannelInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.AmountUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

import java.util.ArrayList;

public final class PayChannelAdapter extends ListAdapterBase<PayChannelInfoBean> {
    private String bothLimitsFormat;
    private String cardTailFormat;
    /**
     * Row that shows the check mark; it starts at 0, so the first row is checked until
     * setSelectedPosition is called.
     */
    private int selectedIndex;
    private Context context;
    private LayoutInflater inflater;
    private String limitHintFormat;
    private String dailyLimitFormat;
    private String singleLimitFormat;

    public PayChannelAdapter(Context context) {
        this.items = new ArrayList<>();
        this.cardTailFormat = ResourceUtils.getString(StringRes.channelTipFormat);
        this.limitHintFormat = ResourceUtils.getString(StringRes.limitHintFormat);
        this.bothLimitsFormat = ResourceUtils.getString(StringRes.bothLimitsFormat);
        this.dailyLimitFormat = ResourceUtils.getString(StringRes.dailyLimitFormat);
        this.singleLimitFormat = ResourceUtils.getString(StringRes.singleLimitFormat);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Redraws every visible row so the check mark moves to the new index.
     */
    public final void setSelectedPosition(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        // Inflates a row only when no recycled view is given and stores its holder as the view's
        // tag; recycled rows reuse that holder and its views.
        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutRes.payChannelItem, null);
            holder = new ChannelViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(IdRes.channelName);
            holder.cardTailView = (TextView) convertView.findViewById(IdRes.channelCardTail);
            holder.limitView = (TextView) convertView.findViewById(IdRes.channelLimit);
            holder.checkView = (ImageView) convertView.findViewById(IdRes.channelCheck);
            holder.bankInfoLayout = (LinearLayout) convertView.findViewById(IdRes.channelBankInfo);
            holder.bankView = (TextView) convertView.findViewById(IdRes.channelBank);
            holder.amountView = (TextView) convertView.findViewById(IdRes.channelAmount);
            holder.addCardIcon = (ImageView) convertView.findViewById(IdRes.channelAddCard);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        // The daily limit comes from getTipText and the single limit from getSingleLimit; a
        // converted value of "0" counts as no limit.
        String dailyLimit = AmountUtils.fenToYuanForChannel(getItem(index).getTipText());
        String singleLimit = AmountUtils.fenToYuanForChannel(getItem(index).getSingleLimit());
        // Style 0 shows both limits, 1 only the daily, 2 only the single, 3 neither. Example:
        // daily "0" and single "500" give style 2.
        if (!"0".equals(dailyLimit) && !"0".equals(singleLimit)) {
            bindLimitText(0, index, holder, dailyLimit, singleLimit);
        } else if (!"0".equals(dailyLimit)) {
            bindLimitText(1, index, holder, dailyLimit, singleLimit);
        } else if (!"0".equals(singleLimit)) {
            bindLimitText(2, index, holder, dailyLimit, singleLimit);
        } else {
            bindLimitText(3, index, holder, dailyLimit, singleLimit);
        }
        // For a non-default channel, a non-empty quota description replaces the limit text
        // bindLimitText wrote and makes the line visible.
        if (!getItem(index).isDefaultChannel() && !TextUtils.isEmpty(getItem(index).getQuotaDesc())) {
            holder.limitView.setVisibility(View.VISIBLE);
            holder.limitView.setText(getItem(index).getQuotaDesc());
        }
        if (this.selectedIndex == index) {
            holder.checkView.setImageResource(Colors.channelChecked);
        } else {
            holder.checkView.setImageDrawable(null);
        }
        // Non-default channels use the disabled colour and their row is made non-clickable;
        // default channels get the primary and secondary colours.
        if (!getItem(index).isDefaultChannel()) {
            holder.bankView.setTextColor(this.context.getResources().getColor(ColorRes.disabledText));
            holder.amountView.setTextColor(this.context.getResources().getColor(ColorRes.disabledText));
            holder.nameView.setTextColor(this.context.getResources().getColor(ColorRes.disabledText));
            convertView.setClickable(false);
            holder.cardTailView.setTextColor(ResourceUtils.getColor(ColorRes.disabledText));
        } else {
            holder.bankView.setTextColor(this.context.getResources().getColor(ColorRes.primaryText));
            holder.amountView.setTextColor(this.context.getResources().getColor(ColorRes.secondaryText));
            holder.nameView.setTextColor(this.context.getResources().getColor(ColorRes.primaryText));
            holder.cardTailView.setTextColor(ResourceUtils.getColor(ColorRes.secondaryText));
        }
        // Card channels show the bank block and hide the tip line here; channels without a card do
        // the reverse.
        if (getItem(index).getCardInfo() != null) {
            holder.nameView.setText(getItem(index).getCardInfo().getCardName());
            setVisible(true, holder.bankInfoLayout);
            setVisible(false, holder.cardTailView);
            String format = context.getResources().getString(StringRes.cardTailNumberFormat);
            holder.bankView.setText(getItem(index).getCardInfo().getBankName());
            // For "6222****1234" the row shows "1234"; with no "*", lastIndexOf gives -1 and the
            // whole number is shown.
            String cardNumber = getItem(index).getCardInfo().getCardNo();
            // Show only the digits after the last mask character
            holder.amountView.setText(String.format(format, cardNumber.substring(cardNumber.lastIndexOf("*") + 1)));
        } else {
            setVisible(false, holder.bankInfoLayout);
            setVisible(true, holder.cardTailView);
        }
        // The icon is hidden first so recycled rows lose it; only the "2007" row shows it, with
        // its tip line and check mark cleared.
        setVisible(false, holder.addCardIcon);
        if ("2007".equals(getItem(index).getChannelCode())) {
            setVisible(false, holder.cardTailView);
            setVisible(true, holder.addCardIcon);
            holder.checkView.setImageDrawable(null);
        }
        // This block runs last, so it decides the tip line for every row, card and add-card rows
        // included. A non-empty tip other than the text "null" (any case) is converted with
        // fenToYuan and shown through cardTailFormat; otherwise the line is hidden. A failure is
        // only logged.
        try {
            String tipText = getItem(index).getChannelTip();
            if (!TextUtils.isEmpty(tipText) && !tipText.toLowerCase().equals("null")) {
                holder.cardTailView.setVisibility(View.VISIBLE);
                holder.cardTailView.setText(String.format(this.cardTailFormat, AmountUtils.fenToYuan(getItem(index).getChannelTip())));
            } else {
                holder.cardTailView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return convertView;
    }

    /**
     * penetrateStyle picks the limit wording only for rows with card info; rows without a card
     * always hide the limit line. The name becomes the card name, or the channel type when there
     * is no card.
     */
    private void bindLimitText(int penetrateStyle, int position, ChannelViewHolder h, String dailyLimit, String singleLimit) {
        h.limitView.setVisibility(View.VISIBLE);
        if (getItem(position).getCardInfo() != null) {
            switch (penetrateStyle) {
                case 0:
                    h.limitView.setText(String.format(this.bothLimitsFormat, dailyLimit, singleLimit));
                    break;
                case 1:
                    h.limitView.setText(String.format(this.dailyLimitFormat, dailyLimit));
                    break;
                case 2:
                    h.limitView.setText(String.format(this.singleLimitFormat, singleLimit));
                    break;
                case 3:
                    h.limitView.setVisibility(View.GONE);
                    break;
            }
        } else {
            h.limitView.setVisibility(View.GONE);
        }
        String channelName = getItem(position).getCardInfo() != null ? getItem(position).getCardInfo().getCardName() : getItem(position).getChannelType();
        h.nameView.setText(channelName);
    }

    /**
     * Maps the flag to VISIBLE or GONE, so hidden views take no space in the row.
     */
    private static void setVisible(boolean visible, View view) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
