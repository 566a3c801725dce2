/*
 * Answers the purchase prompt. Confirming opens the in-app payment web page for the current book.
 * Declining optionally finishes the reader and then refreshes.
 */
package com.mivaro.mobile.subook.core.reader;

import android.content.Intent;

import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class PaymentDialogListener
    implements OnBooleanResultListener
{

    final ReaderPresenter owner;
    final boolean finishOnCancel;

    PaymentDialogListener(ReaderPresenter presenter, boolean finishOnCancel)
    {
        owner = presenter;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public final void onResult(boolean confirm)
    {
        if(confirm)
        {
            // The page receives the buy URL built from the book id, plus the bookId itself as a
            // string.
            Intent intent = new Intent(owner.activity, SNPaymentWebActivity.class);
            intent.putExtra("url", EnvConfig.bookBuyUrl(String.valueOf(owner.book.getBookId())));
            intent.putExtra("bookId", String.valueOf(owner.book.getBookId()));
            // Request code 200 identifies this purchase when the result comes back to the
            // activity.
            owner.activity.startActivityForResult(intent, 200);
        } else
        {
            if(finishOnCancel)
                owner.activity.finish();
            // The refresh runs even after finish has been called.
            owner.onRefresh();
        }
    }
}
