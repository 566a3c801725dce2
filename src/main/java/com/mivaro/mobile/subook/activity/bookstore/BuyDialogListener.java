package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;

import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

/**
 * Answer to the "not bought" prompt of the chapter purchase screen: yes opens the payment page for
 * the whole book.
 */
final class BuyDialogListener implements OnBooleanResultListener {
    final ChapterBuyActivity activity;

    BuyDialogListener(ChapterBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            String bookId = String.valueOf(activity.bookshelfEntry.getBookId());
            Intent intent = new Intent(activity, SNPaymentWebActivity.class);
            intent.putExtra("url", EnvConfig.bookBuyUrl(bookId));
            intent.putExtra("bookId", bookId);
            activity.startActivityForResult(intent, 200);
        }
    }
}
