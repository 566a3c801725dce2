/*
 * Screen listing a book's chapters, using the bookId and title passed as intent extras. onCreate
 * sets up the list with a footer, adapter, scroll listener and item click listener, then calls
 * loadChapters, which either shows a network error or runs BookChapterLoadTask. The activity is
 * its own click listener, and a click calls loadChapters again. The paging fields and the chapter
 * list are package-visible, and this class sets them only at their initial values.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.List;

public class BookChapterActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = BookChapterActivity.class.getSimpleName();

	/**
	 * Resolved when the activity object is constructed, before onCreate runs, from the
	 * application's manager registry.
	 */
	private UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
	String userId;
	String bookId;
	ListView chapterListView;

	ChapterListAdapter adapter;

	LinearLayout loadingLayout;

	View footerView;

	int pageNumber = 1;
	int pageSize = 20;
	int startPage = 1;
	
	List<ChapterInfo> chapters = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_chapter);

		footerView = createListFooter(this);
		loadingLayout = (LinearLayout) findViewById(R.id.loadlayout);
		showLoading(loadingLayout);
		
		chapterListView = (ListView) findViewById(R.id.bookstore_book_chapter_lv);
		chapterListView.addFooterView(footerView);

		adapter = new ChapterListAdapter(this, this);
		chapterListView.setAdapter(adapter);
		chapterListView.setOnScrollListener(new ChapterScrollListener(this));
		chapterListView.setOnItemClickListener(new ChapterItemClickListener(this));

		Intent intent = getIntent();
		bookId = intent.getStringExtra("bookId");
		String title = intent.getStringExtra("title");
		// A missing title extra shows as 《null》.
		setTitle("《"+title+"》");
		
		userId = user.getUserId();

		loadChapters();
	}

	private void loadChapters() {
		if (!DeviceUtils.isNetworkAvailable(this)) {
			// Without network the list footer is hidden and an error text goes into the loading
			// layout; no task is started.
			footerView.setVisibility(View.GONE);
			showErrorText(loadingLayout, this, getString(R.string.networkerror));
			return;
		}else{
			BookChapterLoadTask task = new BookChapterLoadTask(this);
			task.execute();
		}
	}
	
	@Override
	public void onClick(View v) {
		loadChapters();
	}

}
