/*
 * Fragment listing gift orders through GiftOrderAdapter. A LoadMoreHelper handles paging and calls
 * GiftOrderRefreshListener when more rows are wanted. refresh either clears the loaded rows and
 * resets paging, or, when nothing is loaded, attaches the helper as the scroll listener. A
 * receiver for the download-complete action is registered in onStart and unregistered in onStop,
 * so it only runs while the fragment is started.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.usercenter.GiftOrderAdapter;
import com.mivaro.mobile.subook.utils.LoadMoreHelper;

public class GiftOrderFragment extends BaseFragment {
   GiftOrderAdapter adapter;
   LoadMoreHelper listHelper;
   private ListView listView;
   private BroadcastReceiver receiver = new GiftOrderReceiver(this);

   @Override
   public final View createView(LayoutInflater inflater, ViewGroup container) {
      View view = inflater.inflate(R.layout.fragment_mybought, container, false);
      this.listView = (ListView)view.findViewById(R.id.listview);
      this.adapter = new GiftOrderAdapter(this);
      this.listHelper = new LoadMoreHelper(this.getActivity(), this.listView);
      this.listView.setAdapter(this.adapter);
      this.listHelper.setLoadMoreListener(new GiftOrderRefreshListener(this));
      this.listView.setOnItemClickListener(new GiftOrderItemClickListener(this));
      // The empty view gets the no-purchases text and a click handler.
      this.listHelper.showEmptyView(app.getResources().getString(R.string.no_mybought), new GiftOrderClickListener(this));
      return view;
   }

   @Override
   public final void refresh() {
      super.refresh();
      // With rows loaded, refresh clears them, resets the helper's paging, and sets the adapter
      // again so the list rebuilds from the top. With no rows, it only sets the helper as the
      // list's scroll listener.
      if(this.adapter.getCount() > 0) {
         this.adapter.clear();
         this.listHelper.reset();
         this.listView.setAdapter(this.adapter);
      } else {
         this.listView.setOnScrollListener(this.listHelper);
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      IntentFilter filter = new IntentFilter("com.mivaro.mobile.subook.intent.action.DOWNLOAD_COMPLETE");
      this.getActivity().registerReceiver(this.receiver, filter);
   }

   @Override
   public void onStop() {
      super.onStop();
      // Paired with onStart; unregistering a receiver that is not registered throws
      // IllegalArgumentException.
      this.getActivity().unregisterReceiver(this.receiver);
   }
}
