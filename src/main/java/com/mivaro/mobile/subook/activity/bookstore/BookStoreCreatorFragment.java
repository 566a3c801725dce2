/*
 * Builds a bookstore home screen of a top ad grid, a recommended list with a featured header book,
 * boys' and girls' sections (each with a grid, a list and up to four category buttons), a new-book
 * grid and a bottom ad grid. createView inflates and wires every view and adapter, then
 * startLoading runs BookStoreLoadTask when the network is up. The static bindData pushes the
 * loaded sections and ad items into the views. All clicks come back to this fragment: onClick
 * branches on the view id, while onItemClick branches on the integer tag that createView put on
 * each AdapterView. Pull-to-refresh reloads through onRefreshComplete, retrying every 500 ms while
 * offline.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookstore.AdGridAdapter;
import com.mivaro.mobile.subook.adapter.bookstore.BookGridAdapter;
import com.mivaro.mobile.subook.adapter.bookstore.BookListAdapter;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.AreaInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.view.MyGridView;
import com.mivaro.mobile.subook.utils.view.MeasuredListView;
import com.mivaro.mobile.subook.utils.view.OnRefreshCompleteListener;
import com.mivaro.mobile.subook.utils.view.PullToRefreshView;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the one click, item-click and refresh listener for all its child views, so each handler
 * must tell its sources apart by view id or by tag.
 */
public class BookStoreCreatorFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener, OnRefreshCompleteListener {

	LinearLayout loadingLayout;

	PullToRefreshView refreshView;

	LinearLayout topAdLayout;
	private LinearLayout recommendLayout;
	LinearLayout boysAttentionLayout;
	LinearLayout girlsAttentionLayout;
	private LinearLayout newBookLayout;
	LinearLayout bottomAdLayout;

	private MyGridView topAdGridView;
	private MyGridView bottomAdGridView;

	TextView recommendTitle;
	TextView boysAttentionTitle;
	TextView girlsAttentionTitle;
	TextView newBookTitle;

	private MyGridView boysGridView;
	private MyGridView girlsGridView;
	private MyGridView newBookGridView;

	private MeasuredListView recommendListView;
	private MeasuredListView boysListView;
	private MeasuredListView girlsListView;

	private Button newBookMoreButton;

	BookListAdapter recommendListAdapter;
	BookGridAdapter boysGridAdapter;
	BookGridAdapter girlsGridAdapter;
	BookGridAdapter newBookGridAdapter;
	BookListAdapter boysListAdapter;
	BookListAdapter girlsListAdapter;

	AdGridAdapter topAdAdapter;
	AdGridAdapter bottomAdAdapter;

	/**
	 * Ad item lists handed to the two ad adapters at creation; bindData reads their sizes and only
	 * calls notifyDataSetChanged, never passing the adapters a new list.
	 */
	List<HomeItem> topItems;
	List<HomeItem> bottomItems;

	LinearLayout recommendHeaderView;

	/**
	 * Section data read by bindData and the click handlers; each click path indexes into
	 * getBooks() or getAreas(), so these must be set before views can be clicked.
	 */
	BookRankSection recommendSection;
	BookRankSection boysSection;
	BookRankSection girlsSection;
	BookRankSection newBookSection;

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup group) {

		// Inflated with a null parent, so layout params in the root of the XML are not applied
		// against a container.
		View layout = inflater.inflate(R.layout.fragment_bookstore_creator,
				null);

		loadingLayout = (LinearLayout) layout
				.findViewById(R.id.loading_layout);

		refreshView = (PullToRefreshView) layout
				.findViewById(R.id.pull_refresh_view);
		// The pull-to-refresh view reports finished pulls to onRefreshComplete on this fragment.
		refreshView.setTextTypeface(SNApplication.getInstance().bookTypeface);
		refreshView.setOnRefreshListener(this);

		topAdLayout = (LinearLayout) layout
				.findViewById(R.id.fragment_bookstore_creator_top_ad_layout);
		bottomAdLayout = (LinearLayout) layout
				.findViewById(R.id.fragment_bookstore_creator_bottom_ad_layout);

		topAdGridView = (MyGridView) topAdLayout
				.findViewById(R.id.fragment_bookstore_ad_gridview);
		topItems = new ArrayList<HomeItem>();
		topAdAdapter = new AdGridAdapter(SNApplication.getInstance(), topItems,
				true);
		topAdGridView.setAdapter(topAdAdapter);
		// Tags 0 to 5 pick the branch in onItemClick: 0 top ads, 1 recommend list, 2 boys grid and
		// list, 3 girls grid and list, 4 new-book grid, 5 bottom ads.
		topAdGridView.setTag(0);
		topAdGridView.setOnItemClickListener(this);

		bottomAdGridView = (MyGridView) bottomAdLayout
				.findViewById(R.id.fragment_bookstore_ad_gridview);
		bottomItems = new ArrayList<HomeItem>();
		bottomAdAdapter = new AdGridAdapter(SNApplication.getInstance(),
				bottomItems, false);
		bottomAdGridView.setAdapter(bottomAdAdapter);
		// Only the bottom ad grid gets a white background; the top grid keeps the layout's.
		bottomAdGridView.setBackgroundColor(SNApplication.getInstance()
				.getApplicationContext().getResources()
				.getColor(R.color.white));
		bottomAdGridView.setTag(5);
		bottomAdGridView.setOnItemClickListener(this);

		recommendLayout = (LinearLayout) layout
				.findViewById(R.id.fragment_bookstore_creator_recommend_layout);
		recommendTitle = (TextView) recommendLayout
				.findViewById(R.id.fragment_bookstore_creator_recommend_title);
		recommendListView = (MeasuredListView) recommendLayout
				.findViewById(R.id.fragment_bookstore_creator_recommend_listview);

		// The section may not be loaded yet at this point; bindData later gives each adapter its
		// section through setSection before notifying it.
		recommendListAdapter = new BookListAdapter(getActivity(),
				recommendSection, true);
		recommendHeaderView = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(
						R.layout.fragment_bookstore_creator_recommend_header,
						null);

		// Because a header is added, ListView item positions count it as position 0, so
		// onItemClick's position lines up with the index of the header's book 0 in the section.
		recommendListView.addHeaderView(recommendHeaderView);
		recommendHeaderView.setTag(0);
		recommendHeaderView.setOnClickListener(this);
		recommendListView.setAdapter(recommendListAdapter);
		recommendListView.setTag(1);
		recommendListView.setOnItemClickListener(this);

		boysAttentionLayout = (LinearLayout) layout
				.findViewById(R.id.fragment_bookstore_creator_boys_attention_layout);
		boysAttentionTitle = (TextView) boysAttentionLayout
				.findViewById(R.id.fragment_bookstore_creator_attention_title);
		boysGridView = (MyGridView) boysAttentionLayout
				.findViewById(R.id.fragment_bookstore_creator_attention_gridview);
		boysListView = (MeasuredListView) boysAttentionLayout
				.findViewById(R.id.fragment_bookstore_creator_attention_listview);
		// Tag 2 on the category buttons is what openAttentionCategory uses to choose the boys'
		// section.
		setupAttentionButtons(2, boysAttentionLayout);

		boysGridAdapter = new BookGridAdapter(getActivity(), boysSection, true);
		boysGridView.setAdapter(boysGridAdapter);
		boysGridView.setTag(2);
		boysGridView.setOnItemClickListener(this);

		// The boys' list shares tag 2 with the boys' grid; onItemClick tells them apart by adapter
		// type.
		boysListAdapter = new BookListAdapter(getActivity(), boysSection, false);
		boysListView.setAdapter(boysListAdapter);
		boysListView.setTag(2);
		boysListView.setOnItemClickListener(this);

		girlsAttentionLayout = (LinearLayout) layout
				.findViewById(R.id.fragment_bookstore_creator_girls_attention_layout);
		girlsAttentionTitle = (TextView) girlsAttentionLayout
				.findViewById(R.id.fragment_bookstore_creator_attention_title);
		girlsGridView = (MyGridView) girlsAttentionLayout
				.findViewById(R.id.fragment_bookstore_creator_attention_gridview);
		girlsListView = (MeasuredListView) girlsAttentionLayout
				.findViewById(R.id.fragment_bookstore_creator_attention_listview);
		// Tag 3 routes the girls' category buttons to the girls' section in openAttentionCategory.
		setupAttentionButtons(3, girlsAttentionLayout);

		girlsGridAdapter = new BookGridAdapter(getActivity(), girlsSection,
				true);
		girlsGridView.setAdapter(girlsGridAdapter);
		girlsGridView.setTag(3);
		girlsGridView.setOnItemClickListener(this);

		girlsListAdapter = new BookListAdapter(getActivity(), girlsSection,
				false);
		girlsListView.setAdapter(girlsListAdapter);
		girlsListView.setTag(3);
		girlsListView.setOnItemClickListener(this);

		newBookLayout = (LinearLayout) layout
				.findViewById(R.id.fragment_bookstore_creator_newbook_layout);
		newBookTitle = (TextView) newBookLayout
				.findViewById(R.id.fragment_bookstore_module_gridview_title);
		newBookMoreButton = (Button) newBookLayout
				.findViewById(R.id.fragment_bookstore_module_gridview_more_btn);
		newBookMoreButton.setTypeface(SNApplication.getInstance().bookTypeface);
		newBookMoreButton.setTag(1);
		newBookMoreButton.setOnClickListener(this);
		newBookGridView = (MyGridView) newBookLayout
				.findViewById(R.id.fragment_bookstore_module_gridview);
		newBookGridAdapter = new BookGridAdapter(getActivity(), newBookSection,
				false);
		newBookGridView.setAdapter(newBookGridAdapter);
		newBookGridView.setTag(4);
		newBookGridView.setOnItemClickListener(this);

		// Started last so every view and adapter that bindData touches already exists.
		startLoading(loadingLayout, this, new BookStoreLoadTask(this));

		return layout;
	}

	/**
	 * Gives the four category buttons of one section the book typeface, the section's tag (2 or 3)
	 * and this fragment as click listener; the button id later supplies the category index 0 to 3.
	 */
	private void setupAttentionButtons(int tag, View view) {
		Button attentionButton1 = (Button) view
				.findViewById(R.id.fragment_bookstore_creator_attention_tag1);
		attentionButton1.setTypeface(SNApplication.getInstance().bookTypeface);
		attentionButton1.setTag(tag);
		attentionButton1.setOnClickListener(this);

		Button attentionButton2 = (Button) view
				.findViewById(R.id.fragment_bookstore_creator_attention_tag2);
		attentionButton2.setTypeface(SNApplication.getInstance().bookTypeface);
		attentionButton2.setTag(tag);
		attentionButton2.setOnClickListener(this);

		Button attentionButton3 = (Button) view
				.findViewById(R.id.fragment_bookstore_creator_attention_tag3);
		attentionButton3.setTypeface(SNApplication.getInstance().bookTypeface);
		attentionButton3.setTag(tag);
		attentionButton3.setOnClickListener(this);

		Button attentionButton4 = (Button) view
				.findViewById(R.id.fragment_bookstore_creator_attention_tag4);
		attentionButton4.setTypeface(SNApplication.getInstance().bookTypeface);
		attentionButton4.setTag(tag);
		attentionButton4.setOnClickListener(this);

	}

	// Fills all sections with the data delivered by the load task.
	static void bindData(BookStoreCreatorFragment fragment) {
		// An ad block with fewer than two items is hidden entirely; this method only hides, it
		// never makes a block visible again.
		if (fragment.topItems.size() < 2) {
			fragment.topAdLayout.setVisibility(View.GONE);
		}
		if (fragment.bottomItems.size() < 2) {
			fragment.bottomAdLayout.setVisibility(View.GONE);
		}
		// Notifying is enough here because the adapters were built on topItems and bottomItems
		// themselves.
		fragment.topAdAdapter.notifyDataSetChanged();
		fragment.bottomAdAdapter.notifyDataSetChanged();

		fragment.recommendTitle.setText(fragment.recommendSection.getName());
		fragment.recommendTitle.setTypeface(SNApplication.getInstance().bookTypeface);
		fragment.recommendListAdapter.setSection(fragment.recommendSection);
		fragment.recommendListAdapter.notifyDataSetChanged();

		// The header shows book 0 of the recommended section, so that section needs at least one
		// book or get(0) throws IndexOutOfBoundsException.
		BookSummary firstBook = fragment.recommendSection.getBooks().get(0);
		ImageView cover = (ImageView) fragment.recommendHeaderView
				.findViewById(R.id.fragment_bookstore_creator_recommend_cover);
		// The cover is loaded with this fragment as owner and loading_image shown until the image
		// arrives.
		ImageLoader.loadImage(fragment, firstBook.getCover(), cover,
				R.drawable.loading_image);
		TextView bookName = (TextView) fragment.recommendHeaderView
				.findViewById(R.id.fragment_bookstore_creator_recommend_book_name);
		bookName.setText(firstBook.getTitle());
		bookName.setTypeface(SNApplication.getInstance().bookTypeface);
		TextView author = (TextView) fragment.recommendHeaderView
				.findViewById(R.id.fragment_bookstore_creator_recommend_author);
		author.setText(firstBook.getAuthor());
		author.setTypeface(SNApplication.getInstance().defaultTypeface);
		TextView summary = (TextView) fragment.recommendHeaderView
				.findViewById(R.id.fragment_bookstore_creator_recommend_abstract);
		summary.setText(firstBook.getBookIntro());
		summary.setTypeface(SNApplication.getInstance().defaultTypeface);

		fragment.boysAttentionTitle.setText(fragment.boysSection.getName());
		fragment.boysAttentionTitle.setTypeface(SNApplication.getInstance().bookTypeface);
		fragment.boysGridAdapter.setSection(fragment.boysSection);
		fragment.boysGridAdapter.notifyDataSetChanged();
		fragment.boysListAdapter.setSection(fragment.boysSection);
		fragment.boysListAdapter.notifyDataSetChanged();
		// Shows and labels one button per category of the section, up to four.
		bindAttentionTags(fragment.boysAttentionLayout, fragment.boysSection);

		fragment.girlsAttentionTitle.setText(fragment.girlsSection.getName());
		fragment.girlsAttentionTitle.setTypeface(SNApplication.getInstance().bookTypeface);
		fragment.girlsGridAdapter.setSection(fragment.girlsSection);
		fragment.girlsGridAdapter.notifyDataSetChanged();
		fragment.girlsListAdapter.setSection(fragment.girlsSection);
		fragment.girlsListAdapter.notifyDataSetChanged();
		bindAttentionTags(fragment.girlsAttentionLayout, fragment.girlsSection);

		fragment.newBookTitle.setText(fragment.newBookSection.getName());
		fragment.newBookTitle.setTypeface(SNApplication.getInstance().bookTypeface);
		// The new-book grid has no list or category buttons, so only its title and grid are bound.
		fragment.newBookGridAdapter.setSection(fragment.newBookSection);
		fragment.newBookGridAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onRefreshComplete() {

		// Offline, no load is attempted; RefreshRetryTask is posted 500 ms later on the refresh
		// view, and this check repeats whenever that task leads back here.
		if (!DeviceUtils.isNetworkAvailable(getActivity())) {
			refreshView.postDelayed(new RefreshRetryTask(this),
					500L);

		} else {
			// A fresh task is created each time because an AsyncTask instance can be executed only
			// once.
			new BookStoreLoadTask(this).execute(new Void[0]);
		}

	}

	@Override
	public void onClick(View view) {
		// Branches on view id rather than tag, since the four category buttons of both sections
		// share ids and differ only by tag.
		int id = view.getId();

		switch (id) {
		case R.id.reload_btn:
			// Reloads through startLoading, which shows the loading view again or the no-network
			// view.
			startLoading(loadingLayout, this, new BookStoreLoadTask(this));
			break;

		case R.id.fragment_bookstore_creator_attention_tag1:
			// The case picks the category index from which button was clicked;
			// openAttentionCategory picks the section from the button's tag.
			openAttentionCategory(view, 0);
			break;

		case R.id.fragment_bookstore_creator_attention_tag2:
			openAttentionCategory(view, 1);
			break;

		case R.id.fragment_bookstore_creator_attention_tag3:
			openAttentionCategory(view, 2);
			break;

		case R.id.fragment_bookstore_creator_attention_tag4:
			openAttentionCategory(view, 3);
			break;

		case R.id.fragment_bookstore_creator_recommend_first:
			Log.d("debug", "headerView >>> "
					+ recommendSection.getBooks().get(0).getTitle());
			openBookDetail(recommendSection.getBooks().get(0)
					.getBookId());
			// Builds the event value from three fields joined by "$@$"; for book id 42 it becomes
			// "2$@$42$@$308".
			StringBuffer sb1 = new StringBuffer("2$@$");
			sb1.append(recommendSection.getBooks().get(0)
					.getBookId())
					.append("$@$308");
			StatisticsProcessor.setCustomEvent("info_click",
					"pageId$@$clickNumber$@$id", sb1.toString());
			break;

		case R.id.fragment_bookstore_module_gridview_more_btn:
			Log.d("debug", ">>>>>>>>>>>>>>>>newbookMoreBtn>>>>>>>>>>>>>>");
			Intent linkIntent = new Intent(getActivity(),
					RankDetailActivity.class);
			// Opens the rank detail screen with the fixed rank id "10005" and the new-book
			// section's name as title.
			linkIntent.putExtra(
					"rankId",
					"10005");
			linkIntent.putExtra("title",
					newBookSection.getName());
			startActivity(linkIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tag is unboxed from Integer, which works because createView gave every AdapterView
		// using this listener an int tag.
		switch ((Integer) parent.getTag()) {
		case 0:
			Log.d("debug", "topGridView >>> " + position);
			HomeItem topBanner = (HomeItem) topItems
					.get(position);
			// Target type 1 opens a subject screen by column id, 2 opens book details and 6 opens
			// an in-app link; any other type does nothing.
			switch (topBanner.getTargetType()) {
			case 1:
				Intent i = new Intent(getActivity(),
						SpecialSubjectActivity.class);
				// The numeric target id is sent as a String extra under "columnId".
				i.putExtra("columnId", String.valueOf(topBanner.getTargetId()));
				i.putExtra("title", topBanner.getName());
				startActivity(i);
				break;

			case 2:
				openBookDetail(topBanner.getTargetId());
				break;

			case 6:
				Intent linkIntent = new Intent(getActivity(),
						InnerLinkActivity.class);
				linkIntent.putExtra("url", topBanner.getLinkUrl());
				linkIntent.putExtra("title", topBanner.getName());
				startActivity(linkIntent);
				break;

			}
			break;

		case 1:
			Log.d("debug", "recommendListView >>> "
					+ recommendSection.getBooks().get(position).getTitle());
			openBookDetail(recommendSection.getBooks().get(position)
					.getBookId());
			// The click number is position plus 310, so tapping position 2 on book id 42 records
			// "2$@$42$@$312".
			StringBuffer sb2 = new StringBuffer("2$@$");
			sb2.append(recommendSection.getBooks().get(position)
					.getBookId())
					.append("$@$").append(position + 310);
			StatisticsProcessor.setCustomEvent("info_click",
					"pageId$@$clickNumber$@$id", sb2.toString());
			break;

		case 2:
			// Grid and list share tag 2, so the adapter type decides how position maps into the
			// section's books.
			if (parent.getAdapter() instanceof BookGridAdapter) {
				Log.d("debug", "boyAttentionGV >>> "
						+ boysSection.getBooks().get(position).getTitle());
				openBookDetail(boysSection.getBooks().get(position)
						.getBookId());
			} else if (parent.getAdapter() instanceof BookListAdapter) {
				// List rows are offset by three into the books, so list row 0 opens book index 3
				// of the section.
				Log.d("debug", "boyAttentionLV >>> "
						+ boysSection.getBooks().get(position + 3).getTitle());
				openBookDetail(boysSection.getBooks().get(position + 3)
						.getBookId());
			}
			// Records "3$@$306$@$" followed by a book id, for example "3$@$306$@$42" when that id
			// is 42.
			StringBuffer sb3 = new StringBuffer("3$@$");
			sb3.append(306).append("$@$")
					.append(boysSection.getBooks().get(position)
							.getBookId());
			StatisticsProcessor.setCustomEvent("info_click",
					"pageId$@$clickNumber$@$id", sb3.toString());
			break;

		case 3:
			// Same grid-or-list split as the boys' case, with list rows again offset by three.
			if (parent.getAdapter() instanceof BookGridAdapter) {
				Log.d("debug", "girlAttentionGV >>> "
						+ girlsSection.getBooks().get(position).getTitle());
				openBookDetail(girlsSection.getBooks().get(position)
						.getBookId());
			} else if (parent.getAdapter() instanceof BookListAdapter) {
				Log.d("debug", "girlAttentionLV >>> "
						+ girlsSection.getBooks().get(position + 3).getTitle());
				openBookDetail(girlsSection.getBooks().get(position + 3)
						.getBookId());
			}
			// Records the same three-field value as the boys' case, with 307 in the middle field.
			StringBuffer sb4 = new StringBuffer("3$@$");
			sb4.append(307).append("$@$")
					.append(girlsSection.getBooks().get(position)
							.getBookId());
			StatisticsProcessor.setCustomEvent("info_click",
					"pageId$@$clickNumber$@$id", sb4.toString());
			break;

		case 4:
			Log.d("debug", "newbookGridView >>> "
					+ newBookSection.getBooks().get(position).getTitle());
			openBookDetail(newBookSection.getBooks().get(position)
					.getBookId());
			break;

		// Bottom ads always open SpecialSubjectActivity with the item's target id, whatever its
		// target type.
		case 5:
			Log.d("debug", "bottomGridView >>> " + position);
			Intent i = new Intent(getActivity(), SpecialSubjectActivity.class);
			i.putExtra("columnId", String.valueOf(bottomItems
					.get(position).getTargetId()));
			i.putExtra("title", bottomItems.get(position)
					.getName());
			startActivity(i);
			StringBuffer sb5 = new StringBuffer("3$@$");
			// For target id 9 the value is "3$@$304$@$9".
			sb5.append(304).append("$@$")
					.append(bottomItems.get(position)
							.getTargetId());
			StatisticsProcessor.setCustomEvent("info_click",
					"pageId$@$clickNumber$@$id", sb5.toString());
			break;

		default:
			break;
		}

	}

	/**
	 * Book ids are passed to BookDetailActivity as a String extra under "bookId", for example 42
	 * becomes "42".
	 */
	private void openBookDetail(long bookId) {

		String bookId2 = String.valueOf(bookId);
		Intent i = new Intent(getActivity(), BookDetailActivity.class);
		i.putExtra("bookId", bookId2);
		startActivity(i);

	}

	/**
	 * The button's tag (2 boys, 3 girls) selects the section and index selects the category within
	 * it; any other tag does nothing.
	 */
	private void openAttentionCategory(View view, int index) {
		int tag = (Integer) view.getTag();

		switch (tag) {
		case 2:
			Log.d("debug",
					">>>>>>>>>>>>>>>>TAG1>>>>>>>>>>>>>>"
							+ boysSection.getAreas()
									.get(index).getAreaName());
			Intent tag1Intent = new Intent(getActivity(),
					CategoryDetailActivity.class);
			// The category id is wrapped as a Long extra, so the receiver has to read "categoryId"
			// as a long.
			tag1Intent.putExtra("categoryId", Long.valueOf(boysSection.getAreas()
					.get(index).getCategoryId()));
			tag1Intent.putExtra("categoryName", boysSection.getAreas()
					.get(index).getAreaName());
			startActivity(tag1Intent);
			break;

		case 3:
			Log.d("debug",
					">>>>>>>>>>>>>>>>TAG1>>>>>>>>>>>>>>"
							+ girlsSection.getAreas()
									.get(index).getAreaName());
			Intent tag1Intent1 = new Intent(getActivity(),
					CategoryDetailActivity.class);
			tag1Intent1.putExtra("categoryId", Long.valueOf(girlsSection.getAreas()
			.get(index).getCategoryId()));
			tag1Intent1.putExtra("categoryName", girlsSection.getAreas()
			.get(index).getAreaName());
			startActivity(tag1Intent1);
			break;
		}

	}

	/**
	 * Looks the four buttons up inside the given section layout, so the same ids resolve to that
	 * section's own buttons.
	 */
	private static void bindAttentionTags(View view, BookRankSection section) {
		List<AreaInfo> list = section.getAreas();
		Button btn1 = (Button) view
				.findViewById(R.id.fragment_bookstore_creator_attention_tag1);
		Button btn2 = (Button) view
				.findViewById(R.id.fragment_bookstore_creator_attention_tag2);
		Button btn3 = (Button) view
				.findViewById(R.id.fragment_bookstore_creator_attention_tag3);
		Button btn4 = (Button) view
				.findViewById(R.id.fragment_bookstore_creator_attention_tag4);

		// Zero categories, or more than four, hide all four buttons. For one to three categories,
		// only the buttons in use are made visible and labeled; the others are hidden.
		switch (list.size()) {

		case 0:
		default:
			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.GONE);
			btn4.setVisibility(View.GONE);

			break;

		// Each case sets visibility on all four buttons, so a reload with fewer categories hides
		// the buttons left over from an earlier bind.
		case 1:
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.GONE);
			btn4.setVisibility(View.GONE);
			btn1.setVisibility(View.VISIBLE);
			btn1.setText(list.get(0).getAreaName());
			break;

		case 2:
			btn3.setVisibility(View.GONE);
			btn4.setVisibility(View.GONE);
			btn1.setVisibility(View.VISIBLE);
			btn1.setText(list.get(0).getAreaName());
			btn2.setVisibility(View.VISIBLE);
			btn2.setText(list.get(1).getAreaName());
			break;

		case 3:
			btn4.setVisibility(View.GONE);
			btn1.setVisibility(View.VISIBLE);
			btn1.setText(list.get(0).getAreaName());
			btn2.setVisibility(View.VISIBLE);
			btn2.setText(list.get(1).getAreaName());
			btn3.setVisibility(View.VISIBLE);
			btn3.setText(list.get(2).getAreaName());
			break;

		// Exactly four categories fill every button in order, list index 0 to button 1 through
		// index 3 to button 4.
		case 4:
			btn1.setVisibility(View.VISIBLE);
			btn1.setText(list.get(0).getAreaName());
			btn2.setVisibility(View.VISIBLE);
			btn2.setText(list.get(1).getAreaName());
			btn3.setVisibility(View.VISIBLE);
			btn3.setText(list.get(2).getAreaName());
			btn4.setVisibility(View.VISIBLE);
			btn4.setText(list.get(3).getAreaName());
			break;

		}
	}


	// Loads the page when online, showing the loading view first; offline shows the retry view
	private void startLoading(LinearLayout layout, View.OnClickListener listener, AsyncTask<Void, Void, ApiResponse> task) {
		// The network check comes first so an offline start never runs the task and shows the
		// retry view instead.
		if (DeviceUtils.isNetworkAvailable(getActivity())) {
			showLoading(layout);
			task.execute();
		} else {
			showNoNetworkError(layout, listener);
		}
	}
}
