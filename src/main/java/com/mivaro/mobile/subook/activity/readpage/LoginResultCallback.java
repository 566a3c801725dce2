/*
 * Login callback for the chapter buy flow. On success it rewinds the fragment's nextPage and
 * currentPage to firstPage and reloads content. A null user leaves everything as it is.
 */
package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.model.UserInfo;

final class LoginResultCallback implements LoginCallback {
  LoginResultCallback(BuyChapterClickListener buyChapterClickListener) {
    buyListener = buyChapterClickListener;
  }
  
  @Override
  public final void onLoginResult(UserInfo userInfo) {
    if (userInfo != null) {
      buyListener.fragment.nextPage = buyListener.fragment.firstPage;
      buyListener.fragment.currentPage = buyListener.fragment.firstPage;
      buyListener.fragment.loadContent();
    }
  }
  
  final BuyChapterClickListener buyListener;
}
