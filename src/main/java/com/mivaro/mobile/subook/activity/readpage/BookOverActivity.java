/*
 * End-of-book screen where the reader can rate the book, open its comments, share it or go to the
 * store, with a recommendation list below. onCreate reads the ShelfBook from the "subook" extra
 * and the current user id, attaches the listeners, and starts the recommendation load only when
 * online; offline the recommendation views are made invisible. A non-zero rating is posted each
 * time the activity stops. Back and a rightward swipe of more than 100 pixels both return to the
 * reader and pass the book back with the "from_book_over" flag set.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.adapter.bookadapter.BookGridAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.share.ShareHelper;

import java.util.ArrayList;

/**
 * 书籍读完页面，评分评论
 */
public class BookOverActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = BookOverActivity.class.getSimpleName();
	String userId;
	private Button gotoStoreButton;

	TextView rateMsgView;
	RatingBar ratingBar;

	TextView recommendMsgView;
	View recommendLayout;
	ListView recommendList;
	BookGridAdapter recommendAdapter;
	ArrayList<ShelfBook> recommendBooks;
	
	private Button commentButton;
	private Button shareButton;
	ShelfBook book;

	/**
	 * X positions of the last touch down and up; onTouchEvent subtracts them to detect a swipe.
	 */
	int touchDownX = 0;
	int touchUpX = 0;

	/**
	 * Starts PageActivity again with the same book and then finishes this screen, so it is removed
	 * rather than left on the back stack.
	 */
	private void returnToReader() {
		Intent intent = new Intent();
		intent.putExtra("subook", book);
		intent.putExtra("from_book_over", true);
		intent.setClass(this, PageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		returnToReader();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.gotoBookStoreBt:
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("to_bookstore", true);
			startActivity(intent);
			finish();

			// 上报点击统计
			LayoutStatsUtils.reportClickNumber("","202107","");
			break;

		case R.id.commetBt:
			// Books with the local read type get no comment page, but the click is still reported
			// below.
			if (book.getReadTypeCode() != ReadType.LOCAL.code) {
				intent = new Intent(this, BookCommentActivity.class);
				intent.putExtra("book", book.getBookId());
				BookOverActivity.this.startActivity(intent);
				finish();
			}

			// 上报点击统计
			LayoutStatsUtils.reportClickNumber("","202102","");
			break;

		case R.id.shareBt:

			// The cover URL is derived from the book id alone.
			String bookCoverUrl = LayoutStatsUtils.buildCoverUrl(book.getBookId());

			// 上报点击统计
			LayoutStatsUtils.reportClickNumber("","202103","");

			ShareHelper helper = new ShareHelper();
			helper.shareBook(BookOverActivity.this, book.getBook().getTitle(), bookCoverUrl,(int) book.getBookId());
			break;

		default:
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookover);
		className = getResources().getString(R.string.activity_read_bookover);
		Intent intent = getIntent();
		book = (ShelfBook) intent.getSerializableExtra("subook");
		userId = ((UserManager)app.getManager("user")).getUserId();

		ratingBar = (RatingBar) findViewById(R.id.rate);
		rateMsgView = (TextView) findViewById(R.id.rateMsgTv);
		commentButton = (Button) findViewById(R.id.commetBt);
		shareButton = (Button) findViewById(R.id.shareBt);
		recommendLayout = (View) findViewById(R.id.recommondedLayout);
		recommendMsgView = (TextView) findViewById(R.id.recommoned_msg_tv);
		recommendList = (ListView) findViewById(R.id.lv_bookshelf);
		gotoStoreButton = (Button) findViewById(R.id.gotoBookStoreBt);

		((TextView) findViewById(R.id.bookover_tv)).setTypeface(app.bookTypeface);
		((TextView) findViewById(R.id.submit_something_tv)).setTypeface(app.bookTypeface);
		rateMsgView.setTypeface(app.defaultTypeface);
		recommendMsgView.setTypeface(app.defaultTypeface);
		commentButton.setTypeface(app.bookTypeface);
		shareButton.setTypeface(app.bookTypeface);
		gotoStoreButton.setTypeface(app.bookTypeface);
		
		recommendList.setCacheColorHint(0);
		recommendList.setDividerHeight(0);
		recommendList.setFadingEdgeLength(0);
		recommendList.setVerticalScrollBarEnabled(false);
		recommendList.setSelector(R.drawable.bg_list_selector);


		ratingBar.setOnRatingBarChangeListener(ratingListener);
		commentButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		gotoStoreButton.setOnClickListener(this);

		if (DeviceUtils.isNetworkAvailable(this)) {
			new LoadBookOverListTask(this).execute();	
		} else {
			recommendLayout.setVisibility(View.INVISIBLE);
			recommendMsgView.setVisibility(View.INVISIBLE);
			recommendList.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop also runs after returnToReader and after leaving for the store or the comment
		// page, so any non-zero rating is sent on each of those exits; a rating of 0 is never
		// sent.
		if (ratingBar.getRating() != 0) {
			new PostBookOverCommentTask(this).execute();
		}
	}
	
	/**
	 * A field initializer runs before onCreate, so this listener already exists when onCreate
	 * attaches it to the rating bar.
	 */
	private RatingBar.OnRatingBarChangeListener ratingListener = new BookOverRatingListener(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		new StringBuilder().append(getClass().getSimpleName()).append(" onTouchEvent ").append(event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int)event.getX();
			break;

		// Cancel is handled like up, so a cancelled gesture that has moved far enough still
		// returns to the reader.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchUpX = (int)event.getX();
			int xDistance = touchUpX - touchDownX;
			// Only a rightward move counts: down at x=50 and up at x=200 gives 150 and returns; up
			// at x=120 gives 70 and does nothing; any leftward move is negative.
			if (xDistance > 100) {
				returnToReader();
			}

		default:
			break;
		}
		// Returns false in every case, so the event is never reported as consumed.
		return false;
	}
}
