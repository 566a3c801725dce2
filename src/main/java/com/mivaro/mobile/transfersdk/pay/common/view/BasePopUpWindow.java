package com.mivaro.mobile.transfersdk.pay.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.mobile.transfersdk.pay.ButtonIds;

/**
 * Base class for popup windows built from a content view.
 */
public abstract class BasePopUpWindow extends PopupWindow {
    /**
     * Set only by the (View, int) constructor; after the other constructors it stays null and
     * findViewInContent would throw.
     */
    protected View contentView;

    public BasePopUpWindow() {
    }

    public BasePopUpWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopUpWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BasePopUpWindow(View root, int height) {
        // Width fills the parent; the final true makes the window focusable from creation.
        super(root, ViewGroup.LayoutParams.FILL_PARENT, height, true);

        contentView = root;
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        this.setAnimationStyle(ButtonIds.secondaryButtonId);

        // Subclasses run here before their own field initializers and constructor bodies, so
        // initViews and bindListeners must not rely on subclass state set in a constructor.
        initViews();
        bindListeners();
    }

    /**
     * A convenient method, find view in content.
     * 
     * @param id
     *            view id
     * @return view in content
     */
    public final View findViewInContent(int id) {
        return contentView.findViewById(id);
    };

    /**
     * Initiate views
     */
    public abstract void initViews();

    /**
     * Bind listeners
     */
    public abstract void bindListeners();
}
