/*
 * Logs in in the background with a saved session. The constructor decides whether a saved account
 * exists from a value in the encrypted cookie store. onPreExecute then announces the attempt or
 * opens the login screen, doInBackground fetches the user info, and onPostExecute switches the
 * current user, broadcasts success and syncs cookies for web views and the pay SDK. The flags
 * control whether toasts appear and whether failures open LoginActivity. The callback gets the
 * user on success, or null on a failed request when messages are on.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.crypto.EncryptedCookieStore;

public final class AutoLoginTask extends AsyncTask {
   private Activity activity;
   private SNApplication app = SNApplication.getInstance();
   private LoginCallback callback;
   private boolean hasSavedAccount;
   private boolean redirectToLogin;
   private boolean showMessages = true;

   public AutoLoginTask(Activity activity, boolean redirectToLogin, boolean showMessages, LoginCallback callback) {
      boolean saved;
      // A non-empty value under this key counts as a saved account. It is read once here, so
      // hasSavedAccount stays fixed for the task's life.
      if(!TextUtils.isEmpty(EncryptedCookieStore.getInstance(SNApplication.getInstance()).getValue("ids_r_me"))) {
         saved = true;
      } else {
         saved = false;
      }

      this.hasSavedAccount = saved;
      this.callback = callback;
      this.showMessages = showMessages;
      this.activity = activity;
      this.redirectToLogin = redirectToLogin;
   }

   private void openLoginScreen() {
      Intent intent = new Intent(this.activity, LoginActivity.class);
      // Request code 0; the result goes to the host activity's onActivityResult.
      this.activity.startActivityForResult(intent, 0);
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      ApiResponse response = null;
      // Without a saved account no request is made and null is returned; onPostExecute then does
      // nothing more.
      if(this.hasSavedAccount) {
         try {
            response = SNApplication.getConfig().getUserInfo();
         } catch (Exception e) {
            response = null;
         }
      }

      return response;
   }

   @Override
   protected final void onPostExecute(Object result) {
      ApiResponse response = (ApiResponse)result;
      super.onPostExecute(response);
      // null means either no saved account, which was handled in onPreExecute, or a failed
      // request.
      if(response == null) {
         if(this.hasSavedAccount) {
            if(this.showMessages) {
               if(this.callback != null) {
                  this.callback.onLoginResult((UserInfo)null);
               }

               ToastUtil.showToastRes(R.string.network_error);
            }

            if(this.redirectToLogin) {
               this.openLoginScreen();
            }
         }
      } else if(response.getResult() == 0) {
         UserInfo userInfo = (UserInfo)response.getPayload();
         UserManager userManager = (UserManager)this.app.getManager("user");
         // The user switch happens before the broadcast, so receivers such as LoginSuccessReceiver
         // read the new user id.
         userManager.switchUser(userInfo, true);
         SNApplication.getInstance().sendBroadcast(new Intent("action_login_success"));
         SNApplication.getConfig();
         ApiClient.syncWebViewCookies();
         if(this.callback != null) {
            this.callback.onLoginResult(userInfo);
         }

         if(this.showMessages) {
            ToastUtil.showToastText(userManager.getCurrentUser().getDisplayName() + " \u767b\u5f55\u6210\u529f");
         }

         ApiClient.getInstance();
         // The pay SDK gets a freshly built cookie store after the user switch.
         PayContext.setCookieStore(ApiClient.buildCookieStore(false));
      } else if(this.redirectToLogin) {
         this.openLoginScreen();
      } else if(this.showMessages) {
         ToastUtil.showToastText(response.getMessage());
      }

   }

   @Override
   protected final void onPreExecute() {
      // With a saved account the attempt is only announced. Without one, and with messages on, the
      // login screen opens before any request is made.
      if(this.hasSavedAccount) {
         if(this.showMessages) {
            ToastUtil.showToastText("\u81ea\u52a8\u767b\u5f55\u4e2d...");
         }
      } else if(this.showMessages) {
         this.openLoginScreen();
      }

      super.onPreExecute();
   }
}
