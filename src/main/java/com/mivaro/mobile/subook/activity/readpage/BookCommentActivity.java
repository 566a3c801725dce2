/*
 * Shows the comment list for the book id passed in the "book" extra, plus a rating bar and text
 * box for posting a new comment. onCreate builds the views and hands this activity to separate
 * listener and task classes, which share its package-visible fields: the rating bar, edit text,
 * book id, adapter and paging counters. Loading and posting start only when the network is
 * available; otherwise a toast is shown. Clicks, back presses and onPause first ask the adapter to
 * dismiss its popup, and a click or back press that closed a popup does nothing more.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookstore2.BookCommentAdapter;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

public class BookCommentActivity extends BaseActivity implements OnClickListener {

	private Button saveButton;
	TextView totalView;
	TextView countView;
	RatingBar ratingBar;
	TextView scoreView;
	private RelativeLayout ratingLayout;
	EditText commentEdit;

	private ListView commentList;
	long bookId;
	BookCommentAdapter commentAdapter;

	@Override
	public void onClick(View v) {
		// When the adapter reports it closed an open popup, the tap is used up by that and neither
		// finishes the screen nor submits.
		if (!commentAdapter.dismissPopup()) {
			switch (v.getId()) {
			case R.id.iv_title_bar_left:
				finish();
				break;
			case R.id.btn_save:
				if (DeviceUtils.isNetworkAvailable(this)) {
					submitComment();
				} else {
					ToastUtil.showToastNow(getResources().getString(R.string.no_networkerror));
					return;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (!commentAdapter.dismissPopup()) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 answered with result code 1 submits the comment; any other result is
		// ignored.
		if (requestCode == 1 && resultCode == 1) {
			submitComment();
		}
	}
	
	@Override
	protected void onPause() {
		commentAdapter.dismissPopup();
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_comment);
		className = getResources().getString(R.string.activity_read_bookcommentpage);
		
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, so the adapter is then built with book id 0.
		bookId = intent.getLongExtra("book", 0);
		
		setTitleResId(R.string.comment);
		Typeface defaultTypeface = SNApplication.getInstance().defaultTypeface;
		((TextView)findViewById(R.id.RatingText)).setTypeface(defaultTypeface);
		
		//空列表
		((TextView)findViewById(R.id.tv_empty)).setTypeface(SNApplication.getInstance().bookTypeface);

		totalView = (TextView) findViewById(R.id.textview_total);
		totalView.setTypeface(defaultTypeface);
		
		countView = (TextView) findViewById(R.id.tv_count);
		countView.setTypeface(defaultTypeface);
		
		commentEdit = (EditText) findViewById(R.id.edittext_comment);
		commentEdit.setTypeface(defaultTypeface);
		commentEdit.setOnTouchListener(new CommentEditTouchListener(this));
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		
		ratingLayout = (RelativeLayout) findViewById(R.id.rl_comment);
		ratingLayout.setOnTouchListener(new CommentPanelTouchListener(this));
		ratingBar = (RatingBar) findViewById(R.id.rate);
		scoreView = (TextView) findViewById(R.id.rating_score);
		scoreView.setTypeface(defaultTypeface);
		ratingBar.setOnRatingBarChangeListener(new CommentRatingListener(this));
		// The label starts from the bar's current rating truncated to an int, e.g. a rating of 3.5
		// shows 3.
		String initTips = getResources().getString(R.string.comment_rating_score, (int)ratingBar.getRating());
		scoreView.setText(initTips);
		
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		saveButton.setTypeface(defaultTypeface);

		commentList = (ListView) findViewById(R.id.listView_comment);
		// The adapter must exist before any click, back press or pause, because onClick,
		// onBackPressed and onPause all call dismissPopup on it.
		commentAdapter = new BookCommentAdapter(this, bookId);
		commentList.setAdapter(commentAdapter);
		// The view with android.R.id.empty is shown in place of the list while the adapter has no
		// rows.
		commentList.setEmptyView(findViewById(android.R.id.empty));
		commentList.setOnTouchListener(new BookCommentTouchListener(this));
		commentList.setOnScrollListener(new CommentScrollListener(this));
		loadComments();
	}
	
	final void loadComments() {
		if (DeviceUtils.isNetworkAvailable(this)) {
			new LoadCommentsTask(this).execute();
		} else {
			ToastUtil.showToastNow(getResources().getString(R.string.no_networkerror));
			return;
		}
	}
	
	private void submitComment () {
		// Empty text starts nothing and shows a toast; otherwise the post task and the status task
		// are started one after the other.
		if (commentEdit.length() > 0) {
			new PostCommentTask(this).execute();
			new CommentStatusTask(this).execute();
		} else {
			ToastUtil.showToastRes(R.string.no_comment);
		}
	}

	boolean isLoadingMore;
	int pageCount;
	boolean isLoadRunning;
	/**
	 * Comments per page and the page the next load fetches.
	 */
	int pageSize = 5;
	/**
	 * Paging starts at page 1, so with a page size of 5 the first load covers the first five
	 * comments.
	 */
	int pageNo = 1;
}
