/*
 * Shows the screen that follows a trial read of the ShelfBook in the "bookshelf" extra. What it
 * offers depends on the book's file type, the "overserial" and "forceShareFlag" extras, and
 * whether the user has remote data or the saved isYifenAuth flag. The integer tag on
 * actionTextView decides what onClick does: 1 buys and downloads, 2 opens the pay page, 3 shares,
 * and 4 buys or asks for login first. Pay and login pages are started for result with codes 256,
 * 512, 1024 or 2048, and onActivityResult then swaps buttons or finishes. Back and a right swipe
 * leave through exitWithResult.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.share.ShareHelper;
import com.mivaro.statistics.StatisticsProcessor;

/***
 * 一份看书试读结束后弹出的界面
 */
public class OYifenRegistActivity extends BaseActivity implements View.OnClickListener
{
	TextView overTextView;// 结束提示文字
	TextView buyTextView; // 购买按钮
	TextView actionTextView; // tag: 1下载全书，2去支付，3分享，4购买
	ShelfBook book;
	boolean fromEpub = false; // 是否epub书籍

	private TextView bookNameTextView; // 书名

	int downX = 0;
	int upX = 0;

	/**
	 * When null, tag 1 skips the download and the jump to the bookshelf, though the BuyTask still
	 * runs.
	 */
	String downloadPath = null;

	/** 强制引导分享标识 */
	int forceShareFlag = 0;

	boolean overSerial = false; // 是否是结尾页

	/** 界面退出广播接收器 */
	ExitReceiver exitReceiver;

	// 本地广播
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Created with the activity but registered only inside showOverView, which is why onDestroy
	 * checks localBroadcastManager before unregistering.
	 */
	private BroadcastReceiver localReceiver = new LocalReceiver(this);

	/** 书架Manager */
	private BookshelfManager bookshelfManager;
	/** 下载Manager */
	private DownloadManager downloadManager;

	/**
	 * Assigned in onCreate before showOverView runs; showOverView and showReadOverView both call
	 * hasRemoteData on it, so that order must be kept.
	 */
	UserManager userManager;
	/**
	 * shared preferences
	 */
	SharedPreferences prefs;

	private boolean isYifenBook = false; // 是否是充值一份看书书籍

	/**
	 * Loaded from the "snbooksp" preferences in onCreate. A recharge returning 100 writes the
	 * preference, not this field, so the field changes only on the next onCreate.
	 */
	boolean isYifenAuth = false; // 一份充值标识

	/**
	 * If this.book belongs to another user, the method looks up the current user's copy. An
	 * existing SUE copy returns at once and any other copy is re-downloaded. With no copy, the
	 * passed book is rewritten as a new ADD/DOWNLOAD entry for the current user; if adding it
	 * fails, the method stops without a message. Books owned by the current user go straight to
	 * downloadBook. In both cases a statistics event follows, and then the file download starts.
	 */
	void downloadBook(ShelfBook book, String path) {
		bookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager(
				"bookshelf");
		downloadManager = (DownloadManager) SNApplication.getInstance().getManager(
				"download");
		UserManager userManager = (UserManager) SNApplication.getInstance().getManager(
				"user");
		// TextUtils.equals treats two nulls as equal, so a book with no user id matches a user
		// with no id.
		if (!TextUtils.equals(this.book.getUserId(), userManager.getUserId()))
		{ // 当前用户不是该书所属用户
			ShelfBook shelfBook = BookshelfManager.findBookById(userManager.getUserId(),
					this.book.getBookId());
			if (shelfBook != null)
			{
				if (shelfBook.getFileType() == FileType.SUE.code)
				{// 已有该书的sue文件
					return;
				}
				bookshelfManager.downloadBook(shelfBook, path, false);
			} else
			{
				// This mutates the passed object; its only caller passes this.book, so the
				// activity's own book gets the new owner and fields.
				book.setUserId(userManager.getUserId());
				book.setActionFlag(ActionFlag.ADD.code);
				book.setReadType(ReadType.DOWNLOAD.code);
				// The format is inferred from the path, and the inner book's file type is copied
				// from it so both levels agree.
				book.setFileType(BookFileUtils.getBookFormat(path));
				book.getBook().setFileType(book.getFileType());
				book.setReadPercent(0F);
				book.setDownloadUrl(path);
				book.setReadTime(System.currentTimeMillis());
				book.getBook().setLocalPath(downloadManager.getFullPath(path));
				if (!bookshelfManager.addBookAndStart(book, true))
				{
					return;
				}
				ToastUtil.showToastRes(R.string.add_succeed);
			}
		} else
		{
			bookshelfManager.downloadBook(book, path, true);
		}
		// The value joins id and title to match the key "bookId$@$bookName". For example, id 42
		// titled "A" gives "42$@$A".
		StatisticsProcessor.setCustomEvent("info_download", "bookId$@$bookName",
				new StringBuffer().append(book.getBookId()).append("$@$")
						.append(book.getBook().getTitle()).toString());
		// Reached in every case except the SUE early return and a failed add.
		downloadManager.download(path, book.getBook().getTitle(), false);
	}

	/**
	 * Called from onCreate with freeRead true when forceShareFlag is 1. Free read sets the action
	 * to share (tag 3). Paid read picks its text from overSerial, then shows either the half-price
	 * buy or the pay action (tag 2). Both broadcast receivers are registered at the end.
	 */
	void showOverView(boolean freeRead)
	{
		bookNameTextView.setVisibility(View.VISIBLE);
		overTextView.setVisibility(View.VISIBLE);
		actionTextView.setVisibility(View.VISIBLE);
		buyTextView.setVisibility(View.VISIBLE);
		if (freeRead)
		{
			overTextView.setText(getString(R.string.readpage_yifen_regist_free_read_over));
			if (fromEpub)
			{
				actionTextView.setText(R.string.bookstore_bookdetails_force_share_download);
			} else
			{
				if (!overSerial)
				{
					// INVISIBLE hides the buy view but keeps its space, so the layout does not
					// shift.
					buyTextView.setVisibility(View.INVISIBLE);
				}
				actionTextView
						.setText(R.string.readpage_yifen_regist_txt2_free_aftershare);
			}
			actionTextView.setTag(3);// 3代表免费阅读结束后分享
		} else
		{
			if (overSerial)
			{
				overTextView.setText(getString(R.string.readpage_yifen_regist_over_txt)); // 全书阅读完成
			} else
			{
				overTextView
						.setText(getString(R.string.readpage_yifen_regist_serial_txt));
			}
			// epub书籍
			if (fromEpub)
			{
				overTextView.setVisibility(View.INVISIBLE);
				buyTextView.setVisibility(View.INVISIBLE);
				actionTextView.setText(R.string.readpage_yifen_regist_download_all);
				actionTextView.setTag(1);
			} else
			{ // 非epub书籍
				// Users with remote data or a stored recharge flag get the half-price buy instead
				// of the pay action.
				if (userManager.hasRemoteData() || isYifenAuth)
				{
					actionTextView.setVisibility(View.INVISIBLE);
					// 半价购买
					buyTextView.setText(R.string.bookstore_bookdetails_half_price_buy);
					buyTextView.setBackgroundResource(R.drawable.btn_tryreadover_buy);
					buyTextView.setTextColor(app.getResources().getColor(R.color.white));
				} else
				{
					actionTextView.setText(R.string.readpage_yifen_regist_txt2);
					actionTextView.setTag(2);
				}
			}
		}
		// 为广播接收器设置Intent过滤器
		exitReceiver = new ExitReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
		registerReceiver(exitReceiver, filter);

		// 注册本地广播
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter localFilter = new IntentFilter();
		// This receiver is registered through LocalBroadcastManager, so it only sees broadcasts
		// sent inside this app's process. exitReceiver above is a normal context registration.
		localFilter.addAction("com.mivaro.mobile.subook.localbroadcast");
		localBroadcastManager.registerReceiver(localReceiver, localFilter);
	}

	/*** 显示阅读结束后的购买提示 */
	void showReadOverView()
	{
		overTextView.setVisibility(View.VISIBLE);
		overTextView.setText(R.string.readpage_yifen_regist_over_txt2);
		if (!overSerial && !fromEpub)
		{
			buyTextView.setVisibility(View.INVISIBLE);
		} else
		{
			buyTextView.setVisibility(View.VISIBLE);
		}
		actionTextView.setVisibility(View.VISIBLE);
		actionTextView.setText(R.string.readpage_yifen_regist_txt2);
		actionTextView.setTag(2);
		if (userManager.hasRemoteData() || isYifenAuth)
		{
			overTextView.setText(R.string.readpage_yifen_regist_over_txt2_boutique);
			actionTextView.setVisibility(View.INVISIBLE);
			buyTextView.setText(R.string.bookstore_bookdetails_half_price_buy);
			buyTextView.setBackgroundResource(R.drawable.btn_tryreadover_buy);
			buyTextView.setTextColor(app.getResources().getColor(R.color.white));
		}
	}

	/***
	 * 购买书籍第一步，登录判断
	 */
	final void buyOrLogin() {
		UserManager userManager = (UserManager) app.getManager("user");
		if (userManager.isActive()) {
			BuyTask buyTask = new BuyTask(this, book);
			buyTask.execute();
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class),
					512);
		}
	}

	/*** 打开支付页面 */
	private void openPayPage() {
		String url = app.getServerHost();
		Intent intentFromDetail = new Intent(this, InnerLinkActivity.class);
		intentFromDetail.putExtra("url", url);
		intentFromDetail.putExtra("title",
				getResources().getString(R.string.activity_top_tip));
		// The request code records which flow opened the pay page, and onActivityResult branches
		// on it: 1024 for epub books without the per-book recharge flag, 256 for any flagged book,
		// and 2048 for the rest.
		if (fromEpub && !isYifenBook)
		{
			startActivityForResult(intentFromDetail, 1024);
		} else if (isYifenBook)
		{
			startActivityForResult(intentFromDetail, 256);
		} else
		{
			startActivityForResult(intentFromDetail, 2048);
		}
		LayoutStatsUtils.reportClickNumber("", "201802", "");
	}

	/*** 退出界面，非epub书籍时返回结果 */
	private void exitWithResult() {
		Log.i("isFromEpub", "isFromEpub=" + fromEpub);
		// Epub screens finish without calling setResult, so the caller receives the default
		// RESULT_CANCELED.
		if (!fromEpub)
		{
			// putExtra returns the same intent, so the launching intent itself is sent back with
			// dealResult 3.
			this.setResult(
					RESULT_OK,
					this.getIntent().putExtra("dealResult", 3));
		}
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 256: // 充值返回
			if (resultCode == 100) {
				// commit writes synchronously. The half-price layout is applied directly, without
				// re-reading the flag.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("isYifenAuth", true);
				editor.commit();
				actionTextView.setVisibility(View.INVISIBLE);
				buyTextView.setText(R.string.bookstore_bookdetails_half_price_buy);
				buyTextView.setBackgroundResource(R.drawable.btn_tryreadover_buy);
				buyTextView.setTextColor(app.getResources().getColor(R.color.white));
			}
			break;
		case 512: // 登录返回
			// Login returning 1 resumes the purchase that buyOrLogin postponed.
			if (resultCode == 1)
			{
				BuyTask buyTask = new BuyTask(this, book);
				buyTask.execute();
			}
			break;
		case 1024: // epub支付返回
			if (resultCode == 100) {
				if (fromEpub) {
					overTextView.setVisibility(View.INVISIBLE);
					buyTextView.setVisibility(View.INVISIBLE);
					actionTextView.setVisibility(View.VISIBLE);
					actionTextView.setText(R.string.readpage_yifen_regist_download_all);
					actionTextView.setTag(1);
				} else {
					setResult(100, this.getIntent().putExtra("dealResult", 4));
					this.finish();
				}
			}
			break;
		case 2048:
			// Plain non-epub payment: a result of 100 closes the screen without calling setResult.
			if (resultCode == 100) {
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through exitWithResult so that non-epub callers receive dealResult 3.
		exitWithResult();
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.yifen_tx2:
			// Epub screens and tag 3 dispatch on the tag below and then return; every other
			// non-epub tap falls through to openPayPage.
			if (fromEpub
					|| ((Integer) actionTextView.getTag()).intValue() == 3)
			{
				if (((Integer) actionTextView.getTag()).intValue() == 4)
				{
					this.buyOrLogin();
				} else if (((Integer) actionTextView.getTag()).intValue() == 1)
				{
					LayoutStatsUtils.reportClickNumber("", "201801", "");
					// The BuyTask starts first; only the download and the jump to the bookshelf
					// below depend on the network check.
					BuyTask buyTask = new BuyTask(this, book);
					buyTask.execute();
					if (!DeviceUtils.isNetworkAvailable(this)) // 无网提示
					{
						ToastUtil.showToastRes(R.string.readpage_yifen_regist_no_net);
						return;
					}
					if (downloadPath != null)
					{

						downloadBook(book, downloadPath);

						// 跳转到书架
						Intent intent = new Intent(this, MainActivity.class);
						intent.putExtra("to_bookshelf", true);
						startActivity(intent);
					}
				} else if (((Integer) actionTextView.getTag()).intValue() == 2)
				{
					openPayPage();
				} else if (((Integer) actionTextView.getTag()).intValue() == 3)
				{
					LayoutStatsUtils.reportClickNumber("", "201804", "");
					new ShareHelper().shareBook(this, book.getBook().getTitle(), book.getBook()
							.getCoverUrl(), (int) book.getBook().getBookId());
				}
				return;
			}

			openPayPage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_yifen_regist);
		userManager = (UserManager) app.getManager("user");
		// The same "snbooksp" file holds the isYifenAuth flag and the per-book recharge flags
		// keyed by book id.
		prefs = SNApplication.getInstance().getSharedPreferences(
				"snbooksp", MODE_PRIVATE);
		isYifenAuth = prefs.getBoolean("isYifenAuth", false); // 一份充值标识
		bookNameTextView = (TextView) this.findViewById(R.id.bookNameTv);
		bookNameTextView.setText(getIntent().getStringExtra("bookTitle"));
		overTextView = (TextView) findViewById(R.id.yifen_tx1);
		actionTextView = (TextView) findViewById(R.id.yifen_tx2);
		actionTextView.setOnClickListener(this);
		buyTextView.setOnClickListener(this);
		bookNameTextView.setTypeface(app.defaultTypeface);
		overTextView.setTypeface(app.bookTypeface);
		buyTextView.setTypeface(app.bookTypeface);
		// setFlags replaces every paint flag with underline alone, which is why antialiasing is
		// turned back on in the next line.
		buyTextView.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
		buyTextView.getPaint().setAntiAlias(true);
		book = (ShelfBook) getIntent().getSerializableExtra("bookshelf");
		// The key is the book id as a string; for example, book 42 reads key "42". A missing key
		// reads as false.
		isYifenBook = SNApplication.getInstance()
				.getSharedPreferences("snbooksp", MODE_PRIVATE)
				.getBoolean(String.valueOf(book.getBookId()), false);
		overSerial = this.getIntent().getBooleanExtra("overserial", false);
		// Epub books skip showOverView, so no receivers are registered and the single action is
		// tagged 4, meaning buy or log in.
		if (book != null && book.getBook().getFileType() == FileType.EPUB.code) { // epub书籍
			fromEpub = true;
			overTextView.setVisibility(View.INVISIBLE);
			buyTextView.setVisibility(View.INVISIBLE);
			actionTextView.setVisibility(View.VISIBLE);
			actionTextView.setText(R.string.readpage_yifen_regist_download_all);
			actionTextView.setTag(4);
		} else { // 非epub文件的
			forceShareFlag = getIntent().getIntExtra("forceShareFlag", 0); // 1代表强制引导分享
			showOverView(forceShareFlag == 1 ? true : false);
		}
		// FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds, under areas such
		// as the status bar.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
		}
		// localReceiver always has a value from its initializer; localBroadcastManager is set only
		// when showOverView has run.
		if (localReceiver != null && localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(localReceiver);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			break;
		// No break here either: ACTION_UP shares the CANCEL branch. For example, a drag from 10 to
		// 150 gives 140 > 100 and exits through exitWithResult.
		case MotionEvent.ACTION_UP:
			upX = (int) event.getX();

		case MotionEvent.ACTION_CANCEL:
			upX = (int) event.getX();
			// 向右滑动超过100像素退出
			if (upX - downX > 100) {
				exitWithResult();
			}
			return false;
		default:
			break;
		}

		return false;
	}

	/** 广播接收器，收到退出广播后关闭界面 */
	private class ExitReceiver extends BroadcastReceiver {

		/**
		 * Any broadcast matching the bookshelf filter closes the screen directly, bypassing
		 * exitWithResult, so no dealResult is set.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
}
