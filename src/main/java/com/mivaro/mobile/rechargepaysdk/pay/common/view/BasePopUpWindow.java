/*
 * Base for popup windows built around an inflated content view, full width and of a given height.
 * The first constructor sets up focus, outside touch, background and animation, and keeps the view
 * in contentView. It then calls initViews, initListeners and initData in that order, so subclasses
 * can find their views through findContentViewById.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.mobile.rechargepaysdk.pay.PayResourceIds;

/** popupwindow的基类，加载不同布局并初始化 */
public abstract class BasePopUpWindow extends PopupWindow {

	public BasePopUpWindow(View contentView, int height) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		this.contentView = contentView;
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setAnimationStyle(PayResourceIds.popup_animation);
        // These hooks run inside the base constructor, before any subclass field initializer or
        // constructor body runs.
        initViews();
        initListeners();
        initData();
	}

	/**
	 * This constructor and the two below call no hooks and leave contentView null, so
	 * findContentViewById needs the first constructor.
	 */
	public BasePopUpWindow() {
		super();
	}

	public BasePopUpWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopUpWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	protected View contentView;

	public final View findContentViewById(int id) {
		return contentView.findViewById(id);
	}

	/** 初始化控件 */
	public abstract void initViews();

	/** 初始化控件监听器 */
	public abstract void initListeners();

	/** 初始化数据 */
	public abstract void initData();

}
