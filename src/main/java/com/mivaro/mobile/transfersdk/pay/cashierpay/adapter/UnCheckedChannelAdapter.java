/*
 * Renders rows for the list of channels that cannot be used, with the same holder-in-tag reuse as
 * the selectable list but a different layout. Each row's id is set to its position.
 * Default-channel rows share one OpenPayFragmentListener, which reads that id and the cashier data
 * from setCashierInfo to open the payment fragment. Non-default rows are greyed out and lose their
 * listener, so only default-channel rows respond to taps.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.fragment.CashierUnCheckedFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.MoneyFormatter;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import java.util.ArrayList;

/**
 * 不可使用支付渠道列表适配器
 *
 */
public final class UnCheckedChannelAdapter extends BasePayChannelAdapter<PayChannelInfoBean> {
  
  private String cardTextFormat;
  private String limitTextFormat;
  
  private String balanceTextFormat;
  
  CashierUnCheckedFragment fragment;
  
  private LayoutInflater inflater;
  private Context context;
  
  /** 网关信息Bean */
  CashierResponseInfoBean cashierInfo;
  /**
   * One instance serves every clickable row and tells rows apart by view id.
   */
  View.OnClickListener itemClickListener = new OpenPayFragmentListener(this);
  
  public UnCheckedChannelAdapter(CashierUnCheckedFragment fragment) {
    super();
    items = new ArrayList<PayChannelInfoBean>();
    cardTextFormat = ResourceUtils.getString(StringRes.channelDescFormat);
    limitTextFormat = ResourceUtils.getString(StringRes.channelLimitFormat);
    balanceTextFormat = ResourceUtils.getString(StringRes.cardLimitFormat);
    this.fragment = fragment;
    // The context is the fragment's activity at construction, so the adapter is built while the
    // fragment is attached.
    context = fragment.getActivity();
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
   * setCashierInfo: 设置收银台网关信息
   * @return: void
   */
  public final void setCashierInfo(CashierResponseInfoBean cashierInfo) {
    // Read only by OpenPayFragmentListener, which copies it into the new fragment's arguments. If
    // it has not been set before a tap, null is passed along.
    this.cashierInfo = cashierInfo;
  }
  
  @Override
  public final View getView(int position, View contentView, ViewGroup group) {
    UnCheckedChannelViewHolder holder;
    if (contentView == null) {
      holder = new UnCheckedChannelViewHolder(this);
      contentView = inflater.inflate(LayoutRes.unCheckedChannelItem, null);
      holder.nameText = (TextView) contentView.findViewById(ViewIds.unCheckedName);
      holder.amountText = (TextView) contentView.findViewById(ViewIds.unCheckedAmount);
      holder.limitText = (TextView) contentView.findViewById(ViewIds.unCheckedLimit);
      holder.extraLayout = (LinearLayout) contentView.findViewById(ViewIds.unCheckedExtra);
      holder.bankNameText = (TextView) contentView.findViewById(ViewIds.unCheckedBankName);
      holder.bankTailText = (TextView) contentView.findViewById(ViewIds.unCheckedBankTail);
      contentView.setTag(holder);
    } else {
      holder = (UnCheckedChannelViewHolder) contentView.getTag();
    }
    // Set on every call, including for recycled views, so the id always matches the position the
    // row now shows.
    contentView.setId(position);
    // The balance and limit rule matches the selectable list, without the remark case: a formatted
    // "0" from getBankName hides the limit line.
    String bankAvailableBalance = MoneyFormatter.formatMoney(getItem(position).getBankName());
    if (!"0".equals(bankAvailableBalance)) {
      holder.limitText.setVisibility(View.VISIBLE);
      if (getItem(position).getCardInfo() != null) {
        getItem(position).getCardInfo().getCardName();
        String limitMoney = MoneyFormatter.formatMoney(getItem(position).getBankIcon());
        holder.limitText.setText(String.format(balanceTextFormat, bankAvailableBalance, limitMoney));
      } else {
        getItem(position).getChannelAlias();
        String bankLimitMoney = MoneyFormatter.formatMoney(getItem(position).getBankCode());
        holder.limitText.setText(String.format(limitTextFormat, bankAvailableBalance, bankLimitMoney));
      }
    } else {
      holder.limitText.setVisibility(View.GONE);
    }
    
    String channelName = getItem(position).getCardInfo() != null ? getItem(position).getCardInfo().getCardName()
        : getItem(position).getChannelAlias();
    holder.nameText.setText(channelName);
    // The description is formatted with no empty or "null" check. On failure the error is logged
    // and the text the view already held stays.
    try {
      holder.amountText.setText(String.format(cardTextFormat, MoneyFormatter.formatAccount(getItem(position).getChannelDesc())));
    } catch (Exception e) {
      AppLog.logError(e.getMessage());
    }
    // Both branches set clickability and the listener, so a recycled row never keeps the click
    // state of the row it last showed.
    if (!getItem(position).isDefaultChannel()) {
      holder.bankNameText.setTextColor(context.getResources().getColor(ColorIds.textUnavailable));
      holder.nameText.setTextColor(context.getResources().getColor(ColorIds.textUnavailable));
      contentView.setClickable(false);
      contentView.setOnClickListener(null);
      holder.amountText.setTextColor(ResourceUtils.getColorStateList(ColorIds.textUnavailable));
    } else {
      holder.bankNameText.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
      holder.nameText.setTextColor(context.getResources().getColor(ColorIds.textPrimary));
      contentView.setClickable(true);
      contentView.setOnClickListener(itemClickListener);
      holder.amountText.setTextColor(ResourceUtils.getColorStateList(ColorIds.textPrimary));
    }
    // Card rows replace the description with the bank name and card tail. Other rows show the
    // description and hide the extra layout.
    if (getItem(position).getCardInfo() != null) {
      holder.nameText.setText(getItem(position).getCardInfo().getCardName());
      setViewVisible(true, holder.extraLayout);
      setViewVisible(false, holder.amountText);
      String lastNoStr = context.getResources().getString(StringRes.cardTailFormat);
      holder.bankNameText.setText(getItem(position).getCardInfo().getBankName());
      String card = getItem(position).getCardInfo().getCardNo();
      // Keeps the text after the last asterisk, so "****5678" gives "5678".
      card = card.substring(card.lastIndexOf("*") + 1);
      holder.bankTailText.setText(String.format(lastNoStr, card));
    } else {
      setViewVisible(false, holder.extraLayout);
      setViewVisible(true, holder.amountText);
    }
    
    return contentView;
  }
}
