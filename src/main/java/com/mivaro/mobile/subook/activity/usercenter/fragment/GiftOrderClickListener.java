/*
 * Click listener that closes the screen by calling finishWithResult on the gift-order fragment's
 * activity, which must be a MyBoughtActivity or the cast throws.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.View;

import com.mivaro.mobile.subook.activity.usercenter.MyBoughtActivity;

final class GiftOrderClickListener implements View.OnClickListener {
	/**
	 * giftOrderFragment
	 */
	final GiftOrderFragment giftOrderFragment;

	/**
	 * @param giftOrderFragment
	 *            GiftOrderFragment
	 */
	GiftOrderClickListener(GiftOrderFragment giftOrderFragment) {
		this.giftOrderFragment = giftOrderFragment;
	}

	@Override
	public final void onClick(View v) {
		((MyBoughtActivity) giftOrderFragment.getActivity()).finishWithResult();
	}

}
