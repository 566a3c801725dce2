/*
 * Base for sheet-style screens. onCreate inflates the sheet layout and caches the support fragment
 * manager, which the final helpers use to place fragments into the sheet container. The add
 * variants push onto the back stack, while the replace variants do not. addFragmentWithAnim uses
 * the sheet enter, exit and pop animations.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mivaro.mobile.transfersdk.pay.AnimRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.RootActivity;

public class BaseSheetActivity extends RootActivity {

	/**
	 * Null until onCreate assigns it, so calling any helper before then throws
	 * NullPointerException.
	 */
	protected FragmentManager fragmentManager;

	public final void addFragmentWithAnim(Fragment frg, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(AnimRes.sheetEnter, AnimRes.sheetExit, AnimRes.sheetPopEnter,
				AnimRes.sheetPopExit);
		transaction.add(ViewIds.sheetContainer, frg, tag);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public final void replaceFragmentWithAnim(Fragment frg, String tag, int anim) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Only the enter animation is set; 0 for exit and both pop slots means those transitions
		// are not animated.
		transaction.setCustomAnimations(anim, 0, 0, 0);
		// Not added to the back stack, so a back press does not restore the replaced fragment.
		transaction.replace(ViewIds.sheetContainer, frg, tag);
		transaction.commitAllowingStateLoss();
	}

	public final void addFragment(Fragment frg, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(ViewIds.sheetContainer, frg, tag);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public final void replaceFragment(Fragment frg, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(ViewIds.sheetContainer, frg, tag);
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.sheetActivity);
		fragmentManager = getSupportFragmentManager();
	}

}
