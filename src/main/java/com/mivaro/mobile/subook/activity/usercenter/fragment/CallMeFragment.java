/*
 * Fragment that lists ContactMe entries, loaded one page at a time by ContactListTask. createView
 * builds the list with a footer that has load-more, loading and no-more states, and registers a
 * login-success receiver. It then starts the first load, shows a need-login view, or shows a
 * network error. The package-visible fields are state read and written by ContactListTask,
 * LoadMoreClickListener and LoginSuccessReceiver: the loaded list, the paging cursor, the loading
 * flag and the footer views. The receiver registered in createView is unregistered in onDestroy.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.usercenter.ContactMeAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model2.ContactMe;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class CallMeFragment extends BaseFragment implements View.OnClickListener {
   static final String TAG = CallMeFragment.class.getSimpleName();
   ContactMeAdapter adapter;
   List<ContactMe> contacts;
   RelativeLayout contentLayout;
   /**
    * User id the list was loaded for; LoginSuccessReceiver reloads only when the logged-in id
    * differs. It stays empty until a load starts for an active user.
    */
   String currentUserId = "";
   private View footerView;
   private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);
   LinearLayout loadMoreLayout;
   TextView loadMoreText;
   LinearLayout loadingLayout;
   /**
    * Set true in ContactListTask.onPreExecute and false at the start of its onPostExecute.
    */
   boolean isLoading;
   /**
    * Newest creation time, in millis, seen so far. ContactListTask saves a newer value to shared
    * preferences under a key for each user.
    */
   long latestTimestamp;
   boolean hasMore = true;
   /**
    * Paging cursor. 0 means no page has loaded yet, so ContactListTask queries from startId; after
    * a page it holds that page's last id. It also decides whether errors replace the whole screen
    * or only change the footer.
    */
   long lastContactId = 0L;
   TextView noMoreText;
   /**
    * Cursor sent for the first page.
    */
   long startId = 999999999L;
   /**
    * Number of entries requested per page.
    */
   int pageSize = 20;

   @Override
   protected final View createView(LayoutInflater inflater, ViewGroup container) {
      View view = inflater.inflate(R.layout.fragment_notice, (ViewGroup)null, false);
      ListView listView = (ListView)view.findViewById(R.id.listview_notice);
      this.footerView = View.inflate(this.getActivity(), R.layout.loading_footview, (ViewGroup)null);
      this.loadMoreLayout = (LinearLayout)this.footerView.findViewById(R.id.loadLayout);
      this.loadMoreText = (TextView)this.footerView.findViewById(R.id.tv_loading_more);
      this.loadMoreText.setOnClickListener(new LoadMoreClickListener(this));
      this.noMoreText = (TextView)this.footerView.findViewById(R.id.tv_no_more);
      this.noMoreText.setTypeface(SNApplication.getInstance().defaultTypeface);
      // The footer is added before setAdapter, which older Android versions require for ListView
      // footers.
      listView.addFooterView(this.footerView);
      this.contacts = new ArrayList<>();
      this.adapter = new ContactMeAdapter(this, (BaseActivity)this.getActivity(), this.contacts);
      listView.setAdapter(this.adapter);
      TextView emptyView = (TextView)view.findViewById(R.id.noresult);
      emptyView.setText(R.string.no_contact_me_for_the_moment);
      emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nodigest, 0, 0);
      listView.setEmptyView(emptyView);
      listView.setOnScrollListener(new CallMeScrollListener(this));
      this.contentLayout = (RelativeLayout)view.findViewById(R.id.rl);
      this.loadingLayout = (LinearLayout)view.findViewById(R.id.loading_layout);
      // Content stays hidden until ContactListTask has a page; loadingLayout hosts the loading,
      // login and error views.
      this.contentLayout.setVisibility(View.GONE);
      IntentFilter filter = new IntentFilter();
      filter.addAction("action_login_success");
      // Registered on the host activity, so onDestroy must unregister it, or the activity keeps a
      // reference to this fragment.
      this.getActivity().registerReceiver(this.loginReceiver, filter);
      if(DeviceUtils.isNetworkAvailable(SNApplication.getInstance())) {
         UserManager userManager = (UserManager)SNApplication.getInstance().getManager("user");
         // Only an active user triggers a load. The id is recorded first so the login receiver can
         // tell a different user from the same one.
         if(userManager.isActive()) {
            this.currentUserId = userManager.getUserId();
            (new ContactListTask(this, (byte)0)).execute(new Void[0]);
         } else {
            showNeedLogin(this.loadingLayout, new LoginClickListener(this), app.getResources().getString(R.string.contact_me_need_login_tip));
         }
      } else {
         showNoNetworkError(this.loadingLayout, this);
      }

      return view;
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      // The reload button of the error views sends its clicks here. It retries from the current
      // cursor, so a failed first page reloads from startId.
      case R.id.reload_btn:
         if(DeviceUtils.isNetworkAvailable(SNApplication.getInstance())) {
            showLoading(this.loadingLayout);
            (new ContactListTask(this, (byte)0)).execute(new Void[0]);
         } else {
            this.contentLayout.setVisibility(View.GONE);
            showNoNetworkError(this.loadingLayout, this);
         }
      default:
      }
   }

   @Override
   public void onDestroy() {
      try {
         // Guarded because the fragment may already be detached. unregisterReceiver throws
         // IllegalArgumentException for a receiver that is not registered, and that exception is
         // ignored.
         if(this.getActivity() != null && this.loginReceiver != null) {
            this.getActivity().unregisterReceiver(this.loginReceiver);
         }
      } catch (IllegalArgumentException e) {
         ;
      }

      super.onDestroy();
   }
}
