/*
 * Handles the answer to the purchase dialog from StoreBookAdapter.showBuyDialog. A positive answer
 * opens the payment web page, passing a purchase URL built from the book id and the id itself as a
 * string. A negative answer does nothing.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Intent;

import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class BuyDialogListener implements OnBooleanResultListener {
	final StoreBookAdapter owner;
	final ShelfBook book;

	BuyDialogListener(StoreBookAdapter adapter, ShelfBook book) {
		owner = adapter;
		this.book = book;
	}

	@Override
	public final void onResult(boolean result) {
		if (result) {
			Intent i = new Intent(owner.context,
					SNPaymentWebActivity.class);
			i.putExtra("url",
					EnvConfig.bookBuyUrl(String.valueOf(book.getBookId())));
			i.putExtra("bookId", String.valueOf(book.getBookId()));
			owner.context.startActivity(i);
		}
	}
}
