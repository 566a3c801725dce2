/*
 * Abstract base for activities shown in a dialog-style layout. onCreate inflates the dialog layout
 * and gives the header's left icon a default back listener. The final helpers then set the title
 * text and put fragments into the dialog container, using the inherited fragmentManager.
 * showLeftIcon can later rebind that same icon, replacing the default listener.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;

public abstract class BaseDialogActivity extends BaseActivity {
	/**
	 * Shared by onCreate and showLeftIcon: the icon is made visible, and a null listener falls
	 * back to a DialogBackListener bound to this activity, so the icon never ends up without a
	 * click handler.
	 */
	private void bindBackButton(View.OnClickListener listener) {
		ImageView backButton = (ImageView) findViewById(ViewIds.leftIcon);
		backButton.setVisibility(View.VISIBLE);
		if (listener == null) {
			backButton.setOnClickListener(new DialogBackListener(this));
		} else {
			backButton.setOnClickListener(listener);
		}
	}

	@Override
	protected final View getRootView() {
		return findViewById(ViewIds.dialogRoot);
	}

	@Override
	public final void showTitle(int resourceId) {
		TextView title = (TextView) findViewById(ViewIds.titleText);
		title.setText(resourceId);
	}

	@Override
	public final void showTitle(String titleStr) {
		TextView title = (TextView) findViewById(ViewIds.titleText);
		title.setText(titleStr);
	}

	public final void showLeftIcon(int iconResId, View.OnClickListener listener) {
		ImageView leftIcon = (ImageView) findViewById(ViewIds.leftIcon);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setImageResource(iconResId);
		// Passing null here restores the default back behavior instead of clearing the handler.
		bindBackButton(listener);
	}

	@Override
	public final void addFragment(Fragment frg, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(ViewIds.dialogContainer, frg, tag);
		// The entry has no name, so a single back press pops exactly this added fragment.
		transaction.addToBackStack(null);
		// commitAllowingStateLoss lets the change go through even after the activity state has
		// been saved; the change is lost if that state is later restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public final void replaceFragment(Fragment frg, String tag, boolean toBackStack) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(ViewIds.dialogContainer, frg, tag);
		// When false, the replaced fragment is dropped for good and back presses will not bring it
		// back.
		if (toBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.dialogActivity);
		// Must follow setContentView, because bindBackButton looks the icon up in the inflated
		// layout and would get null before it exists.
		bindBackButton(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

}
