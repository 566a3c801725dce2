/*
 * Loading indicator view that only inflates a fixed layout and adds it as its single child, with
 * no state or methods of its own.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;

/** 加载中 */
public class TransferSdkLoadingView extends LinearLayout {

	public TransferSdkLoadingView(Context context) {
		super(context);
		init(context);
	}

	public TransferSdkLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(LayoutRes.transfer_sdk_loading, null);
		// The child gets default layout params, because the inflate call had no parent to supply
		// them.
		addView(rootView);
	}

	private LayoutInflater inflater;

	private View rootView;
}
