/*
 * Inflates a 52dp-high sheet that shows either a loading indicator or a text message in its place,
 * chosen by setState. Both constructors inflate the same layout and start in state 2, which shows
 * the default message.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

/**
 * Loading layout for transfer, shows a loading indicator or a message.
 */
public class SheetTransferLoadingLayout extends FrameLayout {

	private LayoutInflater inflater;
	private View rootView;

	private LinearLayout loadingLayout;
	private TextView messageView;

	public SheetTransferLoadingLayout(Context context) {
		super(context);
		initView(context);
	}

	public SheetTransferLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(LayoutRes.sheetTransferLoading, null);
		// The height is converted from 52dp to pixels, so the sheet keeps the same physical size
		// at any screen density.
		addView(rootView, LayoutParams.MATCH_PARENT,
				ResourceUtils.dpToPx(context, 52));

		loadingLayout = (LinearLayout) rootView
				.findViewById(ViewIds.loadingLayout);
		messageView = (TextView) rootView.findViewById(ViewIds.loadingMessage);

		// default state
		setState(2);
	}

	/**
	 * Set state of the layout
	 * 
	 * @param state
	 *            1 shows the loading indicator, 2 and 3 show a message text
	 */
	public final void setState(int state) {
		// After states 1 to 3 only one of the indicator and the message is visible. State 1 keeps
		// whatever text the message had, because it only hides it.
		switch (state) {
		case 1:
			loadingLayout.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			break;
		case 2:
			messageView.setText(StringRes.loadingMessageDefault);
			loadingLayout.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			break;
		case 3:
			messageView.setText(StringRes.loadingMessageAlternate);
			loadingLayout.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			break;
		// Any other value, for example 0, leaves the current visibility and text unchanged.
		default:
			// nothing to do
			break;
		}
	}

}
