/*
 * Opens an encrypted .sue book and pages through it chapter by chapter. open first checks the
 * file. It then either uses the cached .ct file and stored key to get contentKey and call loadBook
 * directly, or starts SueResolveThread, whose response reaches LoadResultHandler and ends in the
 * same loadBook. loadBook parses the package, bounds chapterIndex and starts ChapterLoadThread,
 * which calls saveReadingPosition and the parser to fill the document. sueBook and contentKey are
 * written by these threads and the handler and read on every chapter parse, so both must be set
 * before loadBook runs.
 */
package com.mivaro.mobile.subook.core.loader;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.epub.proxy.EpubClientProxy;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.readpage.BookOverActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.core.epub.BookInfo;
import com.mivaro.mobile.subook.core.epub.ChapterPosition;
import com.mivaro.mobile.subook.core.epub.EpubBook;
import com.mivaro.mobile.subook.dao.AsymmetricKeyDao;
import com.mivaro.mobile.subook.dao.ChapterOrderDao;
import com.mivaro.mobile.subook.model.BookAttachment;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.reader.ReadProgress;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipException;

public final class SueBookLoader extends EpubReader {
	/**
	 * The loaded .sue book; its DRM data goes together with contentKey to each chapter parse.
	 */
	com.mivaro.e.a.b.book.BookInfo sueBook;
	/**
	 * Stays null until a content key is queried in open or in LoadResultHandler.
	 */
	String contentKey;
	Handler resultHandler;

	public SueBookLoader(ShelfBook subook, Context context) {
		super(subook, context);
		// The handler is built here, so its messages are handled on the thread that constructs the
		// loader, which must have a Looper.
		resultHandler = new LoadResultHandler(this);
	}

	/**
	 * Records an order row with flag 0 for this book, opens the EPUB parser, reads the chapter
	 * list and title, and starts ChapterLoadThread. Errors are reported, not thrown: ZipException
	 * and any other exception give code 8, other IOExceptions give 0. The ZipException catch must
	 * stay before IOException because it is a subclass.
	 */
	final void loadBook() {
		try {
			BookAttachment bookAttach = new BookAttachment();
			bookAttach.setId(bookRecord.getBookId());
			bookAttach.setName(bookRecord.getUserId());
			bookAttach.setFlag(0);
			// Flag 0 matches the flag that saveProgress queries with.
			ChapterOrderDao.getInstance().insertOrder(bookAttach);

			this.charset = "UTF-8";
			this.bookFile = new File(bookRecord.getBook().getLocalPath());
			this.epubParser = new EpubBook(bookFile);
			epubParser.setBookInfo(bookRecord);

			BookInfo bookInfo = this.epubParser.getOpfPackage();
			this.chapters = bookInfo.getChapters();

			if (!TextUtils.isEmpty(bookInfo.getTitle()))
				this.bookRecord.getBook().setTitle(bookInfo.getTitle());
			this.chapterCount = this.chapters.size();

			// The parent's restorePosition runs only when changed is set, and before the clamp so
			// a restored index is also bounded.
			if (changed) {
				super.restorePosition();
			}
			// Example: with 10 chapters a chapterIndex of 12 becomes 9.
			if (chapterIndex >= chapterCount)
				chapterIndex = chapterCount - 1;
			new ChapterLoadThread(this).start();
		} catch (ZipException e) {
			document.onPageChanged(8);
		} catch (IOException e) {
			document.onPageChanged(0);
		} catch (Exception e) {
			document.onPageChanged(8);
		}
	}

	/**
	 * Deletes the .ct file next to the book and the stored key for this user and book, so the next
	 * open must request keys again.
	 */
	final void deleteCacheFile() {
		File file = new File(bookRecord.getBook().getLocalPath() + ".ct");
		if (file.exists()) {
			file.delete();
		}
		AsymmetricKeyDao.getInstance().deleteKey(bookRecord.getUserId(),
				bookRecord.getBookId());
	}

	@Override
	public final void saveProgress() {
		super.saveProgress();
		// Finds the flag 0 row inserted by loadBook; the order task starts only when that row
		// exists and the network is up.
		BookAttachment orderInfo = ChapterOrderDao.getInstance().findOrder(
				bookRecord.getBookId(), bookRecord.getUserId(), 0);
		if (orderInfo != null
				&& DeviceUtils.isNetworkAvailable(context.getApplicationContext())) {
			new ChapterOrderTask(this, orderInfo.getId()).execute();
		}
	}

	@Override
	public final void open() {
		this.bookFile = new File(bookRecord.getBook().getLocalPath());
		// A missing path or a non-file clears the download url and local path, saves and refreshes
		// the shelf entry and reports 12; a path not ending in .sue does the same with 16.
		if (!bookFile.exists() || !bookFile.isFile()) {
			bookFile.delete();
			bookRecord.setDownloadUrl("");
			bookRecord.getBook().setLocalPath("");
			bookshelf.saveBook(bookRecord);
			bookshelf.refreshBookInList(bookRecord);
			this.document.onPageChanged(12);
			return;
		} else if (!bookRecord.getBook().getLocalPath().endsWith(".sue")) {
			bookFile.delete();
			bookRecord.setDownloadUrl("");
			bookRecord.getBook().setLocalPath("");
			bookshelf.saveBook(bookRecord);
			bookshelf.refreshBookInList(bookRecord);
			this.document.onPageChanged(16);
			return;
		}
		try {
			EpubClientProxy.getInstance();
			// The cache is reused only when it exists and its absolute path contains the user id;
			// otherwise keys are fetched again.
			File pageFile = new File(bookRecord.getBook().getLocalPath() + ".ct");
			if (!pageFile.exists()
					|| !pageFile.getAbsolutePath().contains(
							bookRecord.getUserId())) {
				// The thread's result arrives later in resultHandler, so open returns without
				// loading.
				new SueResolveThread(this).start();
				return;
			}
			ReadProgress kp = AsymmetricKeyDao.getInstance().findKey(
					bookRecord.getUserId(), bookRecord.getBookId());
			if (kp != null) {
				// Same strict comparison as LoadResultHandler: a key is valid up to and including
				// its end time.
				long endTime = kp.getEndTime();
				// An expired key forces a new request. With no network, the blocks is closed
				// instead.
				if (System.currentTimeMillis() > endTime) {
					deleteCacheFile();
					if (DeviceUtils.isNetworkAvailable(context
							.getApplicationContext())) {
						new SueResolveThread(this).start();
					} else {
						ToastUtil.showToastRes(R.string.net_exception);
						((PageActivity) context).finish();
					}
					return;
				} else {
					UserManager user = (UserManager) SNApplication
							.getInstance().getManager("user");
					sueBook = EpubClientProxy.loadContentFile(pageFile);
					// A result of -2 deletes only the .ct file, keeps the stored key, and
					// refetches; any other value goes on to read the content key.
					int isBool = EpubClientProxy.isValidEpub(sueBook,
							user.getUserId(), DeviceUtils.getAndroidId());
					// -2: the cached key file can't be used, request it again
					if (isBool == -2) {
						pageFile.delete();
						new SueResolveThread(this).start();
						return;
					}
					contentKey = EpubClientProxy.queryLocalContentKey(sueBook,
							user.getUserId(), DeviceUtils.getAndroidId());
					// Here loadBook runs on the caller's thread.
					loadBook();
				}
			} else {
				// With no stored key the cache is cleared and keys are requested, or the activity
				// closes when there is no network.
				deleteCacheFile();
				if (DeviceUtils.isNetworkAvailable(context
						.getApplicationContext())) {
					new SueResolveThread(this).start();
				} else {
					ToastUtil.showToastRes(R.string.net_exception);
					((PageActivity) context).finish();
				}
				return;
			}
		} catch (FileOperationException e) {
			saveAndSync(context
					.getString(R.string.msg_resolve_book_error_sue_resolve));
			LayoutStatsUtils.reportParseBookError(bookRecord.getBookId(),
					bookRecord.getBook().getTitle(), context
							.getString(R.string.msg_resolve_book_error_sue_resolve),
					e);
			document.onPageChanged(0);
			return;
		} catch (SuException e) {
			saveAndSync(context
					.getString(R.string.msg_resolve_book_error_sue_resolve));
			LayoutStatsUtils.reportParseBookError(bookRecord.getBookId(),
					bookRecord.getBook().getTitle(), context
							.getString(R.string.msg_resolve_book_error_sue_resolve),
					e);
			document.onPageChanged(1);
			return;
		} catch (SuWrappedException e) {
			saveAndSync(context
					.getString(R.string.msg_resolve_book_error_sue_resolve));
			LayoutStatsUtils.reportParseBookError(bookRecord.getBookId(),
					bookRecord.getBook().getTitle(), context
							.getString(R.string.msg_resolve_book_error_sue_resolve),
					e);
			document.onPageChanged(2);
			return;
		}
	}

	/**
	 * Parses the current chapterIndex from offset 0 with the book's DRM data and contentKey. A
	 * failure is saved, reported and sent to the document as code 15 for an unsupported encoding
	 * and code 1 otherwise. The method returns true in every case.
	 */
	@Override
	public final boolean saveReadingPosition() {
		try {
			this.epubParser.parseChapterTo(sueBook.getDrm(), contentKey,
					new ChapterPosition(chapterIndex, 0L));
		} catch (UnsupportedEncodingException e) {
			this.document.onPageChanged(15);
		} catch (SuException e) {
			saveAndSync(context
					.getString(R.string.msg_resolve_book_error_sue_resolvechapters));
			LayoutStatsUtils.reportParseBookError(bookRecord.getBookId(),
					bookRecord.getBook().getTitle(), context
							.getString(R.string.msg_resolve_book_error_sue_resolvechapters),
					e);
			this.document.onPageChanged(1);
		} catch (Exception e) {
			saveAndSync(context
					.getString(R.string.msg_resolve_book_error_sue_resolvechapters));
			LayoutStatsUtils.reportParseBookError(bookRecord.getBookId(),
					bookRecord.getBook().getTitle(), context
							.getString(R.string.msg_resolve_book_error_sue_resolvechapters),
					e);
			this.document.onPageChanged(1);
		}

		return true;
	}

	/**
	 * Example: in chapter 2 of 10 with 5 pages and pageIndex 4, the increment gives 5, so
	 * chapterIndex becomes 3, that chapter is parsed and pageIndex restarts at 0. In the last
	 * chapter the same step reports 14, returns false and leaves pageIndex at 4.
	 */
	@Override
	public final boolean nextPage() {
		// currentPage only advances while it is between 1 and totalPages - 1.
		if (currentPage > 0 && currentPage < totalPages) {
			currentPage++;
		}
		pageIndex++;
		boolean flag = true;
		int pages = this.epubParser.getPageCount(chapterIndex);
		// Past the last blocks of the last chapter, 14 is reported and the blocks increment is undone,
		// so pageIndex stays on the last blocks.
		if (pageIndex >= pages && chapterIndex >= (chapterCount - 1)) {
			this.document.onPageChanged(14);
			// Only downloaded books whose user id is not "local" save progress, open
			// BookOverActivity with the record and close the page activity.
			if (bookRecord.getReadTypeCode() == ReadType.DOWNLOAD.code
					&& !bookRecord.getUserId().equals("local")) {
				Intent intent = new Intent(context, BookOverActivity.class);
				intent.putExtra("subook", bookRecord);
				this.saveProgress();
				((PageActivity) context).startActivity(intent);
				((PageActivity) context).finish();
			}
			flag = false;
			pageIndex--;
		} else {
			// Moving into the next chapter parses it first, then restarts at blocks 0.
			if (pageIndex >= pages && chapterIndex < (chapterCount - 1)) {
				chapterIndex++;
				this.saveReadingPosition();
				pageIndex = 0;
			}
			// Rebuilds the visible blocks and navigation items for the new position.
			this.blocks = this.openPage2();
			this.boxes = getNavigationItems();
		}
		return flag;
	}

}
