/*
 * Shows one book comment above its replies and lets the user praise it or reply to it. onCreate
 * reads book_id and comment_id from the intent and builds the comment header from the comment item
 * layout. It adds that header, a reply-count label and a footer to the list, then calls loadData.
 * loadData starts BookCommentListTask when the network is up. showCommentHeader fills the header
 * from a BookComment and stores praiseCount and customerNo, which onClick later uses for avatar
 * taps and praise counting. It therefore needs every view from onCreate to exist first.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.adapter.bookstore2.BookReviewAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.reader.BookComment;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

/**
 * 图书评论详情页面
 */
public class BookCommentDetailActivity extends BaseActivity implements View.OnClickListener {
	// data
	int pageSize = 20, pageIndex = 1, pageNo;
	/**
	 * Set on the first accepted praise tap, so BookCommentTask is started at most once for this
	 * screen.
	 */
	private boolean praised = false; // 是否点过赞
	boolean dataLoaded = false;
	String customerNo = "";
	/**
	 * Both come from the intent extras and are 0 when an extra is absent.
	 */
	long bookId, commentId;
	/**
	 * praiseCount is seeded by showCommentHeader and then raised locally by each praise tap that
	 * passes the network check.
	 */
	int praiseCount, commentTotal; // 点赞数和评论回复数
	// view
	LinearLayout loadingLayout;
	ListView detailListView;
	BookReviewAdapter commentAdapter;
	TextView replyCountView;
	RelativeLayout operLayout;
	EditText replyEdit;
	private Button sendButton;
	// default list footer
	View footerView;

	// comment list item header
	private View headerView;
	TextView nicknameView;
	ImageView headerImage, essenceImage;
	TextView timeView, contentView, replyView, praiseView;
	View dividerView;
	RatingBar ratingBar;

	// fonts
	private Typeface titleTypeface, contentTypeface;

	/**
	 * 显示评论内容
	 */
	static void showCommentHeader(BookCommentDetailActivity activity, BookComment comment) {
		// An empty customer number marks an anonymous comment. It hides the reply link, the
		// divider and the bottom reply bar, so such a comment cannot be replied to from here.
		if (TextUtils.isEmpty(comment.getCustNo())) {
			activity.replyView.setVisibility(View.GONE);
			activity.dividerView.setVisibility(View.GONE);
			activity.operLayout.setVisibility(View.GONE);
			activity.nicknameView.setText(R.string.anonymous);
		} else {
			activity.replyView.setVisibility(View.VISIBLE);
			activity.dividerView.setVisibility(View.VISIBLE);
			activity.operLayout.setVisibility(View.VISIBLE);
			activity.nicknameView.setText(comment.getEvaluationPerson());
		}
		// Comparing against the literal keeps a null best flag safe: anything other than "1" hides
		// the essence badge.
		if ("1".equals(comment.getBest())) {
			activity.essenceImage.setVisibility(View.VISIBLE);
		} else {
			activity.essenceImage.setVisibility(View.GONE);
		}
		String avatarUrl = comment.getPortraitUrl();
		// With no avatar URL the default header drawable is used; otherwise the image loader draws
		// the avatar as a circle.
		if (TextUtils.isEmpty(avatarUrl)) {
			activity.headerImage.setImageResource(R.drawable.icon_header_default);
		} else {
			ImageLoader.loadCircleImage(activity, avatarUrl, activity.headerImage);
		}
		activity.timeView.setText(comment.getEvaluationTime());
		activity.contentView.setText(comment.getEvaluationContents());
		activity.ratingBar.setRating(Float.valueOf(comment.getScore()));
		activity.praiseView.setText(String.valueOf(LayoutStatsUtils
				.formatCountText(activity, comment.getPraiseCount())));
		// The input hint names the comment's author, so the user sees who the reply is addressed
		// to.
		activity.replyEdit.setHint(activity.getString(
				R.string.dynamic_comment_reply_hint, comment.getEvaluationPerson()));
		// Kept on the activity because onClick reads both: customerNo for opening the author's
		// page, praiseCount as the base for local increments.
		activity.praiseCount = comment.getPraiseCount();
		activity.customerNo = comment.getCustNo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookcomment_detail);

		className = getResources().getString(R.string.activity_read_commentdetail);
		TextView secondaryTitleTextView = (TextView) findViewById(R.id.fragment_secondary_title);
		secondaryTitleTextView.setTypeface(SNApplication.getInstance().defaultTypeface);
		secondaryTitleTextView.setVisibility(View.VISIBLE);
		secondaryTitleTextView.setText(R.string.dynamic_comment_detail);

		titleTypeface = SNApplication.getInstance().bookTypeface;
		contentTypeface = SNApplication.getInstance().defaultTypeface;
		bookId = getIntent().getLongExtra("book_id", 0L);
		commentId = getIntent().getLongExtra("comment_id", 0L);
		// init
		replyCountView = new TextView(this);
		replyCountView.setIncludeFontPadding(false);
		replyCountView.setBackgroundResource(0);
		LayoutStatsUtils.setPaddingByHeight(30, 0, 30, 12, replyCountView);
		replyCountView.setTextColor(this.getResources().getColor(
				R.color.text_dynamic_title));
		// The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		replyCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.text_dynamic_nickname));
		replyCountView.setTypeface(titleTypeface);
		replyCountView.setText(getString(R.string.dynamic_comment_reply_number, 0));
		// header view
		headerView = View.inflate(this, R.layout.item_bookcomment, null);
		// init view
		nicknameView = (TextView) headerView.findViewById(R.id.comment_nickname);
		headerImage = (ImageView) headerView.findViewById(R.id.comment_header);
		timeView = (TextView) headerView.findViewById(R.id.comment_time);
		ratingBar = (RatingBar) headerView.findViewById(R.id.comment_rate);
		contentView = (TextView) headerView.findViewById(R.id.comment_content);
		dividerView = headerView.findViewById(R.id.comment_divider);
		replyView = (TextView) headerView.findViewById(R.id.comment_reply);
		praiseView = (TextView) headerView.findViewById(R.id.comment_praise);
		essenceImage = (ImageView) headerView.findViewById(R.id.comment_essence);
		View dividerImgView = headerView.findViewById(R.id.comment_divider_img);
		// Removes any line limit the item layout sets, so the detail header shows the whole
		// comment.
		contentView.setMaxLines(Integer.MAX_VALUE);
		dividerImgView.setVisibility(View.VISIBLE);
		// font
		nicknameView.setTypeface(titleTypeface);
		timeView.setTypeface(titleTypeface);
		contentView.setTypeface(contentTypeface);
		replyView.setTypeface(titleTypeface);
		praiseView.setTypeface(titleTypeface);
		// event
		headerImage.setOnClickListener(this);
		replyView.setOnClickListener(this);
		praiseView.setOnClickListener(this);

		// init list
		footerView = createListFooter(this);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		detailListView = (ListView) findViewById(R.id.bookcomment_detail_lv);
		commentAdapter = new BookReviewAdapter(this);
		// Headers and footer go in before setAdapter, which older Android versions require. The
		// rows then read comment header, reply count, the replies, then the footer.
		detailListView.addHeaderView(headerView);
		detailListView.addHeaderView(replyCountView);
		detailListView.addFooterView(footerView);
		detailListView.setAdapter(commentAdapter);
		detailListView.setOnScrollListener(new BookCommentScrollListener(this));

		// These lookups must come before loadData, since showCommentHeader changes operLayout and
		// replyEdit.
		operLayout = (RelativeLayout) findViewById(R.id.bookcomment_oper_layout);
		replyEdit = (EditText) findViewById(R.id.bookcomment_text);
		sendButton = (Button) findViewById(R.id.bookcomment_btn);
		replyEdit.setTypeface(titleTypeface);
		replyEdit.setHintTextColor(getResources().getColor(R.color.text_dynamic_time));
		sendButton.setOnClickListener(this);

		// Called last so the loaded results find every view already wired.
		loadData();
	}

	@Override
	public void onClick(View v) {
		UserManager userManager = (UserManager) SNApplication.getInstance()
				.getManager("user");
		switch (v.getId()) {
		// Both retry ids belong to the error views shown by loadData, so a retry simply runs the
		// same load again.
		case R.id.error_refresh:
		case R.id.reload_btn:
			loadData();
			break;

		case R.id.comment_header:
			// Taps on an anonymous comment's avatar do nothing. Otherwise is_self is true only
			// when the customer number equals the signed-in account.
			if (!TextUtils.isEmpty(customerNo)) {
				Intent intent = new Intent(this, DynamicPersonActivity.class);
				if (String.valueOf(customerNo).equals(userManager
						.getCurrentUser().getAccount())) {
					intent.putExtra("is_self", true);
				} else {
					intent.putExtra("is_self", false);
				}
				intent.putExtra("cust_no", customerNo);
				startActivity(intent);
			}
			break;

		case R.id.comment_reply:
			// Replying only moves focus to the input and opens the soft keyboard; nothing is sent
			// until the send button is pressed.
			replyEdit.setFocusable(true);
			replyEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(replyEdit, 0);
			break;

		case R.id.comment_praise:
			// Offline taps show a toast and return before the counter changes.
			if (!DeviceUtils.isNetworkAvailable(this)) {
				ToastUtil.showToastRes(R.string.networkerror);
				return;
			}
			// Only the first tap starts the praise task. The displayed count and the success toast
			// still update on each tap that gets past the network check, e.g. 5 shown becomes 6,
			// then 7.
			if (!praised) {
				praised = true;
				new BookCommentTask(this).execute();
			}
			praiseCount++;
			praiseView
					.setText(LayoutStatsUtils.formatCountText(this, praiseCount));
			ToastUtil.showToastRes(R.string.praise_success_tip);
			break;

		case R.id.bookcomment_btn:
			// Checks run in order: empty or whitespace-only text, then login, then network. An
			// unsigned user is sent to login with the typed text left in place.
			if (TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
				ToastUtil.showToastRes(R.string.comment_reply_empty);
				return;
			}
			if (!userManager.isActive()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			if (!DeviceUtils.isNetworkAvailable(this)) {
				ToastUtil.showToastRes(R.string.networkerror);
				return;
			}
			new CommentSubmitTask(this).execute();
			break;
		}
	}

	/**
	 * 加载数据
	 */
	final void loadData() {
		// dataLoaded separates the two offline cases. After a first load, the footer shows the
		// error and the list stays; before one, the list and reply bar are hidden behind a
		// full-screen no-network view.
		if (DeviceUtils.isNetworkAvailable(this)) {
			new BookCommentListTask(this).execute();
		} else {
			if (dataLoaded) {
				setFooterStateWithText(footerView, LoadState.ERROR,
						getString(R.string.networkerror));
			} else {
				detailListView.setVisibility(View.GONE);
				operLayout.setVisibility(View.GONE);
				showNoNetworkError(loadingLayout, this);
			}
		}
	}

}
