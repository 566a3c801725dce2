/*
 * Opens the payment web page for a bundle of chapters, passing the range as a one-based
 * "first-last" string to both the extras and the purchase URL.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.model.reader.BatchChapterItem;

final class ChapterRangeBuyListener implements View.OnClickListener {
	final BatchChapterItem chapter;
	final BuyPanelLoader loader;

	ChapterRangeBuyListener(BuyPanelLoader loader, BatchChapterItem item) {
		this.loader = loader;
		this.chapter = item;
	}

	@Override
	public final void onClick(View v) {
		StringBuilder chapterStr = new StringBuilder(100);
		// The index is zero-based, so index 4 with a 10-chapter bundle yields "5-14": ten chapters
		// starting with the current one.
		chapterStr.append(loader.activity.index + 1);
		chapterStr.append("-");
		chapterStr.append(loader.activity.index
				+ chapter.getChapterCount());
		String bookId = String.valueOf(loader.activity.book.getBookId());
		Intent it = new Intent(loader.activity.activity, SNPaymentWebActivity.class);
		it.putExtra("chapterList", chapterStr.toString());
		it
				.putExtra("url", EnvConfig.chapterBuyUrl(bookId,
						chapterStr.toString()));
		it.putExtra("bookId", bookId);
		it.putExtra("enterType", true);
		// Uses the same request code, 202, as the single-chapter purchase.
		loader.activity.activity.startActivityForResult(it, 202);
	}
}
