/*
 * Adapter base for book rows shown inside MainActivity, whose context must be that activity.
 * onItemClick dispatches a tap by download state and book type. It can open the reader, show
 * details, fetch missing data with BookFetchTask, download through BookLoadTask or startDownload,
 * or pause and resume a running transfer. Opening a book records its read time and moves it to the
 * front of the list. If the tapped view is a BookItemView, its animation runs first, and the view
 * is kept in a static field so that releaseItemView and restoreItemView can reset it later.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookDetailNavigator;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;
import com.mivaro.mobile.subook.utils.view.BookItemView;
import com.mivaro.statistics.StatisticsProcessor;

public abstract class StoreBookAdapter extends BookListAdapter {
	/**
	 * Shared by all instances. It holds the item view whose open animation last ran, or null once
	 * released.
	 */
	private static BookItemView currentItemView;
	private boolean keepOpen = false;
	/**
	 * View-type constants 0 to 2, with a count of 3. BaseAdapter requires every item view type to
	 * lie in 0 to count-1.
	 */
	final protected int viewTypeNormal = 0, viewTypeGrid = 1, viewTypeList = 2,
			viewTypeCount = 3;

	public StoreBookAdapter(Context context, ShelfBook category) {
		super(context, category);
	}

	public StoreBookAdapter(Context context, String keyword, boolean keepOpen) {
		super(context, keyword);
		// A placeholder book is appended after the loaded shelf, so it becomes the last row.
		// isLastBookSelected subtracts it from the size.
		ShelfBook syncBook = new ShelfBook();
		syncBook.setGroup(false);
		this.books.add(syncBook);
		this.context = context;
		this.keepOpen = keepOpen;
	}

	final void openBook(ShelfBook book) {
		// Removing the book and reinserting it at index 0 puts it first. A book that was not in
		// the list is simply added at the front.
		this.books.remove(book);
		book.setReadTime(System.currentTimeMillis());
		this.bookshelfManager.saveBook(book);
		this.books.add(0, book);
		this.bookshelfManager.refreshBookInList(book);
		Intent intent = new Intent(this.context, PageActivity.class);
		intent.putExtra("subook", book);
		this.context.startActivity(intent);
		((Activity) this.context).overridePendingTransition(R.anim.fade_in, 0);
		notifyDataSetChanged();
	}

	/**
	 * 获取下载地址并下载书籍。
	 * 
	 * @param book
	 */
	private void downloadBook(ShelfBook book) {
		// EPUB books need only a network connection and reuse a stored URL when present. Other
		// types need an active user before the network check; an inactive user is sent to showTab.
		if (book.getFileType() == FileType.EPUB.code) {
			if (!DeviceUtils.isNetworkAvailable(context)) {
				ToastUtil.showToastRes(R.string.no_networkerror);
				return;
			}
			// 已有下载地址则直接下载
			if (!TextUtils.isEmpty(book.getDownloadUrl())) {
				startDownload(book, book.getDownloadUrl());
			} else {
				new BookLoadTask(this, book).execute(new Void[0]);
			}
		} else {
			if (userManager.isActive()) {
				if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
						.getApplicationContext())) {
					ToastUtil.showToastRes(R.string.no_networkerror);
					return;
				}
				new BookLoadTask(this, book).execute(new Void[0]);
			} else {
				showTab(UserManager.isAutoLogin());
			}
		}
	}

	public static void releaseItemView() {
		// Restores the view's position and drops the reference, so later calls to either static
		// method do nothing.
		if (null != currentItemView) {
			currentItemView.restoreLocation();
			currentItemView = null;
		}
	}

	public static void restoreItemView() {
		// Keeps the reference, unlike releaseItemView, so the view can still be released
		// afterwards.
		if (null != currentItemView) {
			currentItemView.hideLoading();
			currentItemView.removeOverlay();
		}
	}

	protected final void onItemClick(View view,
			final ShelfBook book) {
		// 下载中， 则暂停
		String downloadUrl = book.getDownloadUrl();
		// No URL, or a negative progress, means no tracked download, so the book is checked by
		// type before it opens. Example: an SU book with chapter count -1 and a network starts
		// BookFetchTask with its id and returns; without a network, it shows a network-error
		// toast.
		if ((TextUtils.isEmpty(downloadUrl)) || (downloadManager.getProgress(downloadUrl) < 0)) {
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
				if (book.getReadTypeCode() == ReadType.RECOMMEND.code) {
					BookDetailNavigator.openBookDetail(context,
							String.valueOf(book.getBookId()));
					return;
				}
				if (BookFileUtils.isBookLocallyAvailable(book,
						downloadManager)) {

				} else {
					downloadBook(book);
					return;
				}
			} else if (book.getFileType() == FileType.SU.code) {
				if (book.getBook().getChapterCount() < 0) {
					if (DeviceUtils.isNetworkAvailable(SNApplication
							.getInstance().getApplicationContext())) {
						new BookFetchTask(this, (byte) 0)
								.execute(new Long[] { book
										.getBookId() });
						return;
					} else {
						ToastUtil.showToastRes(R.string.networkerror);
						return;
					}
				}
			}
			// A BookItemView animates first, and ItemViewCallback opens the book when the
			// animation ends. Any other view opens the book straight away.
			if ((view instanceof BookItemView)) {
				BookItemView bookItemView = (BookItemView) view;
				// Assigns the static field, replacing any view kept from an earlier tap.
				this.currentItemView = bookItemView;
				bookItemView.animateOpen(
						new ItemViewCallback(this, bookItemView, book),
						view.getParent());
				return;
			} else {
				openBook(book);
				return;
			}
		} else {
			// A tracked download is paused if running and resumed otherwise. Unlike the shelf
			// adapter, no refresh is requested here.
			if (this.downloadManager.isUrlDownloading(book
					.getDownloadUrl())) {
				this.downloadManager.pauseDownload(book
						.getDownloadUrl());
				return;
			}
			this.downloadManager.download(book.getDownloadUrl(),
					book.getBook().getTitle(), false);
		}
	}

	@Override
	protected final void bindCover(View view, ShelfBook book,
			int position) {
		super.bindCover(view, book, position);
	}

	protected final void openOrDownload(ShelfBook book) {
		// The network is checked first, so an offline tap never reaches the pause branch.
		if (!DeviceUtils.isNetworkAvailable(context)) {
			ToastUtil.showToastRes(R.string.networkerror);
			return;
		}

		// EPUB books skip the login requirement. Other types need an active user, or they go to
		// showTab with the auto-login setting.
		if (userManager.isActive() || book.getFileType() == FileType.EPUB.code) {
			// 下载中， 则暂停
			if (downloadManager.isUrlDownloading(book.getDownloadUrl())) {
				downloadManager.pauseDownload(book.getDownloadUrl());
			} else {
				// The read time is stamped and saved, and the list entry refreshed, before the
				// download starts.
				book.setReadTime(System.currentTimeMillis());
				bookshelfManager.saveBook(book);
				bookshelfManager.refreshBookInList(book);
				downloadManager.download(book.getDownloadUrl(), book.getBook()
						.getTitle(), false);
			}
		} else {
			showTab(UserManager.isAutoLogin());
		}
	}

	public void onItemAction(ShelfBook book, View view, String action) {

	}

	protected final void startDownload(ShelfBook shelfBook, String url) {
		shelfBook.setReadType(ReadType.DOWNLOAD.code);
		shelfBook.setFileType(BookFileUtils.getBookFormat(url));
		shelfBook.getBook().setFileType(shelfBook.getFileType());
		shelfBook.setDownloadUrl(url);
		shelfBook.getBook().setLocalPath(downloadManager.getFullPath(url));
		// Unlike ShelfBookAdapter, this saves through bookshelfManager and requests no shelf
		// refresh afterwards.
		bookshelfManager.saveBook(shelfBook);
		bookshelfManager.refreshBookInList(shelfBook);

		StatisticsProcessor
				.setCustomEvent(
						"info_download",
						"bookId$@$bookName",
						new StringBuffer().append(shelfBook.getBookId())
								.append("$@$")
								.append(shelfBook.getBook().getTitle()).toString());
		downloadManager.download(url, shelfBook.getBook().getTitle(), false);
	}

	protected void showTab(boolean show) {
		// true makes MainActivity reload the user info; false opens its login screen.
		if (show) {
			((MainActivity) context).loadUserInfo(true, true);
		} else {
			((MainActivity) context).openLogin();
		}
	}

	protected FragmentManager getFragmentManager() {
		return ((MainActivity) context).getSupportFragmentManager();
	}

	public void onItemSelect(View view, ShelfBook book) {
		
	}

	/**
	 * 弹出购买提示对话框。
	 * 
	 * @param book
	 */
	protected final void showBuyDialog(ShelfBook book) {
		Bundle args = new Bundle();
		CustomDialog
				.setContentRes(args, R.string.text_this_book_need_buy);
		CustomDialog.setRightButtonTextRes(args, R.string.text_to_buy);
		CustomDialog.setLeftButtonTextRes(args, R.string.text_see_later);
		// BuyDialogListener opens the payment page when the user agrees.
		CustomDialog.showDialog(getFragmentManager(), args,
				new BuyDialogListener(this, book));
	}

	@Override
	public void refreshList() {
		super.refreshList();
		// The base refreshList rebuilds the list from the shelf without a placeholder. One is
		// appended again here, and then the view is notified.
		ShelfBook syncBook = new ShelfBook();
		syncBook.setGroup(false);
		this.books.add(syncBook);
		notifyDataSetChanged();
	}
	
	protected final void switchToShelf() {
		// Reports the click, then calls MainActivity.switchToBookStoreTab.
		LayoutStatsUtils.reportClick110601();
		((MainActivity) context).switchToBookStoreTab();
	}
	
	public final boolean isLastBookSelected() {
		String userId = userManager.getUserId();
		// Compares the DAO's count for this user, with category argument "", against the list size
		// minus the placeholder. Example: a count of 5 with 6 rows gives false. A list holding
		// only the placeholder makes size-1 equal 0, so the result is true.
		if (BookshelfDao.getInstance().countByCategory(userId, "") == books.size() - 1 && (books.size() - 1) != 0) {
			return false;
		} else {
			return true;
		}
	}
}
