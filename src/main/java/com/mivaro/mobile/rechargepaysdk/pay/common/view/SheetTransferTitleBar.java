/*
 * Title bar row built from an inflated layout 50dp high, with a back icon, a title and a right
 * text button. Both buttons use this view as their click listener. onClick tells them apart by
 * view id and passes BUTTON_BACK or BUTTON_SHOW to the registered TitleBarListener. setContent
 * fills the three parts from resource ids.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;

/** 标题栏，可以设置返回键监听器和右侧按钮显示与监听器 */
public class SheetTransferTitleBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * These are the values passed to TitleBarListener.onTitleBarClick: 0 for the back icon, 1 for
	 * the right button.
	 */
	public static final int BUTTON_BACK = 0;

	public static final int BUTTON_SHOW = 1;

	public SheetTransferTitleBar(Context context) {
		super(context);
		init(context);
	}

	public SheetTransferTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(LayoutRes.sheet_transfer_title_bar, null);
		addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils
				.dpToPx(context, 50.0F));
		leftIcon = (ImageView) rootView
				.findViewById(IdRes.title_bar_back);
		titleView = (TextView) rootView
				.findViewById(IdRes.title_bar_title);
		rightButton = (TextView) rootView
				.findViewById(IdRes.title_bar_right);
		// Clicks arrive even before setListener is called; onClick then ignores them because
		// listener is null.
		leftIcon.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	private LayoutInflater inflater;

	private View rootView;

	/** 左侧返回按钮 */
	private ImageView leftIcon;

	/** 标题 */
	private TextView titleView;

	/** 右侧按钮 */
	private TextView rightButton;

	/** 标题栏按钮监听器 */
	private TitleBarListener listener;

	/** @param titleId 标题
   * @param iconId 左侧返回按钮，1001 表示隐藏
   * @param rightButtonId 右侧按钮，1 表示不显示*/
	public final void setContent(int titleId, int iconId, int rightButtonId) {
		// 1001 hides the back icon and 1 hides the right button. INVISIBLE keeps their space, so
		// the title does not shift. A later call with a real icon id shows the icon again, as it
		// does the right button.
		titleView.setText(titleId);
		// The id is compared before use, so 1001 is never passed to setImageResource.
		if (iconId == 1001) {
			leftIcon.setVisibility(INVISIBLE);
		} else {
			leftIcon.setVisibility(VISIBLE);
			leftIcon.setImageResource(iconId);
		}
		if (rightButtonId == 1) {
			rightButton.setVisibility(INVISIBLE);
		} else {
			rightButton.setVisibility(VISIBLE);
			rightButton.setText(rightButtonId);
		}
	}

	/** 设置监听器 */
	public final void setListener(TitleBarListener listener) {
		this.listener = listener;
	}

	/** 设置是否可点击 */
	public final void setClickEnabled(boolean clickable) {
		// Turns clicks on both buttons on or off together, leaving visibility and the title
		// unchanged.
		if (clickable) {
			leftIcon.setClickable(true);
			rightButton.setClickable(true);
		} else {
			leftIcon.setClickable(false);
			rightButton.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two ids below produce a callback; a click from any other view that uses this
		// listener is ignored.
		int id = v.getId();
		if(id == IdRes.title_bar_back) {
			if (listener != null) {
				listener.onTitleBarClick(BUTTON_BACK);
			}
		} else if(id == IdRes.title_bar_right) {
			if (listener != null) {
				listener.onTitleBarClick(BUTTON_SHOW);
			}
		}
	}

}
