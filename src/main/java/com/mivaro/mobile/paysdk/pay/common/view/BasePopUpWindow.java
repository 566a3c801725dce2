/*
 * Base for full-width popups wrapped around a given content view. The view constructor makes the
 * popup focusable and dismissable by outside touches, sets a translucent background and an
 * animation style, then calls initViews and initData. Subclasses look up their children through
 * findView.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.mobile.paysdk.pay.PayDialogIds;

public abstract class BasePopUpWindow extends PopupWindow {
	public BasePopUpWindow() {
	}

	public BasePopUpWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopUpWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	protected View contentView;

	/**
	 * initViews and initData run inside this constructor, before a subclass's own field
	 * initializers, so those hooks cannot rely on values such initializers set.
	 */
	public BasePopUpWindow(View view) {
		super(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.contentView = view;
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		this.setAnimationStyle(PayDialogIds.dialogButtonId);
		initViews();
		initData();
	}

	public abstract void initData();

	public abstract void initViews();

	/**
	 * Only popups made with the view constructor have contentView set; the other constructors
	 * leave it null.
	 */
	public final View findView(int id) {
		return contentView.findViewById(id);
	}

}
