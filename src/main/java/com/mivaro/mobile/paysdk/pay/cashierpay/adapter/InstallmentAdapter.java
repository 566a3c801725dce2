/*
 * Binds a list of installment options to list rows, one row per InstallmentItem. Each row shows
 * either a single-payment total or a per-period amount and fee. When coupons apply and the
 * "sdkSwitch" preference allows, the row shows a struck-through fee and a highlighted discounted
 * fee. Promotion tags are appended below, and the row at selectedIndex is highlighted. Row views
 * are recycled through a ViewHolder stored as the view's tag. setSelectedIndex changes the
 * selection and calls notifyDataSetChanged, so the ListView calls getView again for each visible
 * row.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PreferenceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SdkSalseLayout;

import java.util.ArrayList;

/**
 * 分期付款列表适配器.
 */
public final class InstallmentAdapter extends BaseAdapter {
    /**
     * Raised to true by setSelectedIndex each time the selection changes.
     */
    boolean needRebuild = false; // 是否需要重绘
    private LayoutInflater inflater;
    /**
     * Compared with the row position in getView; a value outside 0..getCount()-1 leaves every row
     * unhighlighted.
     */
    private int selectedIndex; // 被选中的分期选项索引
    /**
     * May be null, in which case getCount reports zero rows and getView is not reached.
     */
    private ArrayList<InstallmentItem> items;
    /**
     * Used as the Context for the promotion tag layouts built in addPromotionTag.
     */
    private Activity activity;

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list appear after
     * the next notifyDataSetChanged.
     */
    public InstallmentAdapter(Activity context, ArrayList<InstallmentItem> items, int selectItem) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.activity = context;
        this.selectedIndex = selectItem;
    }

    /**
     * Builds a new SdkSalseLayout on every call and appends it to the row. Tag 1 shows the
     * activity icon with an empty coupon type, and tag 2 shows the coupon icon with couponType.
     * Any other tag still appends a layout on which showState was never called.
     */
    private static void addPromotionTag(Context context, int tag, String promotionName, ViewHolder holder, String couponType) {
        SdkSalseLayout salseLayout = new SdkSalseLayout(context);
        switch (tag) {
            case 1:/** 活动信息专用*/
                salseLayout.showState(DrawableRes.activityIcon, promotionName, 1, "");
                break;
            case 2: /** 优惠券信息*/
                salseLayout.showState(DrawableRes.couponIcon, promotionName, 2, couponType);
                break;
            default:
                break;
        }
        // getView hides the container at the start of each bind, so the first tag added for a row
        // is what makes it visible again.
        if (holder.promotionContainer.getVisibility() != View.VISIBLE) {
            holder.promotionContainer.setVisibility(View.VISIBLE);
        }
        holder.promotionContainer.addView(salseLayout);
    }

    /**
     * Marks the rows for a rebuild, then redraws the list so the check mark moves; getView clears
     * a row's old promotion tags on every bind.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        needRebuild = true;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if items are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent. The child views are looked up only here and then reused
            // through the tag on later binds.
            convertView = inflater.inflate(LayoutIds.installmentItem, null);
            holder = new ViewHolder(this);
            holder.checkIcon = (ImageView) convertView.findViewById(IdRes.installmentCheck);
            holder.titleView = (TextView) convertView.findViewById(IdRes.installmentTitle);
            holder.perWareAmountView = (TextView) convertView.findViewById(IdRes.installmentEachAmount);
            holder.feeView = (TextView) convertView.findViewById(IdRes.installmentEachFee);
            holder.finalFeeView = (TextView) convertView.findViewById(IdRes.installmentFinalFee);
            holder.detailContainer = (LinearLayout) convertView.findViewById(IdRes.installmentDetail);
            holder.totalView = (TextView) convertView.findViewById(IdRes.installmentTotal);
            holder.promotionContainer = (LinearLayout) convertView.findViewById(IdRes.installmentSales);
            // Set only when the view is first inflated, so after recycling it still holds the
            // position this view was built for.
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Promotion tags are appended on every bind. Existing tags are cleared first so a
        // recycled view never keeps tags from an earlier bind.
        if (holder.promotionContainer.getChildCount() > 0) {
            holder.promotionContainer.removeAllViews();
        }
        // Hidden until addPromotionTag adds at least one tag for this item.
        holder.promotionContainer.setVisibility(View.GONE);
        InstallmentItem item = items.get(position);
        // An instalments value of exactly "1" is treated as a single payment. The title comes from
        // PayUtils.getSourceCode() when that is non-empty, otherwise from a string resource. The
        // detail block is swapped for the total line, e.g. finalAmount "100.00" renders as
        // 支付100.00元 with 100.00 in orange.
        if ("1".equals(item.getInstalments())) {
            if (!TextUtils.isEmpty(PayUtils.getSourceCode())) {
                holder.titleView.setText(PayUtils.getSourceCode());
            } else {
                holder.titleView.setText(ResourceHelper.getStringById(PayStringRes.singlePaymentTitle));
            }
            holder.detailContainer.setVisibility(View.GONE);
            holder.totalView.setVisibility(View.VISIBLE);
            holder.totalView.setText(Html.fromHtml("支付" + "<font color=\"#ff5a00\">" + item.getFinalAmount()
                + "</font>" + "元"));
        } else {
            // Multi-period row: the period count is formatted into the title template, and the
            // detail block replaces the total line.
            holder.titleView.setText(String.format(ResourceHelper.getStringById(PayStringRes.installmentPeriodFormat),
                 item.getInstalments()));
            holder.detailContainer.setVisibility(View.VISIBLE);
            holder.totalView.setVisibility(View.GONE);
            holder.perWareAmountView.setText(String.format(ResourceHelper.getStringById(PayStringRes.eachAmountFormat),
                item.getEachWareAmount()));
            String singleFeeWahrTpl = ResourceHelper.getStringById(PayStringRes.eachFeeFormat);
            String originFeeText = String.format(singleFeeWahrTpl, item.getEachWareFee());
            holder.feeView.setText(originFeeText);
            // Hidden by default on every bind and shown only in the coupon branch below, so a
            // recycled row does not keep a discounted fee from an earlier item.
            holder.finalFeeView.setVisibility(View.GONE);
            // Requires a promotion with a non-empty coupon list and the "sdkSwitch" preference. A
            // missing preference counts as true.
            if ((item.getPromotion() != null) && (item.getPromotion().getCouponInfos() != null)
                && (item.getPromotion().getCouponInfos().size() > 0) && PreferenceHelper.getBooleanPref(PayContext.getApplication(), "sdkSwitch", true)) {
                // 原手续费加删除线，优惠后手续费标色
                String text = String.format(ResourceHelper.getStringById(PayStringRes.eachFeeFormat), item.getEachWareFee());
                holder.feeView.setVisibility(View.VISIBLE);
                SpannableStringBuilder strikeBuilder = new SpannableStringBuilder(text);
                // The strike runs from index 5 to the end, so the first five characters of the
                // formatted text are left unstruck; for a 12-character text, characters 5 through
                // 11 are struck.
                strikeBuilder.setSpan(new StrikethroughSpan(), 5, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.feeView.setText(strikeBuilder);
                // The discounted fee string is shown as-is, without the fee template, with its
                // whole length colored.
                text = item.getFinalEachWareFee();
                holder.finalFeeView.setVisibility(View.VISIBLE);
                SpannableStringBuilder colorBuilder = new SpannableStringBuilder(text);
                colorBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5a00")), 0, text.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.finalFeeView.setText(colorBuilder);
            }
        }
        // Runs for both single and multi-period rows. An activity tag is added only when
        // findInstalmentSale returns a bean whose period list contains this item's instalments
        // string, e.g. periods ["3","6"] tag the "6" row but not the "12" row.
        if (item.getPromotion() != null) {
            SalesModeBean saleModeBean = PayCommonUtils.findInstalmentSale(item.getPromotion().getEppSalesInfoV2());
            if (((saleModeBean != null) && saleModeBean.getInstalmentPeriods().contains(item.getInstalments()))) {
                addPromotionTag(activity, 1, saleModeBean.getActivityName(), holder, "");
            }

            // Only the first coupon is shown, cast to CoupondsSalse. It sits under the same
            // preference gate as the fee strike and is always added after the activity tag.
            if ((item.getPromotion().getCouponInfos()) != null && item.getPromotion().getCouponInfos().size() > 0 &&
                    PreferenceHelper.getBooleanPref(PayContext.getApplication(), "sdkSwitch", true)) {
                addPromotionTag(activity, 2, ((CoupondsSalse) item.getPromotion().getCouponInfos().get(0)).getCouponName(), holder,
                        ((CoupondsSalse) item.getPromotion().getCouponInfos().get(0)).getCouponTypeName());
            }
        }
        // Both branches set the background and the check icon, so a recycled row never keeps
        // another row's selection state.
        if (selectedIndex == position) {
            // 选中
            convertView.setBackgroundColor(ResourceHelper.getColorById(ColorRes.selectedItemBackground));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // 未选中
            convertView.setBackgroundColor(ResourceHelper.getColorById(ColorRes.itemBackground));
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
