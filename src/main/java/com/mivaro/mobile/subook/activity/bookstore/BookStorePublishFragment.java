/*
 * Builds the publishing bookstore home page: two ad grids (top and bottom) and four book sections
 * (recommended, rank, special list and new books), each backed by an adapter. createView wires the
 * views and tags each list or grid with an index from 0 to 5, which onItemClick uses to route
 * clicks. It then starts a PublishPageLoadTask through startLoad. Pull-to-refresh runs a new load
 * when online, or posts a PublishRetryTask after 500 ms when offline. refreshViews pushes the
 * loaded ad lists and section modules into the views. Clicks open book detail, rank list, subject
 * or link activities, and some clicks also report an event to StatisticsProcessor.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.loader.ApiResponse;
import android.os.AsyncTask;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookstore.AdGridAdapter;
import com.mivaro.mobile.subook.adapter.bookstore.BookGridAdapter;
import com.mivaro.mobile.subook.adapter.bookstore.BookTitleListAdapter;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.view.MyGridView;
import com.mivaro.mobile.subook.utils.view.MeasuredListView;
import com.mivaro.mobile.subook.utils.view.OnRefreshCompleteListener;
import com.mivaro.mobile.subook.utils.view.PullToRefreshView;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.List;

public class BookStorePublishFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener, OnRefreshCompleteListener {

	PullToRefreshView refreshView;
	LinearLayout topAdLayout;
	private MyGridView topAdGrid;
	AdGridAdapter topAdAdapter;
	/**
	 * Created in createView and handed to topAdAdapter; refreshViews reads its size to decide
	 * whether the top ad row stays visible.
	 */
	List<HomeItem> topAdItems;

	LinearLayout bottomAdLayout;
	MyGridView bottomAdGrid;
	AdGridAdapter bottomAdAdapter;
	List<HomeItem> bottomAdItems;

	private LinearLayout recommendLayout;
	TextView recommendTitle;
	private MyGridView recommendGrid;
	BookGridAdapter recommendAdapter;
	/**
	 * May still be null when createView builds recommendAdapter; refreshViews hands the current
	 * module to the adapter through setSection.
	 */
	BookRankSection recommendModule;

	private LinearLayout rankLayout;
	TextView rankTitle;
	private Button rankMoreButton;
	private MyGridView rankGrid;
	BookGridAdapter rankAdapter;
	BookRankSection rankModule;

	private LinearLayout specialLayout;
	TextView specialTitle;
	private Button specialMoreButton;
	private MeasuredListView specialList;
	BookTitleListAdapter specialAdapter;
	BookRankSection specialModule;

	private LinearLayout newBookLayout;
	TextView newBookTitle;
	private Button newBookMoreButton;
	private MyGridView newBookGrid;
	BookGridAdapter newBookAdapter;
	BookRankSection newBookModule;

	LinearLayout loadingLayout;

	// Binds the loaded sections to the views; ad rows with fewer than two items are hidden.
	static void refreshViews(BookStorePublishFragment fragment) {
		// An ad row needs at least two items to stay visible: with 1 item it is set to GONE, and
		// with 2 it is left as it was.
		if (fragment.topAdItems.size() < 2) {
			fragment.topAdLayout.setVisibility(View.GONE);
		}
		if (fragment.bottomAdItems.size() < 2) {
			fragment.bottomAdLayout.setVisibility(View.GONE);
		}
		fragment.bottomAdGrid.setBackgroundColor(SNApplication.getInstance()
				.getApplicationContext().getResources()
				.getColor(R.color.white));
		fragment.topAdAdapter.notifyDataSetChanged();
		fragment.bottomAdAdapter.notifyDataSetChanged();
		// Every section gets the same three steps: the title comes from the module name,
		// setSection hands over the module, and notifyDataSetChanged redraws the view. All four
		// modules are dereferenced here, so they must all be non-null before this is called.
		fragment.recommendTitle.setText(fragment.recommendModule.getName());
		fragment.recommendTitle.setTypeface(SNApplication.getInstance().defaultTypeface);
		fragment.recommendAdapter.setSection(fragment.recommendModule);
		fragment.recommendAdapter.notifyDataSetChanged();
		fragment.rankTitle.setText(fragment.rankModule.getName());
		fragment.rankTitle.setTypeface(SNApplication.getInstance().defaultTypeface);
		fragment.rankAdapter.setSection(fragment.rankModule);
		fragment.rankAdapter.notifyDataSetChanged();
		fragment.specialTitle.setText(fragment.specialModule.getName());
		fragment.specialTitle.setTypeface(SNApplication.getInstance().defaultTypeface);
		fragment.specialAdapter.setSection(fragment.specialModule);
		fragment.specialAdapter.notifyDataSetChanged();
		fragment.newBookTitle.setText(fragment.newBookModule.getName());
		fragment.newBookTitle.setTypeface(SNApplication.getInstance().defaultTypeface);
		fragment.newBookAdapter.setSection(fragment.newBookModule);
		fragment.newBookAdapter.notifyDataSetChanged();
	}

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_bookstore_publish, null);
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		refreshView = (PullToRefreshView) view
				.findViewById(R.id.pull_refresh_view);
		refreshView.setTextTypeface(SNApplication.getInstance().defaultTypeface);
		// This fragment is the refresh listener, so a finished pull gesture comes back to
		// onRefreshComplete.
		refreshView.setOnRefreshListener(this);

		topAdLayout = (LinearLayout) view
				.findViewById(R.id.fragment_bookstore_publish_top_ad_layout);
		bottomAdLayout = (LinearLayout) view
				.findViewById(R.id.fragment_bookstore_publish_bottom_ad_layout);
		// Both ad layouts contain a child with the same id, so each lookup is scoped to its own
		// layout; the module layouts below work the same way.
		topAdGrid = ((MyGridView) topAdLayout
				.findViewById(R.id.fragment_bookstore_ad_gridview));
		topAdItems = new ArrayList<HomeItem>();
		topAdAdapter = new AdGridAdapter(SNApplication.getInstance(), topAdItems, true);
		topAdGrid.setAdapter(topAdAdapter);
		// Tags route clicks in onItemClick: 0 top ads, 1 recommended, 2 rank, 3 special, 4 new
		// books, 5 bottom ads.
		topAdGrid.setTag(0);
		topAdGrid.setOnItemClickListener(this);

		bottomAdGrid = ((MyGridView) bottomAdLayout
				.findViewById(R.id.fragment_bookstore_ad_gridview));
		bottomAdItems = new ArrayList<HomeItem>();
		bottomAdAdapter = new AdGridAdapter(SNApplication.getInstance(), bottomAdItems,
				false);
		bottomAdGrid.setAdapter(bottomAdAdapter);
		bottomAdGrid.setTag(5);
		bottomAdGrid.setOnItemClickListener(this);

		recommendLayout = (LinearLayout) view
				.findViewById(R.id.fragment_bookstore_publish_recommend_layout);
		View recommendMoreButton = recommendLayout
				.findViewById(R.id.fragment_bookstore_module_gridview_more_btn);
		// The recommended section has no "more" action, so its button is hidden and gets no
		// listener.
		recommendMoreButton.setVisibility(View.GONE);
		recommendTitle = (TextView) recommendLayout
				.findViewById(R.id.fragment_bookstore_module_gridview_title);
		recommendGrid = ((MyGridView) recommendLayout
				.findViewById(R.id.fragment_bookstore_module_gridview));
		recommendAdapter = new BookGridAdapter(getActivity(), recommendModule,
				false);
		recommendGrid.setAdapter(recommendAdapter);
		recommendGrid.setTag(1);
		recommendGrid.setOnItemClickListener(this);

		rankLayout = (LinearLayout) view
				.findViewById(R.id.fragment_bookstore_publish_rank_layout);
		rankTitle = (TextView) rankLayout
				.findViewById(R.id.fragment_bookstore_module_gridview_title);
		rankMoreButton = (Button) rankLayout
				.findViewById(R.id.fragment_bookstore_module_gridview_more_btn);
		rankMoreButton.setTypeface(SNApplication.getInstance().defaultTypeface);
		rankMoreButton.setOnClickListener(this);
		rankGrid = ((MyGridView) rankLayout
				.findViewById(R.id.fragment_bookstore_module_gridview));
		rankAdapter = new BookGridAdapter(getActivity(), rankModule, false);
		rankGrid.setAdapter(rankAdapter);
		rankGrid.setTag(2);
		rankGrid.setOnItemClickListener(this);

		specialLayout = (LinearLayout) view
				.findViewById(R.id.fragment_bookstore_publish_special_layout);
		specialTitle = (TextView) specialLayout
				.findViewById(R.id.fragment_bookstore_module_listview_title);
		specialMoreButton = (Button) specialLayout
				.findViewById(R.id.fragment_bookstore_module_listview_more_btn);
		specialMoreButton.setTypeface(SNApplication.getInstance().defaultTypeface);
		specialMoreButton.setOnClickListener(this);
		specialList = ((MeasuredListView) specialLayout
				.findViewById(R.id.fragment_bookstore_module_listview));
		specialAdapter = new BookTitleListAdapter(getActivity(), specialModule);
		specialList.setAdapter(specialAdapter);
		specialList.setTag(3);
		specialList.setOnItemClickListener(this);

		newBookLayout = (LinearLayout) view
				.findViewById(R.id.fragment_bookstore_publish_new_book_layout);
		newBookTitle = (TextView) newBookLayout
				.findViewById(R.id.fragment_bookstore_module_gridview_title);
		newBookMoreButton = (Button) newBookLayout
				.findViewById(R.id.fragment_bookstore_module_gridview_more_btn);
		newBookMoreButton.setTypeface(SNApplication.getInstance().defaultTypeface);
		newBookMoreButton.setOnClickListener(this);
		newBookGrid = ((MyGridView) newBookLayout
				.findViewById(R.id.fragment_bookstore_module_gridview));
		newBookAdapter = new BookGridAdapter(getActivity(), newBookModule,
				false);
		newBookGrid.setAdapter(newBookAdapter);
		newBookGrid.setTag(4);
		newBookGrid.setOnItemClickListener(this);

		// This fragment is passed as the click listener, so onClick's reload_btn branch can
		// restart the load with a fresh task.
		startLoad(loadingLayout, this, new PublishPageLoadTask(this));
		return view;
	}

	@Override
	public final void onRefreshComplete() {
		// A new task is created for each refresh because an AsyncTask instance can execute only
		// once.
		if (DeviceUtils.isNetworkAvailable(getActivity())) {
			new PublishPageLoadTask(this).execute();
		} else {
			refreshView.postDelayed(new PublishRetryTask(this), 500);
		}
	}

	/**
	 * The id is sent as a String extra under "bookId", not as a long.
	 */
	private void openBookDetail(long bookId) {
		String bookIdStr = String.valueOf(bookId);
		Intent i = new Intent(getActivity(), BookDetailActivity.class);
		i.putExtra("bookId", bookIdStr);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the stored fields. The rank list uses rankId
		// "10003", new books use "10004", and the special list uses the int extra
		// "rankOrOnSaleList" of 1001 instead of a rankId.
		if (v == rankMoreButton) {
			Intent i = new Intent(getActivity(), RankDetailActivity.class);
			i.putExtra("rankId", "10003");
			i.putExtra("title", rankModule.getName());
			startActivity(i);
			Log.d("debug", ">>>>>>>>>>>>>>>>rankMoreBtn>>>>>>>>>>>>>>");
			// Built to fit the key layout "pageId$@$clickNumber$@$id", for example "2$@$206$@$"
			// with an empty id field.
			String eventInfo = new StringBuffer().append("2").append("$@$")
					.append("206").append("$@$").toString();
			StatisticsProcessor.setCustomEvent("info_click",
					"pageId$@$clickNumber$@$id", eventInfo);
		} else if (v == newBookMoreButton) {
			Intent i = new Intent(getActivity(), RankDetailActivity.class);
			i.putExtra("rankId", "10004");
			i.putExtra("title", newBookModule.getName());
			startActivity(i);
			Log.d("debug", ">>>>>>>>>>>>>>>>newbookMoreBtn>>>>>>>>>>>>>>");
			String eventInfo = new StringBuffer().append("2").append("$@$")
					.append("208").append("$@$").toString();
			StatisticsProcessor.setCustomEvent("info_click",
					"pageId$@$clickNumber$@$id", eventInfo);

		} else if (v == specialMoreButton) {
			Log.d("debug", ">>>>>>>>>>>>>>>>specialMoreBtn>>>>>>>>>>>>>>");
			Intent i = new Intent(getActivity(), RankDetailActivity.class);
			i.putExtra("rankOrOnSaleList", 1001);
			i.putExtra("title", specialModule.getName());
			startActivity(i);
			Log.d("debug", ">>>>>>>>>>>>>>>>specialMoreBtn>>>>>>>>>>>>>>");
			String eventInfo = new StringBuffer().append("2").append("$@$")
					.append("207").append("$@$").toString();
			StatisticsProcessor.setCustomEvent("info_click",
					"pageId$@$clickNumber$@$id", eventInfo);
		} else if (R.id.reload_btn == v.getId()) {
			startLoad(loadingLayout, this, new PublishPageLoadTask(this));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Unboxes the Integer tag set in createView; a tag outside 0–5 matches no case and nothing
		// happens.
		switch ((Integer) parent.getTag()) {
		case 0:
			Log.d("debug", "topGridView >>> " + topAdItems.get(position).getDisplayName());
			HomeItem adItem = topAdItems.get(position);
			// Target type 1 opens a special subject by columnId, 2 opens book detail, and 6 opens
			// an inner link URL; other types are ignored.
			switch (adItem.getTargetType()) {
			case 1:
				Intent subjectIntent = new Intent(getActivity(),
						SpecialSubjectActivity.class);
				subjectIntent.putExtra("columnId", String.valueOf(adItem.getTargetId()));
				subjectIntent.putExtra("title", adItem.getName());
				startActivity(subjectIntent);
				break;
			case 2:
				openBookDetail(adItem.getTargetId());
				break;
			case 6:
				Intent linkIntent = new Intent(getActivity(), InnerLinkActivity.class);
				linkIntent.putExtra("url", adItem.getLinkUrl());
				linkIntent.putExtra("title", adItem.getName());
				startActivity(linkIntent);
				break;
			default:
				break;
			}
			break;
		case 1:
			Log.d(
					"debug",
					"recommendGridView >>> "
							+ recommendModule.getBooks().get(position).getTitle());
			openBookDetail(recommendModule.getBooks().get(position).getBookId());
			// The click number is the position plus 209, so position 0 produces "2$@$209$@$"
			// followed by that book's id.
			String eventInfo1 = new StringBuffer().append("2").append("$@$")
					.append(position + 209).append("$@$")
					.append(recommendModule.getBooks().get(position).getBookId()).toString();

			StatisticsProcessor.setCustomEvent("info_click",
					"pageId$@$clickNumber$@$id", eventInfo1);
			break;
		// Clicks in the rank, special and new-book sections open book detail without recording an
		// event.
		case 2:
			Log.d("debug", "rankGridView >>> "
					+ rankModule.getBooks().get(position).getTitle());
			openBookDetail(rankModule.getBooks().get(position).getBookId());
			break;
		case 3:
			Log.d("debug", "specialListView >>> "
					+ specialModule.getBooks().get(position).getTitle());
			openBookDetail(specialModule.getBooks().get(position).getBookId());
			break;
		case 4:
			Log.d("debug", "newbookGridView >>> "
					+ newBookModule.getBooks().get(position).getTitle());
			openBookDetail(newBookModule.getBooks().get(position).getBookId());
			break;
		case 5:
			// Bottom ads always open SpecialSubjectActivity with the target id as columnId,
			// whatever the target type, and are logged with click number 204.
			Intent i = new Intent(getActivity(), SpecialSubjectActivity.class);
			i.putExtra("columnId", String.valueOf(bottomAdItems.get(position)
					.getTargetId()));
			i.putExtra("title", bottomAdItems.get(position).getName());
			startActivity(i);
			Log.d("debug",
					"bottomGridView >>> " + bottomAdItems.get(position).getTargetId());
			String eventInfo = new StringBuffer().append("2").append("$@$")
					.append("204").append("$@$")
					.append(bottomAdItems.get(position).getTargetId()).toString();
			StatisticsProcessor.setCustomEvent("info_click",
					"pageId$@$clickNumber$@$id", eventInfo);
			break;
		}
	}

	// Loads the page when online, showing the loading view first; offline shows the retry view
	private void startLoad(LinearLayout layout, View.OnClickListener listener, AsyncTask<Void, Void, ApiResponse> task) {
		// The network is checked here, so a caller can pass a task without checking first; when
		// offline, the task is never executed and the layout shows the no-network error wired to
		// listener.
		if (DeviceUtils.isNetworkAvailable(getActivity())) {
			showLoading(layout);
			task.execute();
		} else {
			showNoNetworkError(layout, listener);
		}
	}
}
