/*
 * Fetches one page of ContactMe entries for CallMeFragment and writes the result into the
 * fragment's shared state. Paging uses a cursor: fragment.lastContactId is 0 before the first page
 * and afterwards holds the id of the last entry received. onPostExecute appends the page, moves
 * the cursor on, saves the newest creation time for each user, and sets the footer or full-screen
 * state. Whether an error replaces the whole screen depends on whether any page has loaded yet.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.ContactMe;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;

final class ContactListTask extends AsyncTask {
   final CallMeFragment fragment;

   ContactListTask(CallMeFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The byte argument is ignored; this constructor only forwards to the one-argument one.
    */
   ContactListTask(CallMeFragment fragment, byte unused) {
      this(fragment);
   }

   private ApiResponse fetchContacts() {
      ApiResponse response = null;

      try {
         // The first page uses startId as the cursor. Later pages pass the last received id; for
         // example, after a page ending with id 812 the next request passes 812.
         if(this.fragment.lastContactId == 0L) {
            response = SNApplication.getConfig().getContactMeList(Long.valueOf(this.fragment.startId), this.fragment.pageSize);
         } else {
            response = SNApplication.getConfig().getContactMeList(Long.valueOf(this.fragment.lastContactId), this.fragment.pageSize);
         }
      } catch (JSONException e) {
         response = null;
      }

      return response;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.fetchContacts();
   }

   @Override
   protected final void onPostExecute(Object result) {
      ApiResponse response = (ApiResponse)result;
      super.onPostExecute(response);
      // Cleared before any branch, so every outcome, including the early returns, ends the loading
      // state.
      this.fragment.isLoading = false;
      if(response != null) {
         if(response.getResult() == 0) {
            List list = (List)response.getPayload();
            // A null or empty page means the end of the list: hasMore becomes false and the footer
            // shows the no-more text.
            if(list != null && list.size() > 0) {
               // The cursor becomes the id of the page's last entry, so the next request continues
               // after it.
               this.fragment.lastContactId = ((ContactMe)list.get(list.size() - 1)).getId();
               this.fragment.contacts.addAll(list);
               this.fragment.adapter.notifyDataSetChanged();
               if(list.size() > 0) {
                  UserManager userManager = (UserManager)SNApplication.getInstance().getManager("user");
                  // The first entry's creation time, in millis, is compared with latestTimestamp,
                  // and only a larger value is saved.
                  long newest = Long.valueOf(DateUtil.parseDateToMillis(((ContactMe)list.get(0)).getCreateDttm())).longValue();
                  if(newest > this.fragment.latestTimestamp) {
                     String tag = CallMeFragment.TAG;
                     this.fragment.latestTimestamp = newest;
                     SharedPreferences.Editor editor = SNApplication.instance.getSharedPreferences("snbooksp", Context.MODE_PRIVATE).edit();
                     // Saved as the millis value with the character 1 appended; for example, 1500
                     // is stored as "15001".
                     String timestamp = DateUtil.parseDateToMillis(((ContactMe)list.get(0)).getCreateDttm()) + "1";
                     String logTag = CallMeFragment.TAG;
                     editor.putString("contactTimestamp_" + userManager.getUserId(), timestamp);
                     // commit writes synchronously, on the main thread here.
                     editor.commit();
                  } else {
                     String tag = CallMeFragment.TAG;
                  }
               }

               // After a non-empty page the footer offers load-more again.
               this.fragment.loadMoreLayout.setVisibility(View.GONE);
               this.fragment.loadMoreText.setVisibility(View.VISIBLE);
               this.fragment.noMoreText.setVisibility(View.GONE);
            } else {
               this.fragment.hasMore = false;
               this.fragment.loadMoreLayout.setVisibility(View.GONE);
               this.fragment.loadMoreText.setVisibility(View.GONE);
               this.fragment.noMoreText.setVisibility(View.VISIBLE);
            }

            this.fragment.loadingLayout.setVisibility(View.GONE);
            this.fragment.contentLayout.setVisibility(View.VISIBLE);
         } else {
            // Result 409 toasts the server message and opens LoginActivity. If no page has loaded
            // yet, the need-login view then replaces the screen; otherwise the footer goes back to
            // load-more.
            if(response.getResult() == 409) {
               ToastUtil.showToastText(response.getMessage());
               Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
               this.fragment.startActivity(intent);
               if(this.fragment.lastContactId == 0L) {
                  this.fragment.loadingLayout.setVisibility(View.VISIBLE);
                  this.fragment.contentLayout.setVisibility(View.GONE);
                  CallMeFragment.showNeedLogin(this.fragment.loadingLayout, new LoginRedirectClickListener(this), this.fragment.app.getResources().getString(R.string.contact_me_need_login_tip));
               } else {
                  this.fragment.loadMoreLayout.setVisibility(View.GONE);
                  this.fragment.loadMoreText.setVisibility(View.VISIBLE);
                  this.fragment.noMoreText.setVisibility(View.GONE);
               }

               return;
            }

            // For other non-zero results: with nothing loaded, the error view replaces the whole
            // screen; otherwise the loaded rows stay and the footer goes back to load-more so the
            // user can retry.
            if(this.fragment.lastContactId == 0L) {
               this.fragment.contentLayout.setVisibility(View.GONE);
               BaseFragment.showLoadError(this.fragment.loadingLayout, this.fragment, response.getMessage(), 0);
               return;
            }

            this.fragment.loadMoreLayout.setVisibility(View.GONE);
            this.fragment.loadMoreText.setVisibility(View.VISIBLE);
            this.fragment.noMoreText.setVisibility(View.GONE);
            return;
         }
      } else {
         // A null response follows the same split as the error case above, but shows a
         // network-error view.
         ToastUtil.showToastRes(R.string.networkerror);
         if(this.fragment.lastContactId == 0L) {
            this.fragment.contentLayout.setVisibility(View.GONE);
            CallMeFragment.showNetworkError(this.fragment.loadingLayout, this.fragment);
            return;
         }

         this.fragment.loadMoreLayout.setVisibility(View.GONE);
         this.fragment.loadMoreText.setVisibility(View.VISIBLE);
         this.fragment.noMoreText.setVisibility(View.GONE);
      }

   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      // Shows the loading state and sets isLoading before the request starts.
      CallMeFragment.showLoading(this.fragment.loadingLayout);
      this.fragment.isLoading = true;
   }
}
