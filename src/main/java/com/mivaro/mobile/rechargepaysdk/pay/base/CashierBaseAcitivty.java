/*
 * Activity base built on RootActivity that inflates activity_cashier_base and places fragments in
 * its cashier_fragment_container, with plain and animated variants of add and replace. Adds push a
 * back-stack entry and replaces do not, so Back undoes an add but not a replace. fragmentManager
 * is set in onCreate, which must therefore run before any of these methods.
 */
package com.mivaro.mobile.rechargepaysdk.pay.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mivaro.mobile.rechargepaysdk.pay.AnimationRes;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;

public class CashierBaseAcitivty extends RootActivity {

	protected FragmentManager fragmentManager;

	public final void addFragmentAnimated(Fragment fragment, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The four animations cover enter and exit, plus the reverse pair played when Back pops
		// this entry.
		transaction.setCustomAnimations(AnimationRes.fragment_enter, AnimationRes.fragment_exit,
				AnimationRes.fragment_pop_enter, AnimationRes.fragment_pop_exit);
		transaction.add(IdRes.cashier_fragment_container, fragment, tag);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public final void replaceFragmentAnimated(Fragment fragment, String tag,
			int enterAnimation) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Only the entering fragment animates; a zero means no animation for the exit and for the
		// two pop slots.
		transaction.setCustomAnimations(enterAnimation, 0, 0, 0);
		transaction.replace(IdRes.cashier_fragment_container, fragment, tag);
		transaction.commitAllowingStateLoss();
	}

	public final void addFragment(Fragment fragment, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(IdRes.cashier_fragment_container, fragment, tag);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public final void replaceFragment(Fragment fragment, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(IdRes.cashier_fragment_container, fragment, tag);
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This class does not override getContainerView, so RootActivity.onDestroy skips the view
		// cleanup for it.
		setContentView(LayoutRes.activity_cashier_base);
		fragmentManager = getSupportFragmentManager();
	}
}
