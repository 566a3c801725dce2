/*
 * Shows one book's header above a paged list of its reviews. The title, author and comment count
 * come from intent extras, and the cover image is built from bookId; BookCriticsLoadTask loads the
 * reviews. The cover opens the book's web detail page, and the action button opens the reader for
 * the current user. The send button opens BookCommentActivity for a result; coming back with
 * result 300 for request 2001 clears dataLoaded and reloads the list. Back and pause both close
 * the adapter's popup first.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.activity.readpage.BookCommentActivity;
import com.mivaro.mobile.subook.adapter.bookstore2.BookCommentAdapter;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

public class DynamicBookCriticsDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// view
	LinearLayout loadingLayout;
	ListView listView;
	BookCommentAdapter criticsAdapter;
	// data
	int pageNo, pageSize = 20, pageIndex = 1;
	long bookId;
	/**
	 * false until a load succeeds; loadData uses it to pick between a footer error and a
	 * full-screen error.
	 */
	boolean dataLoaded = false;
	// book info
	private String bookTitle, bookAuthor, bookCover;
	private int commentNum; // 图书评论数

	// top
	private View headerView;
	TextView commentNumView;
	// default list footer
	View footerView;

	// fonts
	private Typeface titleTypeface, authorTypeface;

	/**
	 * Created as a field initializer with this activity, so the listener exists before onCreate
	 * attaches it.
	 */
	private AbsListView.OnScrollListener scrollListener = new BookCriticsScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookcritics_detail);
		className = getResources().getString(
				R.string.activity_dynamic_epub_singlebookcomment);
		titleTypeface = SNApplication.getInstance().bookTypeface;
		authorTypeface = SNApplication.getInstance().defaultTypeface;
		// data
		bookId = getIntent().getLongExtra("book_id", 0L);
		bookTitle = getIntent().getStringExtra("book_title");
		bookAuthor = getIntent().getStringExtra("book_author");
		bookCover = getIntent().getStringExtra("book_cover");
		// The count shown in the header comes from this extra and is 0 when the extra is absent.
		commentNum = getIntent().getIntExtra("book_comment_num", 0);
		setTitle(bookTitle);

		// init
		headerView = View.inflate(this, R.layout.view_comment_header, null);
		TextView bookTitleView = (TextView) headerView
				.findViewById(R.id.bookcritics_detail_book_title);
		ImageView bookCoverView = (ImageView) headerView
				.findViewById(R.id.bookcritics_detail_cover);
		TextView bookAuthorView = (TextView) headerView
				.findViewById(R.id.bookcritics_detail_author);
		Button bookActionButton = (Button) headerView
				.findViewById(R.id.bookcritics_detail_operation);
		commentNumView = (TextView) headerView
				.findViewById(R.id.bookcritics_detail_comment_num);
		// font
		bookTitleView.setTypeface(titleTypeface);
		bookAuthorView.setTypeface(authorTypeface);
		commentNumView.setTypeface(titleTypeface);
		bookActionButton.setTypeface(titleTypeface);
		bookTitleView.setText(bookTitle);
		bookAuthorView.setText(bookAuthor);
		// 书评次数
		commentNumView.setText(getString(R.string.dynamic_comment_number,
				commentNum));
		// 加载图书封面
		ImageLoader.loadImage(this, LayoutStatsUtils.buildCoverUrl(bookId),
				bookCoverView);
		bookCoverView.setOnClickListener(this);
		bookActionButton.setOnClickListener(this);

		Button sendButton = (Button) findViewById(R.id.bookcomment_btn);
		sendButton.setTypeface(titleTypeface);
		sendButton.setOnClickListener(this);

		// list footer
		footerView = createListFooter(this);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		listView = (ListView) findViewById(R.id.dynamic_bookcritics_detail_lv);
		// The adapter is given bookId so its rows are tied to this book.
		criticsAdapter = new BookCommentAdapter(this, bookId);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(criticsAdapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnTouchListener(new BookCriticsTouchListener(this));
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_refresh:
		case R.id.reload_btn:
			loadData();
			break;

		case R.id.bookcritics_detail_cover: {
			Intent intent = new Intent(this, BookDetailWebActivity.class);
			// The detail page URL is built from bookId converted to a string.
			intent.putExtra("url", EnvConfig.bookDetailUrl(String.valueOf(bookId)));
			startActivity(intent);
			break;
		}

		case R.id.bookcomment_btn: {
			Intent intent = new Intent(this,
					BookCommentActivity.class);
			intent.putExtra("book", bookId);
			// Request code 2001 is the one onActivityResult checks before reloading.
			startActivityForResult(intent, 2001);
			break;
		}
		case R.id.bookcritics_detail_operation:
			UserManager userManager = (UserManager) SNApplication
					.getInstance().getManager("user");
			LayoutStatsUtils.openBookReader(this, userManager.getUserId(), bookId);
			break;
		}
	}

	/**
	 * 加载数据
	 */
	final void loadData() {
		// Offline with data already shown, only the footer turns to an error. Offline before any
		// data, the list is hidden behind the no-network view, whose retry buttons come back to
		// loadData.
		if (DeviceUtils.isNetworkAvailable(this)) {
			new BookCriticsLoadTask(this).execute();
		} else {
			if (dataLoaded) {
				setFooterStateWithText(footerView, LoadState.ERROR,
						getString(R.string.networkerror));
			} else {
				listView.setVisibility(View.GONE);
				showNoNetworkError(loadingLayout, this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// If the adapter reports it closed a popup, the back press is used up by that; otherwise
		// the normal back handling runs.
		if (criticsAdapter.dismissPopup()) {
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		// Closes any open popup before the activity pauses.
		criticsAdapter.dismissPopup();
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 2001 with result 300 triggers a reload. Clearing dataLoaded first makes the
		// reload count as a first load.
		if (requestCode == 2001 && resultCode == 300) {
			dataLoaded = false;
			new BookCriticsLoadTask(this).execute();
		}
	}
}
