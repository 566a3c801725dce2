/*
 * Clears the letter index feedback on message 5 by restoring the index bar's background and hiding
 * the hint. The fragment is held weakly so a pending delayed message cannot keep a closed fragment
 * alive, and a collected fragment or a missing view makes the message do nothing.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

import java.lang.ref.WeakReference;

final class BankListHandler extends Handler {
	WeakReference<BankListFragment> fragmentRef;

	public BankListHandler(BankListFragment fragment) {
		this.fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public final void handleMessage(Message msg) {
		BankListFragment fragment = this.fragmentRef.get();
		if ((fragment != null) && (msg.what == 5) && (fragment.lettersListView != null) && (fragment.hintView != null)) {
			fragment.lettersListView.setBackgroundColor(ResourceHelper.getColorById(ColorRes.index_bar_background));
			fragment.hintView.setVisibility(View.GONE);
		}
	}
}
