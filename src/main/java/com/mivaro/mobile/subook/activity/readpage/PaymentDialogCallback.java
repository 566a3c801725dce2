/*
 * Listener for a yes/no dialog. On a yes it opens the payment web page for buying the whole book,
 * with request code 200 on the fragment. On a no it does nothing.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;

import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class PaymentDialogCallback implements OnBooleanResultListener {
  PaymentDialogCallback(ContentFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onResult(boolean result) {
    if (result) {
        Intent intent = new Intent(fragment.getActivity(), SNPaymentWebActivity.class);
        // Unlike the chapter purchase, no chapter list is sent; the URL is built from the book id
        // alone.
        intent.putExtra("url", EnvConfig.bookBuyUrl(String.valueOf(fragment.shelfBook.getBookId())));
        intent.putExtra("bookId", String.valueOf(fragment.shelfBook.getBookId()));
        fragment.startActivityForResult(intent, 200);
    }
  }
  
  final ContentFragment fragment;
}
