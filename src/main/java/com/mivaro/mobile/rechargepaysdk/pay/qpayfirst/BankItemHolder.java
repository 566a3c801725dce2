/*
 * Caches the views of one bank list row, so BankListAdapter looks them up once per inflated row
 * and reuses them through the view's tag.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 控件对象集合
 * 
 * 
 */
final class BankItemHolder {

    final BankListAdapter adapter;

    /**
     * 构造方法
     */
    BankItemHolder(BankListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 标题文本框
     */
    TextView titleView;
    /**
     * 银行内容布局
     */
    LinearLayout contentLayout;
    /**
     * 银行名称文本框
     */
    TextView nameView;
    /**
     * 银行Logo图片控件
     */
    ImageView logoView;
    /**
     * 分割线
     */
    ImageView dividerView;

}
