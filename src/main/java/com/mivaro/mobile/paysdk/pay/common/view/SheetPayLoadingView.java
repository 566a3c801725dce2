package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.mivaro.mobile.paysdk.pay.LayoutIds;

/**
 * Busy indicator of the password pages, shown in place of the keyboard while a payment is sent.
 */
public class SheetPayLoadingView extends FrameLayout {

    public SheetPayLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public SheetPayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        addView(LayoutInflater.from(context).inflate(LayoutIds.sheet_pay_loading_view, null),
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
