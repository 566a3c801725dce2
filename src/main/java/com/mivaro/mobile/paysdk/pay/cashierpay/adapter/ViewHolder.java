/*
 * Caches the child views of one installment row, so InstallmentAdapter.getView looks them up once
 * at inflation and reuses them through the row's tag.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * viewholder.
 *
 */
final class ViewHolder {

    final InstallmentAdapter adapter;
    LinearLayout detailContainer; // 分期付款明细布局（总价除外)
    LinearLayout promotionContainer; // 活动展示布局
    TextView finalFeeView; // 每期优惠后手续费文本标签
    /**
     * Written only when the row view is first inflated.
     */
    int position; // viewHolder在listview中的位置
    ImageView checkIcon; // 选中图标
    TextView feeView; // 每期手续费人民币文本标签
    TextView totalView; // 总价文本标签
    TextView titleView; // 分期标题
    TextView perWareAmountView; // 每期价格文本标签

    ViewHolder(InstallmentAdapter adapter) {
        this.adapter = adapter;
    }
}
