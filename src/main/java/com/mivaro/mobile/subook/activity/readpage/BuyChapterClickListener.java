/*
 * Click handler for the chapter buy button. A logged-in user goes straight to the payment web page
 * for the fragment's selected chapters. Otherwise an automatic login runs first, and
 * LoginResultCallback reloads the fragment's content once it succeeds.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;

final class BuyChapterClickListener implements View.OnClickListener {
  BuyChapterClickListener(ContentFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view) {
    // The button is disabled before either branch, so repeated taps cannot start a second payment
    // or login; this listener never re-enables it.
    fragment.buyButton.setEnabled(false);
    // 购买章节之前需要判断用户是否登录
    if (((UserManager) SNApplication.getInstance().getManager("user")).isActive()) {
      String bookId = String .valueOf(fragment.shelfBook.getBookId());
        Intent intent = new Intent(fragment.getActivity(), SNPaymentWebActivity.class);
        // The same chapter id string is passed both as an extra and inside the purchase URL, so
        // the payment page and the result handler see the same list.
        String chapterList=fragment.getSelectedChapterIds();
        intent.putExtra("chapterList", chapterList);
        intent.putExtra("url", EnvConfig.chapterBuyUrl(bookId,chapterList));
        intent.putExtra("bookId", bookId);
        intent.putExtra("enterType",true);
        // Request code 200 identifies this payment when the result comes back to the fragment.
        fragment.startActivityForResult(intent, 200);
    } else {
        LoginResultCallback callback = new LoginResultCallback(BuyChapterClickListener.this);
        AutoLoginTask autoLoginTask = new AutoLoginTask(fragment.getActivity(), false, true, callback);
        autoLoginTask.execute();
        // The loading view stays up while the login task runs, until the callback reloads content.
        fragment.showLoading(fragment.loadingLayout);
    }
  }
  
  final ContentFragment fragment;
}
