/*
 * Adapter base for the bookshelf category screen, whose context must be a
 * BookshelfListTypeCategoryActivity. openOrDownload decides, for each book, whether to open it in
 * the reader, show its details, fetch its data, or start, pause or resume its download.
 * downloadBook checks the network and the login, then either downloads from a known URL or starts
 * BookOpenTask. startDownload rewrites the book as a downloaded book, saves it and starts the
 * transfer. The activity is asked to refresh the shelf after a download starts.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookshelf.BookshelfListTypeCategoryActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookDetailNavigator;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;
import com.mivaro.statistics.StatisticsProcessor;

/**
 * 书架上的电子书。
 * 
 */
public abstract class ShelfBookAdapter extends BookListAdapter {
	/**
	 * Looked up under the same "bookshelf" key as the inherited bookshelfManager. startDownload
	 * saves through this field.
	 */
	protected BookshelfManager shelfManager;

	public ShelfBookAdapter(Context context, String query) {
		super(context, query);
		// Fetches the same managers the superclass constructor already set from the same registry
		// keys.
		this.downloadManager = ((DownloadManager) SNApplication.getInstance()
				.getManager("download"));
		this.userManager = ((UserManager) SNApplication.getInstance()
				.getManager("user"));
		this.shelfManager = ((BookshelfManager) SNApplication.getInstance()
				.getManager("bookshelf"));
		this.context = context;
	}

	/**
	 * 通知书架页面刷新
	 */
	private void refreshShelf() {
		((BookshelfListTypeCategoryActivity) this.context).scheduleRefresh();
	}

	@SuppressWarnings("rawtypes")
	private void downloadBook(ShelfBook book){
		// EPUB books need only a network connection, and they reuse a stored URL when there is
		// one. Every other type also needs an active user; without one, onLoginResult is called
		// with the auto-login setting.
		if (book.getFileType() == FileType.EPUB.code) {
			if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
					.getApplicationContext())) {
				// 已有下载地址则直接下载
				if (!TextUtils.isEmpty(book.getDownloadUrl())) {
					startDownload(book, book.getDownloadUrl());
				} else {
					new BookOpenTask(this, book).execute(new Void[0]);
				}
			} else {
				ToastUtil.showToastRes(R.string.no_networkerror);
				return;
			}
		} else {
			if (userManager.isActive()) {
				if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
						.getApplicationContext())) {
					new BookOpenTask(this, book).execute(new Void[0]);
				} else {
					ToastUtil.showToastRes(R.string.no_networkerror);
					return;
				}
			} else {
				onLoginResult(UserManager.isAutoLogin());
			}
		}
	}
	
	@Override
	protected final void bindCover(View view, ShelfBook book,
			int position) {
		super.bindCover(view, book, position);
	}

	@SuppressWarnings("rawtypes")
	protected final void openOrDownload(ShelfBook book) {
		String str = book.getDownloadUrl();
		// No URL, or a negative progress for it, means no download is tracked, so the book is
		// dispatched by its type. Otherwise the tap pauses a running download or resumes a stopped
		// one.
		if ((TextUtils.isEmpty(str)) || (this.downloadManager.getProgress(str) < 0)) {
			// 本地电子书
			if (book.getReadTypeCode() == ReadType.LOCAL.code) {
				if (!BookFileUtils.isBookLocallyAvailable(book,
						downloadManager)) {
					ToastUtil.showToastRes(R.string.file_not_exist);
					return;
				}
			} else if (book.getFileType() == FileType.EPUB.code
					&& book.getReadTypeCode() == ReadType.DOWNLOAD.code) {
				if (BookFileUtils.isBookLocallyAvailable(book,
						downloadManager)) {

				} else {
					downloadBook(book);
					return;
				}
			} else if (book.getFileType() == FileType.SUE.code) {
				// Recommended SUE books open their detail page instead of the reader.
				if(book.getReadTypeCode() == ReadType.RECOMMEND.code){
					BookDetailNavigator.openBookDetail(context, String.valueOf(book.getBookId()));
					return;
				}

				if (BookFileUtils.isBookLocallyAvailable(book,
						downloadManager)) {
					
				} else {
					downloadBook(book);
					return;
				}
			} else if (book.getFileType() == FileType.SU.code) {
				// A negative chapter count means the content is not loaded yet. ShelfBookFetchTask
				// gets the book id, and the method returns without opening.
				if (book.getBook().getChapterCount() < 0) {
					new ShelfBookFetchTask(this, (byte) 0)
							.execute(new Long[] { book
									.getBookId() });
					return;
				}
			}
			
			// Reached by every book that passed its type check, including types that match no
			// branch.
			Intent intent = new Intent(this.context, PageActivity.class);
			intent.putExtra("subook", book);
			this.context.startActivity(intent);
		} else {
			if (this.downloadManager.isUrlDownloading(book.getDownloadUrl())) {
				this.downloadManager.pauseDownload(book.getDownloadUrl());
				return;
			}
			this.downloadManager.download(book.getDownloadUrl(), book.getBook()
					.getTitle(), false);
			// The shelf refresh is requested only after a download starts, not after a pause.
			refreshShelf();
		}
	}

	protected final void startDownload(ShelfBook shelfBook, String url) {
		// The file type is derived from the URL and copied to the inner book so the two agree. The
		// local path is where the download manager stores that URL.
		shelfBook.setReadType(ReadType.DOWNLOAD.code);
		shelfBook.setFileType(BookFileUtils.getBookFormat(url));
		shelfBook.getBook().setFileType(shelfBook.getFileType());
		shelfBook.setDownloadUrl(url);
		shelfBook.getBook().setLocalPath(downloadManager.getFullPath(url));
		shelfManager.saveBook(shelfBook);
		bookshelfManager.refreshBookInList(shelfBook);

		// The event value joins id and title with "$@$" to match the key string. For example, id
		// 42 and title Tea give "42$@$Tea".
		StatisticsProcessor
				.setCustomEvent(
						"info_download",
						"bookId$@$bookName",
						new StringBuffer().append(shelfBook.getBookId())
								.append("$@$")
								.append(shelfBook.getBook().getTitle()).toString());
		downloadManager.download(url, shelfBook.getBook().getTitle(), false);
		refreshShelf();
	}
	
	protected final void onLoginResult(boolean loggedIn) {
		// With auto login, the activity resynchronizes its category data. Otherwise the login
		// screen is started for a result, with request code 0.
		if (loggedIn) {
			((BookshelfListTypeCategoryActivity) this.context)
					.syncCategoryData();
			return;
		}
		BookshelfListTypeCategoryActivity activity = (BookshelfListTypeCategoryActivity) this.context;
		Intent intent = new Intent(activity,
				LoginActivity.class);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * 弹出购买提示对话框。
	 * 
	 * @param book
	 */
	protected final void showBuyDialog(ShelfBook book) {
		// Content text asks the user to buy the book; the right button is buy and the left is see
		// later. BookPaymentListener receives the answer.
		Bundle args = new Bundle();
		CustomDialog
				.setContentRes(args, R.string.text_this_book_need_buy);
		CustomDialog.setRightButtonTextRes(args, R.string.text_to_buy);
		CustomDialog.setLeftButtonTextRes(args, R.string.text_see_later);
		CustomDialog.showDialog(((BookshelfListTypeCategoryActivity) context)
				.getSupportFragmentManager(), args,
				new BookPaymentListener(this, book));
	}

	/**
	 * Empty hook for subclasses; it does nothing here.
	 */
	public void onBookSelected(ShelfBook book) {	
	}
}
