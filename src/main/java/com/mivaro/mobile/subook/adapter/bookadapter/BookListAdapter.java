/*
 * Base list adapter that keeps an in-memory list of ShelfBook rows, together with the download,
 * user and bookshelf managers it looks up by name from the application. The list is filled either
 * from a group's children or, through the keyword constructor, from the bookshelf manager.
 * filterBooks and refreshList rebuild the list in place, and getCount, getItem and getBook read
 * it. bindCover chooses, for each row, between a bundled placeholder and the image loader for the
 * cover.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class BookListAdapter extends BaseAdapter {

	protected BookshelfManager bookshelfManager;
	protected DownloadManager downloadManager;
	protected UserManager userManager;
	protected List<ShelfBook> books;
	public Context context;
	protected SNApplication app;
	/**
	 * Starts at -1, which lies outside every valid row index.
	 */
	public int selectedPosition = -1;

	public BookListAdapter(Context context, ShelfBook shelfBook) {
		this.context = context;
		app = SNApplication.getInstance();
		downloadManager = (DownloadManager) SNApplication.getInstance()
				.getManager("download");
		userManager = (UserManager) SNApplication.getInstance().getManager(
				"user");
		bookshelfManager = (BookshelfManager) SNApplication.getInstance()
				.getManager("bookshelf");
		// The group's children list is assigned directly, so later clear and addAll calls on books
		// act on that same list object.
		books = shelfBook.getChildrenList();
	}

	public BookListAdapter(Context context, String keyword) {
		app = SNApplication.getInstance();
		this.context = context;
		this.books = new ArrayList<ShelfBook>();
		downloadManager = (DownloadManager) SNApplication.getInstance()
				.getManager("download");
		userManager = (UserManager) SNApplication.getInstance().getManager(
				"user");
		bookshelfManager = (BookshelfManager) SNApplication.getInstance()
				.getManager("bookshelf");
		// TextUtils.equals tolerates null. A null keyword is not equal to "" and goes to the
		// keyword query; only an exact empty string reloads and copies the whole shelf.
		if (!TextUtils.equals("", keyword)) {
			reloadByKeyword(keyword);
		} else {
			// 重新加载书架数据
			bookshelfManager.reloadBooks();
			books.clear();
			books.addAll(this.bookshelfManager.getBooks());
		}
	}
	
	/**
	 * A count of zero or less uses GONE, which removes the view from the layout instead of leaving
	 * an empty gap.
	 */
	protected static void setViewVisible(ImageView view, int count) {
		if (count > 0) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	
    /**
     * 根据关键字刷新数据
     * 
     * @param keyword 关键字
     */
    private void reloadByKeyword(String keyword) {
        String userId = userManager.getUserId();
        // The old rows are dropped before the query results for the current user are added, so
        // repeated calls never duplicate rows.
        books.clear();
        books.addAll(BookshelfManager.queryBooks(userId, keyword));
    }
	
	public ShelfBook getBook(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to size-1.
		return this.books.get(position);
	}

	protected void bindCover(View view, ShelfBook book,
			int position) {
		ImageView coverView = (ImageView) view
				.findViewById(R.id.iv_book_cover);
		// Local books, and EPUB books with an empty cover URL, get the bundled placeholder and
		// return early. Recommend and update books, and any book with a cover URL, fall through to
		// the image loader.
		if (book.getReadTypeCode() == ReadType.LOCAL.code) {
			if (TextUtils.isEmpty(book.getBook().getCoverUrl())) {
				coverView.setImageResource(R.drawable.ic_bookcover_local);
				return;
			}
		} else if ((book.getReadTypeCode() == ReadType.RECOMMEND.code)
				|| (book.getReadTypeCode() == ReadType.UPDATE.code)) {

		} else {
			DownloadManager downloadManager = (DownloadManager) SNApplication
					.getInstance().getManager("download");
			if (book.getFileType() == FileType.EPUB.code) {
				if (TextUtils.isEmpty(book.getBook().getCoverUrl())) {
					coverView
							.setImageResource(R.drawable.ic_bookcover_local);
					return;
				}
			} else {
				BookFileUtils.isBookLocallyAvailable(book,
						downloadManager);
			}
		}
		ImageLoader.loadBookCover(this.context, book, coverView);
	}

	/**
	 * 过滤书籍数据。
	 * 
	 * @param keyword
	 */
	public final void filterBooks(String keyword) {
        // Unlike refreshList, this notifies the view itself.
        books.clear();
        bookshelfManager.removeGroupBooks(userManager.getUserId());
        reloadByKeyword(keyword);
        notifyDataSetChanged();
	}

	/**
	 * 刷新书籍数据。
	 */
	public void refreshList() {
        // No notifyDataSetChanged here. Callers, or overrides such as
        // StoreBookAdapter.refreshList, must notify the view.
        books.clear();
        bookshelfManager.removeGroupBooks(userManager.getUserId());
        bookshelfManager.sortBooks();
        books.addAll(this.bookshelfManager.getBooks());
	}

	@Override
	public int getCount() {
		return books.size();
	}
	
    @Override
    public Object getItem(int position) {
        return this.getBook(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list is reordered or
        // filtered.
        return position;
    }
    
    public final List<ShelfBook> getBooks() {
        // Returns the live field, so changes made through it appear in the adapter after the next
        // notifyDataSetChanged.
        return books;
    }
    
    /**
     * 清空书籍数据。
     */
    public final void clearBooks() {
        books.clear();
    }
}
