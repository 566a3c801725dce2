/*
 * Fragment showing notification messages through MessageAdapter. createView sets the touch and
 * item-click listeners and an empty view, then starts a NoticeLoadTask at once. The reload button
 * of the error view starts another load if the network is up. onPause hides the adapter's copy
 * popup, and every onStop runs a NoticeCleanTask.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.usercenter.MessageAdapter;
import com.mivaro.mobile.subook.model2.NotifyMessage;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment implements View.OnClickListener {
   public static final String TAG = NoticeFragment.class.getSimpleName();
   MessageAdapter adapter;
   RelativeLayout contentLayout;
   LinearLayout loadingLayout;
   private ListView listView;
   List<NotifyMessage> notices;

   @Override
   protected final View createView(LayoutInflater inflater, ViewGroup container) {
      View view = inflater.inflate(R.layout.fragment_notice, (ViewGroup)null, false);
      this.listView = (ListView)view.findViewById(R.id.listview_notice);
      // Removes any long-click listener from the list view itself.
      this.listView.setOnLongClickListener((View.OnLongClickListener)null);
      this.listView.setOnTouchListener(new NoticeTouchListener(this));
      this.listView.setOnItemClickListener(new NoticeItemClickListener(this));
      this.notices = new ArrayList<>();
      // The adapter is given the same list object that this fragment holds in notices.
      this.adapter = new MessageAdapter(this, this.getActivity(), this.notices);
      this.listView.setAdapter(this.adapter);
      TextView emptyView = (TextView)view.findViewById(R.id.noresult);
      emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_comment_no, 0, 0);
      emptyView.setOnClickListener(new NoticeClickListener(this));
      this.listView.setEmptyView(emptyView);
      this.contentLayout = (RelativeLayout)view.findViewById(R.id.rl);
      this.loadingLayout = (LinearLayout)view.findViewById(R.id.loading_layout);
      // The first load starts with the view and does no network check; only the reload path checks
      // connectivity.
      this.loadNotices();
      return view;
   }

   /**
    * Delegates to the adapter's hideCopyPopup and returns its result.
    */
   public final boolean hasCachedItems() {
      return this.adapter.hideCopyPopup();
   }

   public final void loadNotices() {
      (new NoticeLoadTask(this)).execute(new Void[0]);
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.reload_btn:
         // Without a network the content is hidden and the no-network view is shown, with this
         // fragment as its click listener.
         if(DeviceUtils.isNetworkAvailable(SNApplication.getInstance())) {
            showLoading(this.loadingLayout);
            (new NoticeLoadTask(this)).execute(new Void[0]);
         } else {
            this.contentLayout.setVisibility(View.GONE);
            showNoNetworkError(this.loadingLayout, this);
         }
      default:
      }
   }

   @Override
   public void onPause() {
      // The popup is hidden before the superclass pause runs.
      this.adapter.hideCopyPopup();
      super.onPause();
   }

   @Override
   public void onStop() {
      super.onStop();
      (new NoticeCleanTask(this)).execute(new Void[0]);
   }
}
