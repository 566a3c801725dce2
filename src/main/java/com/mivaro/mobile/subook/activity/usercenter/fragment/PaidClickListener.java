/*
 * Click listener that finishes the paid-order fragment's activity through finishWithResult; the
 * activity must be a MyBoughtActivity, or the cast throws ClassCastException.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.View;

import com.mivaro.mobile.subook.activity.usercenter.MyBoughtActivity;

final class PaidClickListener implements View.OnClickListener {
	/**
	 * PaidFragment
	 */
	final PaidFragment paidFragment;

	/**
	 * @param paidFragment
	 *            PaidFragment
	 */
	PaidClickListener(PaidFragment paidFragment) {
		this.paidFragment = paidFragment;
	}

	/*
	 * (non-Javadoc)
	 * <p>Title: onClick</p>
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		((MyBoughtActivity) paidFragment.getActivity()).finishWithResult();
	}

}
