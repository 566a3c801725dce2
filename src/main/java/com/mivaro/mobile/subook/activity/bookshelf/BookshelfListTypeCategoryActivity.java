/*
 * Screen listing the books of one shelf category, which arrives as a serialized ShelfBook under
 * the "subook" extra. A list adapter filtered by the category name backs the list. It is
 * refiltered on resume, on any activity result, after login and by the refresh handler. A long
 * press stores the row's book in selectedBook and opens an operate menu whose choices run through
 * categoryMenuCallback. The title button opens a rename dialog. The callbacks reach the activity
 * through its package-visible fields.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.adapter.bookshelf.ShelfListAdapter;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;
import com.mivaro.mobile.subook.utils.dialog.OnNameConfirmListener;
import com.mivaro.mobile.subook.utils.dialog.OperateListener;
import com.mivaro.mobile.subook.utils.dialog.RenameCategoryDialog;
import com.mivaro.mobile.subook.utils.a.TaskParams;

public class BookshelfListTypeCategoryActivity extends BaseActivity {

	/**
	 * Captured at creation; a rename updates category itself, not this copy.
	 */
	private String						categoryName;

	Context								context;

	ShelfBook	category;

	/**
	 * Book of the row last clicked or long-pressed; the menu's move, delete and share actions all
	 * act on it.
	 */
	ShelfBook					selectedBook	= null;

	private ListView					categoryListView;

	ShelfListAdapter		bookAdapter;

	RenameCategoryDialog				renameDialog;

	/**
	 * Handler behind scheduleRefresh; it reposts itself while downloads are running.
	 */
	Handler								refreshHandler	= new ListActivityHandler(this);

	OperateListener categoryMenuCallback	= new CategoryMenuCallback(this);

	OnNameConfirmListener				renameCallback	= new RenameCategoryCallback(this);

	/**
	 * Runs an auto-login task whose result goes to dataListener, which refilters the list on
	 * success.
	 */
	public final void syncCategoryData() {
		new AutoLoginTask(this, true, true, dataListener)
				.execute(new TaskParams[0]);

	}

	public final void scheduleRefresh() {
		// Delays the refilter by 500 ms; the handler does not look at the message code.
		refreshHandler.sendEmptyMessageDelayed(0, 500L);
	}

	private View.OnClickListener renameClickListener = new RenameCategoryClickListener(
			this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are not checked, so any returning screen causes a refilter.
		bookAdapter.filterBooks(category.getBookshelfName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookshelf_category);
		className = getResources().getString(
				R.string.activity_bookshelf_contentgrouppage);
		context = BookshelfListTypeCategoryActivity.this;

		// Precondition: the launching intent must carry "subook"; otherwise category is null and
		// the next line throws.
		category = (ShelfBook) getIntent()
				.getSerializableExtra("subook");
		categoryName = category.getBookshelfName();

		setTitle(category.getBookshelfName());
		setTitleResButton(R.string.text_bookshelf_rename, renameClickListener);
		categoryListView = (ListView) findViewById(R.id.listView);
		categoryListView.setFooterDividersEnabled(false);
		categoryListView.setCacheColorHint(0);
		categoryListView.setVerticalScrollBarEnabled(false); // 去掉滚动条
		categoryListView.setSelector(R.drawable.bg_list_selector);

		bookAdapter = new ShelfListAdapter(this, category.getBookshelfName());
		categoryListView.setAdapter(bookAdapter);
		LayoutStatsUtils.setMarginsMixed(0, 0, 20, 0, categoryListView);
		categoryListView.setOnItemLongClickListener(new ListItemLongClickListener(this));
		categoryListView.setOnItemClickListener(new ListItemClickListener(this));

	}

	/**
	 * 重写同步的监听器
	 */
	private LoginCallback dataListener = new BookshelfDataListener(this);

	/**
	 * 重写确定删除
	 */
	OnDeleteConfirmListener deleteCallback = new DeleteBookshelfCallback(this);

	@Override
	protected void onResume() {
		super.onResume();
		bookAdapter.filterBooks(category.getBookshelfName());
	}

}
