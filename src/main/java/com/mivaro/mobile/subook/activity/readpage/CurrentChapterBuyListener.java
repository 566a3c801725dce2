/*
 * Opens the payment web page for the current chapter alone, with the same extras and request code
 * as the bundle purchase but a single chapter number.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;

final class CurrentChapterBuyListener implements View.OnClickListener {
	final BuyPanelLoader loader;

	CurrentChapterBuyListener(BuyPanelLoader loader2) {
		this.loader = loader2;
	}

	@Override
	public final void onClick(View v) {
		// 单章购买
		String bookId = String.valueOf(loader.activity.book.getBookId());
		Intent it = new Intent(loader.activity.activity, SNPaymentWebActivity.class);
		// Converts the zero-based index to a one-based chapter number, e.g. index 0 becomes "1".
		String chapterList = String.valueOf(loader.activity.index + 1);
		it.putExtra("chapterList", chapterList);
		it.putExtra("url", EnvConfig.chapterBuyUrl(bookId, chapterList));
		it.putExtra("bookId", bookId);
		it.putExtra("enterType", true);
		loader.activity.activity.startActivityForResult(it, 202);
	}
}
