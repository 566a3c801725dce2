/*
 * ScrollView whose onTouchEvent returns false without calling the base class, so the base drag and
 * fling handling never runs for touches delivered to it.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 不处理自身触摸事件的 ScrollView
 *
 */
public class PayScrowllView extends ScrollView{

    public PayScrowllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayScrowllView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Delegates to ScrollView, which advances any scroll its scroller has in progress.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
    }


    /**
     * 始终返回 false，不消费触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
