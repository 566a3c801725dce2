/*
 * Renders payment channels, one PayChannelInfoBean per row, into recycled row views whose child
 * views are cached in a PayChannelViewHolder. The constructor reads the format strings once and
 * creates one tips listener that every row shares. getView then decides, for each row, the name,
 * the selection tick, the colours, the promotion tag, the card tail or balance, the limit tips and
 * the installment and coupon icons. setSelectedIndex moves the tick and redraws the list.
 * hideCouponIcon hides the coupon icon on a row that is already laid out and clears
 * PayFlowHelper.flowActive, which getView checks before it shows coupon icons.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.view.SdkSalseLayout;

import java.util.ArrayList;

public final class PayChannelAdapter extends BaseListAdapter<PayChannelInfoBean> {
    /**
     * Position of the ticked row, compared with each row's position in getView. It starts at 0, so
     * the first row is ticked until setSelectedIndex is called.
     */
    private int index;
    /**
     * One instance is shared by every row's highlight text. It opens an account page in
     * WapViewActivity.
     */
    private View.OnClickListener tipsListener;
    /**
     * This field and limitTips, limitString and upTips are read once in the constructor; getView
     * fills some of them with String.format.
     */
    private String useBalanceFormat;
    /**
     * Package-visible so that PayChannelTipsListener can start its activity from this context.
     */
    Context context;
    private LayoutInflater inflater;
    private String limitTips;
    private String limitString;
    private String upTips;


    public PayChannelAdapter(Context cx) {
        tipsListener = new PayChannelTipsListener(this);
        // The list is created here, so the BaseListAdapter methods see a non-null list from the
        // start.
        list = new ArrayList<PayChannelInfoBean>();

        useBalanceFormat = ResourceHelper.getStringById(PayStringRes.balance_format);
        limitTips = ResourceHelper.getStringById(PayStringRes.channel_limit_tip);
        limitString = ResourceHelper.getStringById(PayStringRes.channel_limit_format);
        upTips = ResourceHelper.getStringById(PayStringRes.bank_notice_format);
        context = cx;
        inflater = LayoutInflater.from(cx);
    }

    /**
     * index is a child index of the ListView, which holds only the rows currently laid out.
     * Clearing flowActive means rows that getView draws later also keep their coupon icon hidden.
     */
    public static void hideCouponIcon(ListView list,int index) {
        PayFlowHelper.flowActive = false;
        PayChannelViewHolder mHolder = (PayChannelViewHolder) list.getChildAt(index).getTag();
        mHolder.couponIcon.setVisibility(View.INVISIBLE);
        return ;
    }

    /**
     * Maps the flag to VISIBLE or GONE, so a hidden view takes no space.
     */
    private static void setVisible(boolean visible,View view) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        }
        else {
            view.setVisibility(View.GONE);
        }
    }

    public final void setSelectedIndex(int i) {
        index = i;
        this.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PayChannelViewHolder mHolder;
        // A new row is inflated without a parent, its child views are looked up once, and the
        // holder is stored as the view's tag; recycled rows read that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.pay_channel_item, null);
            mHolder = new PayChannelViewHolder(this);
            mHolder.salesLayout = (SdkSalseLayout) convertView.findViewById(IdRes.sales_layout);
            mHolder.nameView = (TextView) convertView.findViewById(IdRes.channel_name);
            mHolder.balanceView = (TextView) convertView.findViewById(IdRes.channel_balance);
            mHolder.tipsView = (TextView) convertView.findViewById(IdRes.channel_tips);
            mHolder.checkIcon = (ImageView) convertView.findViewById(IdRes.channel_check);
            mHolder.cardInfoLayout = (LinearLayout) convertView.findViewById(IdRes.card_info_layout);
            mHolder.typeView = (TextView) convertView.findViewById(IdRes.card_type);
            mHolder.cardNumView = (TextView) convertView.findViewById(IdRes.card_num);
            mHolder.couponIcon = (ImageView) convertView.findViewById(IdRes.coupon_icon);
            mHolder.itemLayout = (RelativeLayout) convertView.findViewById(IdRes.item_layout);
            mHolder.installmentIcon = (ImageView) convertView.findViewById(IdRes.installment_icon);
            mHolder.highlightView = (TextView) convertView.findViewById(IdRes.highlight_tips);
            convertView.setTag(mHolder);
        } else {
            mHolder = (PayChannelViewHolder) convertView.getTag();
        }

        // The highlight tip applies only to EPP_BALANCE rows with non-empty text. Every other row
        // sets it to GONE, because a recycled view keeps whatever state it was last given.
        if(!TextUtils.isEmpty(getItem(position).getHighlightTips()) && "EPP_BALANCE".equals(getItem(position).getPayTypeCode())){
            mHolder.highlightView.setVisibility(View.VISIBLE);
            mHolder.highlightView.setText(getItem(position).getHighlightTips());
            mHolder.highlightView.setOnClickListener(tipsListener);
        }else{
            mHolder.highlightView.setVisibility(View.GONE);
        }

        // First pass on tips visibility; the chain below can still change it.
        if(!TextUtils.isEmpty(getItem(position).getTips())){
            mHolder.tipsView.setVisibility(View.VISIBLE);
        }else{
            mHolder.tipsView.setVisibility(View.GONE);
        }

        // The converted single limit. The string "0" skips the limit branch below.
        String singleLimit = PayUtils.fenToYuanForChannel(getItem(position).getSingleLimit());

        // Tips text, in order: an unusable channel with tips shows those tips. Otherwise, a limit
        // other than "0" is shown only on rows with a QpayStamp, for example
        // String.format(limitString, "500", "2000"). Otherwise, an EPP_CREDITPAYMENT row with tips
        // shows them. Otherwise the tips view is GONE.
        if(!getItem(position).isIsUsable() && !TextUtils.isEmpty(getItem(position).getTips())){
            mHolder.tipsView.setText(getItem(position).getTips());
        }else if(!"0".equals(singleLimit)){
            mHolder.tipsView.setVisibility(View.VISIBLE);
            if (getItem(position).getQpayStamp() != null) {
                String dayLimit = PayUtils.fenToYuanForChannel(getItem(position).getDayLimit());
                mHolder.tipsView.setText(String.format(limitString,singleLimit,dayLimit));

            }else{
                mHolder.tipsView.setVisibility(View.GONE);
            }
        }else if("EPP_CREDITPAYMENT".equals(getItem(position).getPayTypeCode()) && !TextUtils.isEmpty(getItem(position).getTips())){
            mHolder.tipsView.setText(getItem(position).getTips());
        }else{
            mHolder.tipsView.setVisibility(View.GONE);
        }

        String bankNameStr;

        // Card rows, which have a QpayStamp, show the bank name; other rows show the channel name.
        if (getItem(position).getQpayStamp() != null) {
            bankNameStr = getItem(position).getQpayStamp().getBankName();
        }else {
            bankNameStr = getItem(position).getName();
        }

        mHolder.nameView.setText(bankNameStr);
        // Unselected rows clear the image but do not change the view's visibility.
        if (index == position) {
            mHolder.checkIcon
                    .setVisibility(View.VISIBLE);
            mHolder.checkIcon
                    .setImageResource(DrawableRes.channel_checked);
        } else {
            mHolder.checkIcon.setImageDrawable(null);
        }
        // The sales tag starts hidden on every row and appears only through the promotion checks
        // below.
        mHolder.salesLayout.setVisibility(View.INVISIBLE);
        // Unusable rows put the disabled colour on all four text views and are made non-clickable;
        // usable rows get the title and subtitle colours.
        if (!getItem(position).isIsUsable()) {
            int color = ResourceHelper.getColorById(ColorRes.text_disabled);
            mHolder.typeView.setTextColor(color);
            int pink = ResourceHelper.getColorById(ColorRes.text_disabled);
            mHolder.cardNumView.setTextColor(pink);
            int grep = ResourceHelper.getColorById(ColorRes.text_disabled);
            mHolder.nameView.setTextColor(grep);
            convertView.setClickable(false);
            mHolder.balanceView.setTextColor(ResourceHelper
                    .getColorById(ColorRes.text_disabled));
            mHolder.salesLayout.setVisibility(View.INVISIBLE);
        } else {
            int color = ResourceHelper.getColorById(ColorRes.text_title);
            mHolder.typeView.setTextColor(color);
            int pink = ResourceHelper.getColorById(ColorRes.text_subtitle);
            mHolder.cardNumView.setTextColor(pink);
            int grep = ResourceHelper.getColorById(ColorRes.text_title);
            mHolder.nameView.setTextColor(grep);
            mHolder.balanceView.setTextColor(ResourceHelper
                    .getColorById(ColorRes.text_subtitle));
            // Tag order: if EppSalesInfoV2 exists, a tag appears only when it has no installment
            // sale and a sale without periods is found. Otherwise, a random-sales activity with
            // its flag set shows its name. Otherwise the tag is GONE.
            if (getItem(position).getPromotion() != null) {
                if (getItem(position).getPromotion().getEppSalesInfoV2()!=null){
                    if (PayCommonUtils.findInstalmentSale(getItem(position).getPromotion().getEppSalesInfoV2()) == null){
                        SalesModeBean tmpSalesModeBean = PayCommonUtils.findChannelSaleWithoutPeriods(getItem(position).getPromotion().getEppSalesInfoV2());
                        if (null != tmpSalesModeBean){
                            mHolder.salesLayout.setVisibility(View.VISIBLE);
                            mHolder.salesLayout.showState(DrawableRes.sales_tag,
                                    tmpSalesModeBean.getActivityName(), 1, "");
                        }
                    }else {
                        mHolder.salesLayout.setVisibility(View.GONE);
                    }
                } else if(getItem(position).getPromotion().getChannelRandomSales() != null &&
                        getItem(position).getPromotion().getChannelRandomSales().isIsChannelRandomSales()){
                    mHolder.salesLayout.setVisibility(View.VISIBLE);
                    mHolder.salesLayout.showState(DrawableRes.sales_tag,
                            getItem(position).getPromotion().getChannelRandomSales().getActivityName(), 1, "");
                }else {
                    mHolder.salesLayout.setVisibility(View.GONE);
                }
            }
        }
        // Card rows show the card info block and hide the balance. The number shown is the text
        // after the last '*', so "****1234" gives "1234"; a string with no '*' is kept whole,
        // because lastIndexOf returns -1.
        if (getItem(position).getQpayStamp() != null) {

            mHolder.nameView.setText(getItem(position).getQpayStamp().getBankName());
            setVisible(true, mHolder.cardInfoLayout);
            setVisible(false, mHolder.balanceView);
            String useCardTips = context.getResources().getString(PayStringRes.card_end_num_format);
            mHolder.typeView.setText(getItem(position).getQpayStamp().getTypecn());
            String endNum = getItem(position).getQpayStamp().getEndNum();
            int starIndex = endNum.lastIndexOf("*");
            endNum = endNum.substring(starIndex+1);
            mHolder.cardNumView.setText(String.format(useCardTips,endNum));
        } else {
                setVisible(false, mHolder.cardInfoLayout);
                setVisible(true, mHolder.balanceView);
        }

        // Both icons are reset on every call so recycled rows do not keep them; only usable
        // EPP_CREDITPAYMENT rows can show them again.
        mHolder.installmentIcon.setVisibility(View.INVISIBLE);
        mHolder.couponIcon.setVisibility(View.INVISIBLE);

        if ("EPP_CREDITPAYMENT".equals(getItem(position).getPayTypeCode()) && getItem(position).isIsUsable()){

            if(getItem(position).isCanInstallment()){
                mHolder.installmentIcon.setVisibility(View.VISIBLE);
            }

            // The coupon icon needs flowActive together with either an installment sale or a
            // non-empty coupon list.
            if (getItem(position).getPromotion() != null && PayCommonUtils.findInstalmentSale(getItem(position).getPromotion().getEppSalesInfoV2()) != null && PayFlowHelper.flowActive) {

                mHolder.couponIcon.setVisibility(View.VISIBLE);
            }

            if(getItem(position).getPromotion() != null && getItem(position).getPromotion().getCouponInfos() != null && getItem(position).getPromotion().getCouponInfos().size() > 0 && PayFlowHelper.flowActive){
                mHolder.couponIcon.setVisibility(View.VISIBLE);
            }
        }

        // Rows with pay type code "2007" always show the installment icon and never show a sales
        // tag or the tick image, even when selected.
        if("2007".equals(getItem(position).getPayTypeCode())){
            mHolder.installmentIcon.setVisibility(View.VISIBLE);
            mHolder.salesLayout.setVisibility(View.GONE);
            mHolder.checkIcon.setImageDrawable(null);

            // The bank notice uses the balance view; when shown, the balance block below is
            // skipped.
            if(!TextUtils.isEmpty(getItem(position).getBankNotice())){
                mHolder.balanceView.setVisibility(View.VISIBLE);
                mHolder.balanceView.setGravity(Gravity.FILL_VERTICAL);
                mHolder.balanceView.setText(String.format(upTips,getItem(position).getBankNotice()));
                return convertView;
            }else{
                mHolder.balanceView.setVisibility(View.GONE);
            }
        }

        // Any exception from reading or formatting the balance is logged, and the row is still
        // returned.
        try {
            String balanceStr = getItem(position).getBalance();
            boolean isNull;
            // A balance shows only when the string is non-empty and is not the text "null" in any
            // letter case, so "NULL" hides it. isNull is true when a balance is present.
            if(!TextUtils.isEmpty(balanceStr)&& balanceStr!=null && !balanceStr.toLowerCase().equals("null")){
                isNull = true;
            }else{
                isNull = false;
            }
            if (isNull) {
                mHolder.balanceView.setVisibility(View.VISIBLE);
                mHolder.balanceView.setText(String.format(useBalanceFormat,PayUtils.fenToYuan(balanceStr)));
            } else {
                mHolder.balanceView.setVisibility(View.GONE);
            }

        }
        catch (Exception e) {
            EpaLog.logErrorThrowable(e);
        }

        return convertView;
    }
}
