/*
 * Search screen that lists bookshelf books matching the key passed in the "search" intent extra
 * and shows the number of results. Message 512 redraws the list and count; while the download
 * manager reports an active download, the handler re-posts that message every second so progress
 * keeps updating. A download listener is registered only between onResume and onPause. Long press
 * and delete listeners use selectedBook with a confirmation dialog whose checkbox offers removal
 * of the local file for local books.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookadapter.BookSearchAdapter;
import com.mivaro.mobile.subook.auth.bookmark.DownloadStateListener;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.dialog.DeleteBookshelfDialog;
import com.mivaro.mobile.subook.utils.dialog.OperateListener;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;

/**
 * 书籍搜索页面
 */
public class BookSearchActivity extends BaseActivity {
	/** 列表展示*/
	ListView resultList;
	/** 适配器*/
	BookSearchAdapter searchAdapter;
	
	private TextView resultCountText;
	ShelfBook selectedBook;

	/**
	 * 触发列表刷新
	 */
	public final void scheduleRefresh() {
		// Starts the message 512 cycle handled in handleMessage.
		handler.sendEmptyMessage(512);
	}

	/**
	 * 弹出删除书籍对话框
	 */
	static void showDeleteDialog(BookSearchActivity activity) {
		Bundle bundle = new Bundle();
		DeleteBookshelfDialog.setDefaultContent(bundle);
		// The extra checkbox appears only for local books whose file type code is above
		// FileType.SUE's, the same test the manager screen uses for local books.
		if(activity.selectedBook.getFileType() > FileType.SUE.code
				&& activity.selectedBook.getReadTypeCode() == ReadType.LOCAL.code) {
			DeleteBookshelfDialog.setCheckBoxText(bundle, R.string.text_bookshelf_delete_local_file);
		}
		DeleteBookshelfDialog.setDeleteButtonText(bundle);
		DeleteBookshelfDialog.setCancelButtonText(bundle);
		DeleteBookshelfDialog.showDialog(activity.getSupportFragmentManager(), bundle, activity.dialogListener);
	}

	/**
	 * 下载监听器
	 */
	private DownloadStateListener downloadListener = new BookSearchResultCallback(this);

	@Override
	public final void handleMessage(Message msg) {
		if(msg.what == 512) {
			DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
			// Re-posting before the redraw keeps a one-second poll running while downloads
			// continue; once they stop, this pass still redraws and the cycle ends.
			if(downloadManager.isDownloading()) {
				handler.sendEmptyMessageDelayed(512, 1000L);
			}
			
			searchAdapter.notifyDataSetChanged();
			// The count is re-read from the adapter because a refresh can change how many results
			// it holds.
			resultCountText.setText(getString(R.string.text_search_result_num, searchAdapter.getBookCount()));
		}
	}

	private View.OnClickListener clickListener = new BookSearchClearListener(this);

	private TextWatcher searchTextWatcher = new BookSearchTextWatcher(this);

    /**
     * 选中书籍操作监听器
     */
    OperateListener deleteBookListener = new BookSearchActionListener(this);

	/**
	 * 弹出框响应监听器
	 */
	OnDeleteConfirmListener dialogListener = new BookSearchDeleteListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookshelf_search);
		className = getResources().getString(R.string.activity_bookshelf_booksearchpage);
		hideTitleBar();
		setTitleText("");
		setTitleBarListener(clickListener);
		setTitleEditListeners(null, searchTextWatcher);
		resultCountText = (TextView) findViewById(R.id.resultTv);
		resultCountText.setTypeface(app.bookTypeface);
		resultList = (ListView) findViewById(R.id.lv_search_result);
		String key = getIntent().getStringExtra("search");
		// 初始化适配器
		searchAdapter = new BookSearchAdapter(this, key);
		resultList.setAdapter(searchAdapter);
		resultList.setCacheColorHint(0);
		resultList.setSelector(R.drawable.bg_list_selector);
		resultList.setOnItemClickListener(new BookSearchItemClickListener(this));
		// 设置显示文字
		resultCountText.setText(getString(R.string.text_search_result_num, searchAdapter.getBookCount()));
		// 长按监听器
		resultList.setOnItemLongClickListener(new BookSearchLongClickListener(this));
	}

	@Override
	protected void onPause() {
		// Removing the listener on pause and adding it on resume keeps download callbacks from
		// reaching the screen while it is not in the foreground.
		DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
		downloadManager.removeListener(downloadListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
		downloadManager.addListener(downloadListener);
		super.onResume();
		if(searchAdapter != null) {
			// Reloading on resume picks up changes made to the shelf while another screen was in
			// front.
			searchAdapter.refreshList();
		}
	}
}
