/*
 * Image view that works as a three-state check box (disabled, unchecked or checked) and draws one
 * background resource per state. The initial state and the three backgrounds come from layout
 * attributes. Clicks are routed to a CheckBoxClickListener. toggle flips between unchecked and
 * checked, then reports the new checked value to the registered listener.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.pay.StyleableRes;

/**
 * 虚拟券ImageViewCheckBox
 */
public class ImageViewCheckBox extends ImageView {
    private int state; // 0 - disabled; 1 - unchecked; 2 - checked
    private int checkedBackground;
    private int uncheckedBackground;
    private int disabledBackground;
    private OnStateChangeListener stateListener;

    public ImageViewCheckBox(Context context) {
        this(context, null);
    }

    public ImageViewCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.ImageViewCheckBox);
        // Attributes are read by index in the styleable array; state defaults to unchecked, and
        // missing backgrounds default to 0.
        state = a.getInteger(0, 1);
        checkedBackground = a.getResourceId(1, 0);
        uncheckedBackground = a.getResourceId(2, 0);
        disabledBackground = a.getResourceId(3, 0);

        updateBackground();

        setOnClickListener(new CheckBoxClickListener(this));

        a.recycle();
    }

    /**
     * 更新背景 区分 false true
     */
    private void updateBackground() {
        if (state == 1) {
            setBackgroundResource(uncheckedBackground);
        } else if (state == 0) {
            setBackgroundResource(disabledBackground);
        } else {
            setBackgroundResource(checkedBackground);
        }
    }

    /**
     * 虚拟起toggle方法，区分 false true 的方法
     */
    public final void toggle() {
        // A disabled box ignores toggles and sends no callback.
        if (state != 0) {
            if (state == 1) {
                state = 2;
            } else if (state == 2) {
                state = 1;
            }
            updateBackground();

            if (stateListener != null) {
                if (state == 1) {
                    stateListener.onStateChanged(false);
                } else if (state == 2) {
                    stateListener.onStateChanged(true);
                }
            }
        }
    }

    /**
     * 设置按钮的点击状态 true or false
     */
    public final void setState(int value) {
        // The value is not validated and the listener is not told of the change. For example, 3
        // draws the checked background, yet isChecked returns false.
        state = value;
        updateBackground();
    }

    /**
     * set OnStateChangeListener
     */
    public final void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    /**
     * 获取checkbox选中的状态
     */
    public final boolean isChecked() {
        return state == 2;
    }

}
