/*
 * Drives the bank list from touches on a letter index bar. The touched label is shown in a hint
 * view and the list jumps to that section. An empty label or a lifted finger sends message 5 half
 * a second later, and 5 is the code BankListHandler acts on to clear the hint.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.view.OnTextTouchListener;

final class BankIndexListener implements OnTextTouchListener {
	final BankListFragment fragment;

	BankIndexListener(BankListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTextTouch(String text, MotionEvent event) {
		if (TextUtils.isEmpty(text)) {
			this.fragment.tabLoader.sendEmptyMessageDelayed(5, 500L);
            return;
		}

		this.fragment.hintView.setText(text);
		// The first tab name always maps to row 0, even if indexOfBankName does not find it; a
		// result of -1 below leaves the selection alone.
		if (text.equals(this.fragment.tabNames[0])) {
			this.fragment.bankListView.setSelection(0);
		}
		int i = BankListFragment.indexOfBankName(fragment, text);
		this.fragment.hintView.setVisibility(View.VISIBLE);
		if (i != -1) {
			this.fragment.bankListView.setSelection(i);
		}
		// ACTION_DOWN returns early and moves fall through, so the hint stays up while the finger
		// is down; only ACTION_UP schedules the delayed hide.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return;
        }

		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.fragment.tabLoader.sendEmptyMessageDelayed(5, 500L);
		}
	}
}
