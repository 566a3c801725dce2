/*
 * LinearLayout that inflates the transfer loading layout in either constructor and adds it as a
 * child, so the loading content appears wherever this view is placed.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;

/**
 * Loading area view.
 */
public class TransferSdkLoadingView extends LinearLayout {

	 private LayoutInflater inflater;
	 private View rootView;
	 
	 public TransferSdkLoadingView(Context context) {
		 super(context);
		 initView(context);
	 }

	 public TransferSdkLoadingView(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 initView(context);
	 }

	 private void initView(Context context) {
		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // With a null parent, the inflated root's own layout attributes are not applied, and
		 // addView gives it default parameters.
		 rootView = inflater.inflate(LayoutRes.transferSdkLoading,
		            null);
		 addView(rootView);
	 }
}
