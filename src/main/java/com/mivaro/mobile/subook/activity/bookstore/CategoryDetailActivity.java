/*
 * Shows the books of one category in a list below a grid of categories, and loads them through a
 * background task keyed by category id. onCreate reads the category id and name from the launching
 * intent and wires the grid, the list and the scroll and click listeners back to this activity. It
 * then starts the first load. Static helpers give those listener classes access to the activity's
 * state, so they can reset the book list, request another category, refresh the grid or mark the
 * activity finished. Each new task takes the loadMore flag in its constructor, so
 * showLoadingFooter must run before the load it is meant to affect.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.bookstore.RankDetailAdapter;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.book.CategoryRef;

import java.util.ArrayList;

public class CategoryDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = CategoryDetailActivity.class.getSimpleName();
	LinearLayout dataArea, loadLayout;
	GridView categoryGrid;
	ListView rankDetailList;
	CategoryGridAdapter gridAdapter;
	RankDetailAdapter adapter;
	View footerView;
	boolean refreshing = false;
	long categoryId = 0;
	long currentCategoryId = 0;
	private String categoryName;
	ArrayList<CategoryRef> categoryRefs = new ArrayList<CategoryRef>();
	ArrayList<Book> books = null;
	int offset = 0;
	int pageSize = 20;
	int pageIndex = 1;
	boolean loadMore = true;
	boolean hasMore = false;
	int itemCount = 0;
	private CategoryLoadTask categoryLoadTask = null;
	boolean finished = false;
	// State of the category grid: one row, two rows or all rows, and the chosen cell
	boolean singleRow = false;
	boolean expanded = false;
	boolean moreToggled = false;
	boolean allSelected = true;
	int selectedIndex = 0;
	int pageCount = 0;
	// True while a next page (not a new category) is loading
	boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_detail);
		className = this.getResources().getString(
				R.string.activity_booksrore_sortactivities);
		// The footer comes from the base activity. It is attached to the list below, before
		// setAdapter, because older ListView versions require footers to be added before the
		// adapter is set.
		footerView = createListFooter(this);
		dataArea = (LinearLayout) this
				.findViewById(R.id.bookstore_category_data_area);

		loadLayout = (LinearLayout) this.findViewById(R.id.loadlayout);
		showLoading(loadLayout);
		categoryGrid = (GridView) findViewById(R.id.category);
		rankDetailList = (ListView) findViewById(R.id.rank_detail_lv);
		rankDetailList.addFooterView(footerView);
		gridAdapter = new CategoryGridAdapter(this, this);
		categoryGrid.setAdapter(gridAdapter);

		categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));
		rankDetailList.setOnScrollListener(new CategoryScrollListener(this));

		rankDetailList.setOnItemClickListener(new CategoryBookClickListener(
				this));
		final Intent intent = getIntent();
		// A missing extra yields category 0. currentCategoryId starts equal to this id, and it is
		// the id that onClick and resetBooks reload.
		categoryId = intent.getLongExtra("categoryId", 0);

		currentCategoryId = categoryId;
		categoryName = intent.getStringExtra("categoryName");
		setTitle(categoryName);

		// books is still null when it is handed to the adapter, and resetBooks hands null to the
		// adapter again.
		adapter = new RankDetailAdapter(this, books, false);
		rankDetailList.setAdapter(adapter);

		loadCategory(currentCategoryId);

	}

	private void loadCategory(long categoryId) {
		// Any pending task is cancelled before a new one is built. The new task takes loadMore as
		// it stands at this moment, and it receives the id as a string along with the loading
		// layout.
		if (categoryLoadTask != null) {
			categoryLoadTask.cancel(true);
		}
		categoryLoadTask = new CategoryLoadTask(this, loadMore);
		this.executeStringTaskIfOnline(loadLayout, this, categoryLoadTask,
				String.valueOf(categoryId));

	}

	static void requestCategory(CategoryDetailActivity activity, long categoryId) {
		activity.loadCategory(categoryId);
	}

	// Drops the loaded books and reloads the current category from the start
	static void resetBooks(CategoryDetailActivity activity) {
		// Paging restarts at offset 0 and page 1. books may already be null, either before the
		// first load or after an earlier reset, which is why it is checked before clearing.
		activity.offset = 0;
		activity.pageIndex = 1;
		activity.loadingMore = false;
		if (activity.books != null) {
			activity.books.clear();
			activity.books = null;
		}
		activity.adapter.setItems(activity.books);
		activity.adapter.notifyDataSetChanged();
		activity.loadCategory(activity.currentCategoryId);
	}

	// Shows every row of the category grid
	final void expandCategories() {
		gridAdapter.notifyDataSetChanged();
	}

	// The next load appends a page of the same category
	final void showLoadingFooter() {
		footerView.setVisibility(View.VISIBLE);
		// Together these mark the next load as an append of one more page to the current category.
		loadingMore = true;
		loadMore = false;
	}

	static boolean markFinished(CategoryDetailActivity activity) {
		// Always returns true after setting the flag.
		activity.finished = true;
		return true;
	}

	static void refreshCategoryGrid(CategoryDetailActivity activity) {
		activity.gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Any click routed to this activity reloads currentCategoryId, not necessarily the
		// category the activity was launched with.
		loadCategory(currentCategoryId);
	}
}
