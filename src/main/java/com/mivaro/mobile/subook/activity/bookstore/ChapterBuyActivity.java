/*
 * Shows a book's chapters in a paged list where the user ticks chapters to buy, totals the ticked
 * ones in a buy bar, and sends their comma-joined ids to the payment screen. Four counters
 * (prePage, curPage, nextPage, totalPages) hold the paging state. The start methods read and
 * change these counters before they launch their background tasks, and each one launches a new
 * task only when no earlier task of that kind is still running. onResume reloads the current page
 * whenever needRefresh is set. A seek bar over the list appears only when there are more than two
 * pages, and it fades in and out.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.payment.SNPaymentActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.Logger;
import com.mivaro.mobile.subook.utils.PriceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.crypto.EncryptedCookieStore;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.view.ListFooterView;

public class ChapterBuyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Page counters start at 1. Before a refresh, onResume moves nextPage and prePage onto
	 * curPage, and startPrePageTask never lets prePage drop below 1.
	 */
	int nextPage = 1;
	int prePage = 1;
	int curPage = 1;
	/**
	 * While this is 0 or less, startGetNextPageTask loads nothing. showChapterSeekLayout needs it
	 * to be above 2.
	 */
	int totalPages = 1;
	
	ListFooterView footerView;
	TextView noResultView;
	ListView bookmarkListView;
	
	private View buyLayout;
	private TextView chapterCountText;
	private TextView pointText;
	private TextView priceText;
	private Button cancelButton;
	private Button confirmButton;
	
	ChapterBuyListAdapter chapterAdapter;
	
	View chapterSeekLayout;
	SeekBar chapterSeekBar;
	TextView chapterSeekText;
	Runnable hideSeekTask;
	/**
	 * Makes the fade-in run once until hideChapterSeekLayout clears the flag.
	 */
	boolean seekLayoutShown;
	
	ShelfBook bookshelfEntry;
	/**
	 * Starts true so that the first onResume loads the current page.
	 */
	boolean needRefresh = true;
	String buyWay;
	/**
	 * Stops a second AutoLoginTask from starting while one is pending. This code clears it only
	 * when starting the task throws.
	 */
	boolean loggingIn = false;
	LoadingDialog loadingDialog = null;
	/**
	 * The three task fields are kept so that each start method can tell whether a load of its kind
	 * is still running.
	 */
	private AsyncTask<Void, Void, ApiResponse> curPageTask = null;
	AsyncTask<Void, Void, ApiResponse> nextPageTask = null;
	AsyncTask<Void, Void, ApiResponse> prePageTask = null;
	int pendingPage;
	boolean pendingFlag;
	boolean visibleFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapterbuy);
		
		setTitleResId(R.string.chapter_buy);
		
		// The "subook" extra must hold a non-null ShelfBook whose getBook() is also non-null,
		// because both are dereferenced on the next two lines.
		bookshelfEntry = (ShelfBook) getIntent().getSerializableExtra("subook");
		Logger.debug("ChapterBuyActivity","bookshelf="+bookshelfEntry.toString());
		Logger.debug("ChapterBuyActivity","bookshelf.book="+bookshelfEntry.getBook().toString());
		buyWay = getIntent().getStringExtra("buyway");
		hideSeekTask = new HideSeekRunnable(this);

		noResultView = (TextView) findViewById(R.id.noresult);
		buyLayout = findViewById(R.id.buy_layout);
		chapterCountText = (TextView) findViewById(R.id.tv_all_buy_chapter_count);
		pointText = (TextView) findViewById(R.id.tv_all_buy_chapter_point);
		priceText = (TextView) findViewById(R.id.tv_all_buy_chapter_price);
		cancelButton = (Button) findViewById(R.id.btn_buy_cancel);
		confirmButton = (Button) findViewById(R.id.btn_buy_confirm);
		
		bookmarkListView = (ListView) findViewById(R.id.bookmark_listview);
		chapterSeekLayout = findViewById(R.id.chapterseek_layout);
		chapterSeekText = (TextView) findViewById(R.id.chapterseek_tv);
		chapterSeekBar = (SeekBar) findViewById(R.id.chapterseek_bar);
		
		
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		bookmarkListView.setDivider(getResources().getDrawable(R.drawable.divider));
		
		Bundle bundle = new Bundle();
		loadingDialog = LoadingDialog.newInstance(bundle);
		
		footerView = new ListFooterView(this);
		footerView.setGravity(Gravity.CENTER_HORIZONTAL);
		footerView.setFooterText(R.string.list_more_chapters);
		// The footer is added before setAdapter, which older Android versions require for list
		// footer views.
		bookmarkListView.addFooterView(footerView);
		
		chapterAdapter = new ChapterBuyListAdapter(this, bookshelfEntry);
		bookmarkListView.setAdapter(chapterAdapter);
		bookmarkListView.setOnItemClickListener(new ChapterBuyItemClickListener(this));
		bookmarkListView.setOnScrollListener(new ChapterBuyScrollListener(this));
		// The seek bar starts at nextPage, which is 1 here.
		chapterSeekBar.setProgress(nextPage);
		chapterSeekBar.setOnSeekBarChangeListener(new ChapterSeekListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Request 200 is the payment screen started from onClick, and 100 is the success code that
    	// the payment screens set. needRefresh makes the following onResume reload the list, and
    	// the broadcast tells other receivers that chapters were bought.
    	if (requestCode == 200 && resultCode == 100) {
    		needRefresh = true;
    		nextPage = 1;
    		sendBroadcast(new Intent("com.mivaro.mobile.subook.isbought"));
    	}
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (needRefresh) {
			// For example, with curPage at 3, a refresh sets prePage and nextPage to 3 as well, so
			// paging starts again from the page in view.
			nextPage = prePage = curPage;
			
			Logger.debug("ChapterBuyActivity","startCurPageTask ");
			startCurPageTask();
			needRefresh = false;
		}
	}
	
	final void startCurPageTask() {
		// A call made while the previous task is pending or running is dropped, not queued.
		if (curPageTask == null || curPageTask.getStatus() == AsyncTask.Status.FINISHED) {
			curPageTask = new LoadCurPageTask(this);
			curPageTask.execute();
		}
	}
	
	final void startPrePageTask() {
		if (prePageTask == null || prePageTask.getStatus() == AsyncTask.Status.FINISHED) {
			// prePage changes only when a task is actually launched. For example, prePage 1
			// becomes 0, is reset to 1, and page 1 is loaded again.
			prePage--;
			if (prePage <= 0) {
				prePage = 1;
			}
			prePageTask = new LoadPrePageTask(this);
			prePageTask.execute();
		}
	}
	
	final void startGetNextPageTask() {
		Logger.debug("ChapterBuyActivity",
				"startGetNextPageTask() prePage=" + prePage + ";curPage=" + curPage + ";nextPage=" + nextPage);
		if (totalPages > 0) {
			// For example, with totalPages 5 and nextPage 6, no task starts and the footer
			// switches to the no-more text.
			if (nextPage > totalPages) {
				footerView.setFooterText(R.string.list_no_more);
			} else if (nextPageTask == null || nextPageTask.getStatus() == AsyncTask.Status.FINISHED) {
				nextPageTask = new LoadNextPageTask(this);
				nextPageTask.execute();
			}
		}
	}
	
	final void showChapterSeekLayout() {
		Logger.debug("ChapterBuyActivity","showChapterSeekLayout");
		// 页数超过两页时才显示章节拖动条
		if (totalPages > 2 && !seekLayoutShown) {
			chapterSeekLayout.setVisibility(View.VISIBLE);
			chapterSeekBar.setVisibility(View.VISIBLE);
			// Fill-after keeps the layout at full opacity once the one-second fade ends.
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(1000);
			animation.setFillAfter(true);
			chapterSeekLayout.startAnimation(animation);
			seekLayoutShown = true;
		}
	}
	
	final void hideChapterSeekLayout() {
		Logger.debug("ChapterBuyActivity","hideChapterSeekLayout");
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		chapterSeekLayout.startAnimation(animation);
		// The view is set to GONE right after the fade-out starts. The flag is always reset, so
		// the next show call can run.
		chapterSeekLayout.setVisibility(View.GONE);
		chapterSeekBar.setVisibility(View.GONE);
		seekLayoutShown = false;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_buy_confirm:
			UserManager userAccount = (UserManager) SNApplication.getInstance().getManager("user");
			Logger.debug("ChapterBuyActivity","buy");
			// Buying needs an active user. Otherwise autoLogin runs and this tap sends nothing to
			// payment.
			if(!userAccount.isActive()) {
				autoLogin();
				return;
			}
			Intent intent = new Intent(ChapterBuyActivity.this, SNPaymentActivity.class);
			intent.putExtra("bookId", String.valueOf(bookshelfEntry.getBookId()));
			intent.putExtra("chapterList", getSelectedChapterIds());
			intent.putExtra("enterType", true);
			// needRefresh is set whether or not payment succeeds, so coming back here always
			// reloads the current page.
			startActivityForResult(intent, 200);
			needRefresh = true;
			break;
		case R.id.btn_buy_cancel:
			Logger.debug("ChapterBuyActivity","cancel");
			//取消清空选择
			buyLayout.setVisibility(View.GONE);
			// Only rows already loaded into the adapter are unticked, and notifyDataSetChanged
			// redraws their check boxes.
			for (int i = 0; i < chapterAdapter.getCount(); i++) {
				ChapterInfo item = chapterAdapter.getItem(i);
				item.setChecked(false);
			}
			chapterAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Signs in again in the background from the saved sign-in when auto login is on; otherwise, or
	 * without a saved sign-in, the login screen opens.
	 */
	final void autoLogin() {
		UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
		if (user.isAutoLogin() && !TextUtils.isEmpty(EncryptedCookieStore.getInstance(this).getValue("ids_r_me"))) {
			// No password is kept on the device: the saved sign-in cookie signs in again, and
			// without one the login screen opens at once.
			try {
				Logger.debug("ChapterBuyActivity","login onLogining="+loggingIn);
				if (!loggingIn) {
					if (!TextUtils.isEmpty(null)) {
						ToastUtil.showToastText((String)null);
					}
					loggingIn = true;
					// loggingIn stays set after this point, so further taps do not start more
					// login tasks.
					new AutoLoginTask(this, true, false, new LoginCallback(this)).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing the flag after a failed start lets a later tap try again.
				loggingIn = false;
			}
		} else {
			if (!TextUtils.isEmpty(null)) {
				ToastUtil.showToastText((String)null);
			}
			gotoLogin();
		}
	}
	
	final void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Request code 0 matches nothing in this class's onActivityResult, so coming back from
		// login does not trigger a reload by itself.
		startActivityForResult(intent, 0);
	}

	/**
	 * Joins ticked chapter ids in adapter order. For example, ticked ids 11, 12 and 15 give
	 * "11,12,15": the trailing comma is cut off, and if nothing is ticked the result is an empty
	 * string.
	 */
	private String getSelectedChapterIds() {
		StringBuilder sb = new StringBuilder();
		int count = chapterAdapter.getCount();
		for (int i = 0; i < count; i++) {
			if(chapterAdapter.getItem(i).isChecked()) {
				sb.append(chapterAdapter.getItem(i).getChapterId()).append(",");
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	public final void showNoBuyDialog() {
		// Builds a titleless dialog with cancel on the left and confirm on the right;
		// BuyDialogListener handles both buttons.
		BuyDialogListener listener = new BuyDialogListener(this);
		Bundle bundle = new Bundle();
		CustomDialog.setContentRes(bundle, R.string.no_buy3);
		CustomDialog.clearTitle(bundle);
		CustomDialog.setRightButtonTextRes(bundle, R.string.btn_confirm);
		CustomDialog.setLeftButtonTextRes(bundle, R.string.btn_cancel);
		CustomDialog.showDialog(getSupportFragmentManager(), bundle, listener);
	}
	
	/**
	 * Sums over ticked rows. For example, chapters priced 0.5 and 0.25 give a count of 2, a price
	 * of 0.75 and 50 + 25 = 75 points. Each chapter's points are truncated to an int separately,
	 * and if nothing is ticked the bar is hidden.
	 */
	public final void refreshBuyBar() {
		int selectCount = 0;
		float totalPrice = 0f;
		int totalPoint = 0;
		boolean buyAny = false;
		for (int i = 0; i < chapterAdapter.getCount(); i++) {
			ChapterInfo item = chapterAdapter.getItem(i);
			if (item.isChecked()) {
				buyAny = true;
				selectCount++;
				totalPrice += item.getChapterPrice();
				totalPoint += (int) (item.getChapterPrice() * 100);
			}
		}
		if (buyAny) {
			chapterCountText.setText(getString(R.string.all_buy_chapter_count, selectCount));
			pointText.setText(String.valueOf(totalPoint));
			priceText.setText(PriceUtils.format(totalPrice));
			buyLayout.setVisibility(View.VISIBLE);
		} else {
			buyLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uses the same loop as refreshBuyBar but only counts the ticked rows.
	 */
	public final int getSelectedCount() {
		int selectCount = 0;
		for (int i = 0; i < chapterAdapter.getCount(); i++) {
			ChapterInfo item = chapterAdapter.getItem(i);
			if (item.isChecked()) {
				selectCount++;
			}
		}
		return selectCount;
	}
}
