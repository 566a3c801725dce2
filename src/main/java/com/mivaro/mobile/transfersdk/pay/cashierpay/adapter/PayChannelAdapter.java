/*
 * Renders each row of the selectable channel list, reusing inflated rows through a
 * PayChannelViewHolder kept in the view tag. getView fills the row in a fixed order: balance link,
 * amount line, name, check mark, colours, card details, the arrow for code "2007", and last the
 * description hint. Later steps can therefore override visibility set by earlier ones.
 * setCheckedPosition chooses the row that shows the check icon.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.MoneyFormatter;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import java.util.ArrayList;

/**
 * 支付渠道适配器
 *
 */
public final class PayChannelAdapter extends BasePayChannelAdapter<PayChannelInfoBean> {
  
  /**
   * These format strings are read once and shared by every row. cardTextFormat wraps the
   * description, and limitTextFormat and balanceTextFormat each take a balance and a limit.
   */
  private String cardTextFormat;
  private String limitTextFormat;
  
  private String balanceTextFormat;
  
  private LayoutInflater inflater;
  /**
   * Package-visible so WapLinkClickListener can start an activity from it.
   */
  Context context;
  
  /**
   * Starts at 0, so the first row is checked until setCheckedPosition is called.
   */
  private int checkedPosition;
  
  public PayChannelAdapter(Context context) {
    super();
    items = new ArrayList<PayChannelInfoBean>();
    cardTextFormat = ResourceUtils.getString(StringRes.channelDescFormat);
    limitTextFormat = ResourceUtils.getString(StringRes.channelLimitFormat);
    balanceTextFormat = ResourceUtils.getString(StringRes.cardLimitFormat);
    this.context = context;
    inflater = LayoutInflater.from(context);
  }
  
  /**
   * setViewVisible: 显示或隐藏视图
   * @param flag true:VISIBLE False:GONE
   */
  private static void setViewVisible(final boolean flag, final View v) {
    if (flag) {
      v.setVisibility(View.VISIBLE);
    } else {
      v.setVisibility(View.GONE);
    }
  }
  
  /**
   * setCheckedPosition: 设置默认选择项(适用于选择支付渠道)
   * @return: void
   */
  public final void setCheckedPosition(int position) {
    checkedPosition = position;
    // Redraws the visible rows so the old check mark clears and the new one appears.
    this.notifyDataSetChanged();
  }
  
  @Override
  public final View getView(int position, View contentView, ViewGroup viewGroup) {
    PayChannelViewHolder holder;
    if (contentView == null) {
      contentView = inflater.inflate(LayoutRes.payChannelItem, null);
      holder = new PayChannelViewHolder(this);
      holder.nameText = (TextView) contentView.findViewById(ViewIds.channelName);
      holder.hintText = (TextView) contentView.findViewById(ViewIds.channelHint);
      holder.amountText = (TextView) contentView.findViewById(ViewIds.channelAmount);
      holder.checkIcon = (ImageView) contentView.findViewById(ViewIds.channelCheck);
      holder.extraLayout = (LinearLayout) contentView.findViewById(ViewIds.channelExtra);
      holder.bankNameText = (TextView) contentView.findViewById(ViewIds.channelBankName);
      holder.bankTailText = (TextView) contentView.findViewById(ViewIds.channelBankTail);
      holder.arrowIcon = (ImageView) contentView.findViewById(ViewIds.channelArrow);
      
      // 余额字符串显示
      holder.balanceText = (TextView) contentView.findViewById(ViewIds.channelBalance);
      
      contentView.setTag(holder);
    } else {
      holder = (PayChannelViewHolder) contentView.getTag();
    }
    
    // The getBankName value is formatted and used as the balance. A formatted "0" hides the amount
    // line unless a remark shows instead.
    String bankAvailableBalance = MoneyFormatter.formatMoney(getItem(position).getBankName());
    // The balance link appears only for EPP_BALANCE rows that have extra info.
    if (!TextUtils.isEmpty(getItem(position).getExtraInfo())
        && "EPP_BALANCE".equals(getItem(position).getChannelCode())) {
      holder.balanceText.setVisibility(View.VISIBLE);
      holder.balanceText.setText(getItem(position).getExtraInfo());
      holder.balanceText.setOnClickListener(new WapLinkClickListener(this));
    } else {
      holder.balanceText.setVisibility(View.GONE);
    }
    // For a non-default channel, a non-empty remark replaces the balance and limit text.
    if (!getItem(position).isDefaultChannel() && !TextUtils.isEmpty(getItem(position).getRemark())) {
      holder.amountText.setVisibility(View.VISIBLE);
      holder.amountText.setText(getItem(position).getRemark());
    } else if (!"0".equals(bankAvailableBalance)) {
      holder.amountText.setVisibility(View.VISIBLE);
      if (getItem(position).getCardInfo() != null) {
        getItem(position).getCardInfo().getCardName();
        String limitMoney = MoneyFormatter.formatMoney(getItem(position).getBankIcon());
        holder.amountText.setText(String.format(balanceTextFormat, bankAvailableBalance, limitMoney));
      } else {
        getItem(position).getChannelAlias();
        String bankLimitMoney = MoneyFormatter.formatMoney(getItem(position).getBankCode());
        holder.amountText.setText(String.format(limitTextFormat, bankAvailableBalance, bankLimitMoney));
      }
    } else {
      holder.amountText.setVisibility(View.GONE);
    }
    
    String channelName = getItem(position).getCardInfo() != null ? getItem(position).getCardInfo().getCardName()
        : getItem(position).getChannelAlias();
    holder.nameText.setText(channelName);
    
    // The check icon is cleared on every other row because a recycled view may still carry it.
    if (checkedPosition == position) {
      holder.checkIcon.setImageResource(DrawableRes.checked);
    } else {
      holder.checkIcon.setImageDrawable(null);
    }
    // Non-default channels are drawn in the disabled colour and made unclickable.
    if (!getItem(position).isDefaultChannel()) {
      holder.bankNameText.setTextColor(context.getResources().getColor(ColorIds.textDisabled));
      holder.bankTailText.setTextColor(context.getResources().getColor(ColorIds.textDisabled));
      holder.nameText.setTextColor(context.getResources().getColor(ColorIds.textDisabled));
      contentView.setClickable(false);
      holder.hintText.setTextColor(ResourceUtils.getColorStateList(ColorIds.textDisabled));
    } else {
      holder.bankNameText.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
      holder.bankTailText.setTextColor(context.getResources().getColor(ColorIds.textSecondary));
      holder.nameText.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
      holder.hintText.setTextColor(ResourceUtils.getColorStateList(ColorIds.textSecondary));
    }
    // Card rows show the bank name and card tail and hide the hint. The description step at the
    // end still decides the hint's final visibility.
    if (getItem(position).getCardInfo() != null) {
      holder.nameText.setText(getItem(position).getCardInfo().getCardName());
      setViewVisible(true, holder.extraLayout);
      setViewVisible(false, holder.hintText);
      String lastNoStr = context.getResources().getString(StringRes.cardTailFormat);
      holder.bankNameText.setText(getItem(position).getCardInfo().getBankName());
      String card = getItem(position).getCardInfo().getCardNo();
      // Keeps the text after the last asterisk, so "6222****1234" gives "1234". Without an
      // asterisk, lastIndexOf returns -1 and the whole number is kept.
      card = card.substring(card.lastIndexOf("*") + 1);
      holder.bankTailText.setText(String.format(lastNoStr, card));
    } else {
      setViewVisible(false, holder.extraLayout);
      setViewVisible(true, holder.hintText);
    }
    
    // 箭头默认不显示
    setViewVisible(false, holder.arrowIcon);
    
    // Code "2007" shows an arrow and no check mark, even at checkedPosition.
    if ("2007".equals(getItem(position).getChannelCode())) {
      setViewVisible(false, holder.hintText);
      setViewVisible(true, holder.arrowIcon);
      holder.checkIcon.setImageDrawable(null);
    }
    try {
      String channelDesc = getItem(position).getChannelDesc();
      // A description that is empty, or "null" in any letter case, hides the hint. Otherwise it is
      // formatted and shown.
      if (!TextUtils.isEmpty(channelDesc) && !(channelDesc != null && channelDesc.toLowerCase().equals("null"))) {
        holder.hintText.setVisibility(View.VISIBLE);
        holder.hintText.setText(String.format(cardTextFormat, MoneyFormatter.formatAccount(getItem(position).getChannelDesc())));
      } else {
        holder.hintText.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      // A formatting failure is logged, and the row is returned as the earlier steps left it.
      AppLog.logError(e.getMessage());
    }
    
    return contentView;
  }
}
