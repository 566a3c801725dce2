package com.mivaro.mobile.transfersdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

/**
 * View that show title and switch buttons of the window.
 */
public class SheetTransferTitleBar extends RelativeLayout implements
		View.OnClickListener {

	private LayoutInflater inflater;
	private View rootView;
	private ImageView leftButton;
	private TextView titleView;
	private TextView rightButton;

	private OnTitleBarClickListener titleBarListener;

	public SheetTransferTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public SheetTransferTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the XML root's layout params are ignored; the 50dp height
		// below is what applies.
		rootView = inflater.inflate(LayoutRes.sheetTransferTitleBar,
				null);
		addView(rootView, LayoutParams.MATCH_PARENT,
				ResourceUtils.dpToPx(context, 50));
		leftButton = (ImageView) rootView
				.findViewById(ViewIds.titleBarLeftButton);
		titleView = (TextView) rootView
				.findViewById(ViewIds.titleBarTitle);
		rightButton = (TextView) rootView
				.findViewById(ViewIds.titleBarRightButton);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	/**
	 * Set texts of the title bar.
	 * 
	 * @param title
	 *            res id of the title text
	 * @param resId
	 *            res id of the left icon, 1001 hides the left icon
	 * @param rightResId
	 *            res id of the right text, 1 hides the right text
	 */
	public final void setTitleBar(int title, int resId, int rightResId) {
		titleView.setText(title);

		// left icon
		if (resId == 1001) {
			// hide this view
			leftButton.setVisibility(View.INVISIBLE);
		} else {
			// Show the icon again, since an earlier 1001 call may have hidden it.
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setImageResource(resId);
		}

		// right text
		if (rightResId != 1) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightResId);
		} else {
			// hide this view
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Set listener for the title bar.
	 * 
	 * @param listener
	 */
	public final void setTitleBarListener(OnTitleBarClickListener listener) {
		titleBarListener = listener;
	}

	/**
	 * Set the clickable attribute of the buttons.
	 * 
	 * @param isClickable
	 *            value of clickable
	 */
	public final void setButtonsClickable(boolean isClickable) {
		if (isClickable) {
			leftButton.setClickable(true);
			rightButton.setClickable(true);
		} else {
			leftButton.setClickable(false);
			rightButton.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Matches on view id, so the ids in the inflated layout must equal these constants for
		// clicks to reach the listener. Index 0 is left, 1 is right.
		if (id == ViewIds.titleBarLeftButton) {
			if (titleBarListener != null) {
				titleBarListener.onTitleBarClick(0);
			}
		} else if (id == ViewIds.titleBarRightButton) {
			if (titleBarListener != null) {
				titleBarListener.onTitleBarClick(1);
			}
		}
	}
}
