/*
 * Handles the auto-buy row of the purchase panel that BuyPanelLoader builds, opening the auto-pay
 * dialog only when the point balance covers the current chapter.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.reader.BatchChapter;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class AutoBuyClickListener implements View.OnClickListener {
	final BatchChapter buyInfo;
	final BuyPanelLoader loader;

	AutoBuyClickListener(BuyPanelLoader loader, BatchChapter info) {
		this.loader = loader;
		this.buyInfo = info;
	}

	@Override
	public final void onClick(View v) {
		// For example, 30 points against a 50-point chapter gives -20 and shows a toast, while an
		// exact match of 0 opens the dialog.
		if (buyInfo.getPointAmount()
				- buyInfo.getCurChapter().getPoint() < 0) {
			ToastUtil.showToastRes(R.string.no_ponits);
		} else {
			loader.activity.showAutoPayDialog();
		}
	}
}
