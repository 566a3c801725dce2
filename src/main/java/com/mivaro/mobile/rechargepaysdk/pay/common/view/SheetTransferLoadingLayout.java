/*
 * Inflates a fixed layout into a 52dp-high row and switches between a loading block and a message
 * text through setState. Each state shows exactly one of the two views. The message text comes
 * from a string resource chosen by the state.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;

/**
 * The pay button's row with three states: a loading indicator, the pay label, or the label
 * that agrees to a tip shown beside it.
 */
public class SheetTransferLoadingLayout extends FrameLayout {

	public SheetTransferLoadingLayout(Context context) {
		super(context);
		init(context);
	}

	public SheetTransferLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(LayoutRes.sheet_transfer_loading, null);
		// The height is converted from 52dp to pixels, so the row keeps its size across screen
		// densities.
		addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils
				.dpToPx(context, 52.0F));
		loadingLayout = (LinearLayout) rootView
				.findViewById(IdRes.loading_layout);
		messageView = (TextView) rootView
				.findViewById(IdRes.loading_message);

		// Starts with the pay label until a caller sets another state.
		setState(STATE_CONFIRM_PAY);
	}

	private LayoutInflater inflater;

	public static final int STATE_LOADING = 1;

	public static final int STATE_CONFIRM_PAY = 2;

	public static final int STATE_AGREE_AND_PAY = 3;

	private View rootView;

	private LinearLayout loadingLayout;

	private TextView messageView;

	/**
	 * Any value other than the three STATE_ constants matches no case and leaves the current views
	 * and text unchanged.
	 */
	public final void setState(int state) {
		switch (state) {
		// Loading does not touch the message text; it only hides the view, and the other two
		// states set their text again when chosen.
		case STATE_LOADING:
			loadingLayout.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			break;
		case STATE_CONFIRM_PAY:
			messageView.setText(StringRes.confirm_pay);
			loadingLayout.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			break;
		case STATE_AGREE_AND_PAY:
			messageView.setText(StringRes.agree_and_pay);
			loadingLayout.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			break;				
		}
	}
}
