/*
 * Fragment listing paid items through PaidAdapter. A LoadMoreHelper handles paging through
 * PaidRefreshListener, and the empty view is wired to PaidClickListener. refresh either clears the
 * loaded rows and resets paging, or, when nothing is loaded, attaches the helper as the scroll
 * listener. onResume redraws the list, and a download-complete receiver is registered in onStart
 * and released in onStop.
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
import com.mivaro.mobile.subook.adapter.usercenter.PaidAdapter;
import com.mivaro.mobile.subook.utils.LoadMoreHelper;

public class PaidFragment extends BaseFragment {
   PaidAdapter adapter;
   LoadMoreHelper listHelper;
   private ListView listView;
   private BroadcastReceiver receiver = new PaidReceiver(this);

   @Override
   public final View createView(LayoutInflater inflater, ViewGroup container) {
      View view = inflater.inflate(R.layout.fragment_mybought, container, false);
      this.listView = (ListView)view.findViewById(R.id.listview);
      this.adapter = new PaidAdapter(this);
      this.listHelper = new LoadMoreHelper(this.getActivity(), this.listView);
      this.listView.setAdapter(this.adapter);
      this.listHelper.setLoadMoreListener(new PaidRefreshListener(this));
      this.listView.setOnItemClickListener(new PaidItemClickListener(this));
      this.listHelper.showEmptyView(app.getResources().getString(R.string.no_mybought), new PaidClickListener(this));
      return view;
   }

   @Override
   public final void refresh() {
      super.refresh();
      if(this.adapter.getCount() > 0) {
         // With rows loaded, refresh clears them, resets paging, and sets the adapter again so the
         // list rebuilds from the top. With no rows, it only sets the helper as the list's scroll
         // listener.
         this.adapter.clear();
         this.listHelper.reset();
         this.listView.setAdapter(this.adapter);
      } else {
         this.listView.setOnScrollListener(this.listHelper);
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // adapter is assigned in createView, so the null check covers a resume before the view
      // exists.
      if(this.adapter != null) {
         this.adapter.notifyDataSetChanged();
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
      // Must stay paired with onStart, because unregistering a receiver that is not registered
      // throws IllegalArgumentException.
      this.getActivity().unregisterReceiver(this.receiver);
   }
}
