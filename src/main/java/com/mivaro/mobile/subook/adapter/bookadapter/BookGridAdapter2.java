/*
 * Binds the books of one shelf group to grid cells for a selection screen. The constructor looks
 * up the current user and loads that group's books into the inherited item list once. Each getView
 * call reuses or builds a BookGridViewHolder, then fills in the title, reading progress and a
 * cover chosen by the book's read type. It also hides the download and progress overlays and shows
 * a selected or normal icon. That icon follows whether the book is in the selectedBooks list
 * handed in by the caller, which the adapter shares rather than owns.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class BookGridAdapter2 extends ImageBaseAdapter<ShelfBook> {
    /**
     * Holds the caller's list object itself, so books the caller adds or removes show up the next
     * time a cell is bound.
     */
    private ArrayList<ShelfBook> selectedBooks;

    public BookGridAdapter2(Context context, String groupName, ArrayList<ShelfBook> selectedBooks) {
        super(context);
        this.selectedBooks = selectedBooks;
        SNApplication.getInstance().getManager("bookshelf");
        UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
        // The books are fetched only here; nothing in this class reloads them, so later shelf
        // changes need a new adapter.
        items.addAll(BookshelfManager.queryBooks(userManager.getUserId(), groupName));
    }

    private void loadCover(ImageView coverView, ShelfBook book) {
        ImageLoader.loadBookCover(context, book, coverView);
    }

    public final ShelfBook getBook(int position) {
        return items.get(position);
    }

    @Override
    public final ShelfBook getItem(int position) {
        return getBook(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a book if the list order
        // changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup father) {
        String bookName;
        BookGridViewHolder holder;
        ShelfBook book = items.get(position);
        // A null view means no recycled cell is available, so the layout is inflated and its
        // children are looked up once and stored in the tag; recycled cells read them back from
        // the tag.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_bookshelf_dragtype_grid_single, father, false);
            holder = new BookGridViewHolder(this, (byte) 0);
            holder.itemView = view.findViewById(R.id.item_book);
            holder.coverView = (ImageView) view.findViewById(R.id.iv_book_cover);
            holder.cnameView = (TextView) view.findViewById(R.id.tv_book_cname);
            holder.nameView = (TextView) view.findViewById(R.id.tv_book_name);
            holder.percentView = (TextView) view.findViewById(R.id.tv_book_read_percent);
            holder.progressLayout = view.findViewById(R.id.progressRl);
            holder.progressBar = (NumberCircleProgressBar) view.findViewById(R.id.bookshelf_download_progressBar_grid);
            holder.downloadLayout = view.findViewById(R.id.downloadRl);
            holder.selectView = (ImageView) view.findViewById(R.id.iv_book_select);
            view.setTag(holder);
        } else {
            holder = (BookGridViewHolder) view.getTag();
        }
        // The cell and the cover get the same 162 by 216 values so the cover fills the cell.
        LayoutStatsUtils.setViewSizeUniform(holder.itemView, 162, 216);
        LayoutStatsUtils.setViewSizeUniform(holder.coverView, 162, 216);
        String name = book.getBook().getTitle();
        // With no cover URL the title is shown as text in place of a cover. Both branches set
        // visibility because a recycled cell may still carry the state of another book.
        if (TextUtils.isEmpty(book.getBook().getCoverUrl())) {
            holder.cnameView.setText(name);
            holder.cnameView.setVisibility(View.VISIBLE);
        } else {
            holder.cnameView.setVisibility(View.GONE);
        }
        holder.nameView.setTypeface(this.app.bookTypeface);
        holder.nameView.setText(name);
        // The pattern always gives two decimals, e.g. 12.5 becomes "12.50" and 0.5 becomes "0.50";
        // that text goes into the progress string and a "%" is appended.
        DecimalFormat df = new DecimalFormat("#0.00");
        String readPercent = this.context.getString(R.string.read_complete_progress, df.format(book.getReadPercent())) + "%";
        // Only an exact 0.0 shows the fixed unread label; any other value, however small, shows
        // the percentage.
        if (book.getReadPercent() == 0.0f) {
            bookName = "未读";
        } else {
            bookName = readPercent;
        }
        holder.percentView.setTypeface(this.app.defaultTypeface);
        holder.percentView.setText(bookName);
        ImageView cover = (ImageView) view.findViewById(R.id.iv_book_cover);
        // Covers are chosen by read type: local books use the built-in local cover when there is
        // no URL, recommended and updated books always load the remote cover, and every other type
        // goes through the download branch.
        if (book.getReadTypeCode() == ReadType.LOCAL.code) {
            if (TextUtils.isEmpty(book.getBook().getCoverUrl())) {
                cover.setImageResource(R.drawable.ic_bookcover_local);
            } else {
                loadCover(cover, book);
            }
        } else {
            DownloadManager downloadManager;
            if (book.getReadTypeCode() == ReadType.RECOMMEND.code) {
                loadCover(cover, book);
            } else if (book.getReadTypeCode() == ReadType.UPDATE.code) {
                loadCover(cover, book);
            } else {
                downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
                // EPUB books without a cover URL get the local placeholder; other file types are
                // checked for local availability through BookFileUtils and the download manager.
                if (book.getFileType() == FileType.EPUB.code) {
                    if (TextUtils.isEmpty(book.getBook().getCoverUrl())) {
                        cover.setImageResource(R.drawable.ic_bookcover_local);
                    } else {
                        loadCover(cover, book);
                    }
                } else {
                    BookFileUtils.isBookLocallyAvailable(book, downloadManager);
                }
                loadCover(cover, book);
            }
        }
        LayoutStatsUtils.setViewSizeUniform(holder.downloadLayout, 162, 216);
        LayoutStatsUtils.setViewSizeUniform(holder.progressLayout, 162, 216);
        // The overlays are hidden on every bind so a recycled cell never keeps a previous book's
        // download state.
        holder.downloadLayout.setVisibility(View.GONE);
        holder.progressLayout.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        // Which icon is shown depends only on whether the shared selection list contains this
        // book.
        int selected = this.selectedBooks.contains(book) ? R.drawable.btn_bookmanager_book_selected : R.drawable.btn_bookmanager_book_normal;
        holder.selectView.setImageResource(selected);
        // The row position is stored on the icon so it can be read back from that view.
        holder.selectView.setTag(Integer.valueOf(position));
        return view;
    }
}
