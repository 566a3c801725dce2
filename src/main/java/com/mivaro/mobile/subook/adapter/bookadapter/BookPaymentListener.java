/*
 * Handles the answer to a purchase prompt: on true it opens the payment web activity with the buy
 * URL built from the book id and the id itself as extras; on false it does nothing.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Intent;

import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class BookPaymentListener implements OnBooleanResultListener {
    final ShelfBookAdapter host;

	final ShelfBook book;

	BookPaymentListener(ShelfBookAdapter adapter, ShelfBook shelfBook) {
        host = adapter;
		book = shelfBook;
	}

	@Override
	public final void onResult(boolean result) {
    	if (!result) {
    		return;
    	}
    	
        Intent service = new Intent(host.context, SNPaymentWebActivity.class);
        
        // The numeric book id is turned into a string both for building the URL and for the extra.
        String paymentUrl = EnvConfig.bookBuyUrl(String.valueOf(book.getBookId()));
        service.putExtra("url", paymentUrl);
        service.putExtra("bookId", String.valueOf(book.getBookId()));
        host.context.startActivity(service);
	}

}
