/*
 * Binds shelf entries to grid cells of two kinds: group cells with a folder name, book count and
 * child covers, and single-book cells with cover, title, read percent and a selection icon.
 * getItemViewType picks the kind from isGroup, and getView inflates the matching layout once,
 * keeps its views in a GroupHolder or BookHolder stored as the view tag, then fills them for the
 * current entry. The groupedBooks array, keyed by adapter position, supplies lists of selected
 * books whose sizes drive each cell's selection indicator.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.view.BookItemView;
import com.mivaro.mobile.subook.utils.view.ItemGroupView;
import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * <p/>
 * Adapter about shelf books
 */
public final class BookshelfGridAdapter extends ImageBaseAdapter<ShelfBook> {

    final int VIEW_TYPE_LAST = 2;
    /**
     * getItemViewType returns only VIEW_TYPE_SINGLE or VIEW_TYPE_GROUP, matching the count of 2
     * from getViewTypeCount.
     */
    final int VIEW_TYPE_SINGLE = 0;
    final int VIEW_TYPE_GROUP = 1;

    /**
     * Per-position lists of selected books; getView reads groupedBooks.get(position).size() for
     * every cell, so the caller must keep a list, possibly empty, for each position shown.
     */
    private SparseArray<ArrayList<ShelfBook>> groupedBooks;
    private Context context2;
    /**
     * Looked up once from the application under the "download" key and used in getView to read
     * download progress.
     */
    DownloadManager downloadManager;

    /**
     * context2 keeps the constructor's context for inflating layouts, reading strings and loading
     * covers.
     */
    public BookshelfGridAdapter(Context context, SparseArray<ArrayList<ShelfBook>> groupedBooks) {
        super(context);
        this.context2 = context;
        downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
        this.groupedBooks = groupedBooks;
    }

    /**
     * Covers go through ImageLoader.loadBookCover with the context kept in context2.
     */
    private void loadCover(ImageView cover, ShelfBook singleBook) {
        ImageLoader.loadBookCover(context2, singleBook, cover);
    }

    public ShelfBook getBook(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public ShelfBook getItem(int position) {
        return getBook(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ShelfBook book = items.get(position);
        // Group entries get the folder layout and GroupHolder, all others the single-book layout
        // and BookHolder.
        return book.isGroup() ? VIEW_TYPE_GROUP : VIEW_TYPE_SINGLE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShelfBook book = items.get(position);
        // On a recycled view this cast and the tag read below assume the list returns views of the
        // same type, which holds because getItemViewType and getViewTypeCount agree.
        BookItemView itemView = (BookItemView) convertView;
        GroupHolder holderGroup = null;
        BookHolder holderSingle = null;
        final int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case VIEW_TYPE_GROUP:
                    // Inflating against the parent without attaching gives the cell the grid's
                    // layout params; the adapter view adds it itself.
                    convertView = LayoutInflater.from(context2).inflate(R.layout.item_bookshelf_dragtype_grid_group,
                            parent, false);
                    itemView = (BookItemView) convertView;

                    holderGroup = new GroupHolder(this, (byte) 0);
                    holderGroup.groupView = (ItemGroupView) itemView.findViewById(R.id.view_group);
                    holderGroup.nameView = (TextView) itemView.findViewById(R.id.tv_book_name);
                    holderGroup.countView = (TextView) itemView.findViewById(R.id.tv_book_read_percent);
                    holderGroup.selectView = (TextView) itemView.findViewById(R.id.tv_book_select);

                    convertView.setTag(holderGroup);
                    break;
                case VIEW_TYPE_SINGLE:
                    convertView = LayoutInflater.from(context2).inflate(R.layout.item_bookshelf_dragtype_grid_single,
                            parent, false);

                    itemView = (BookItemView) convertView;

                    holderSingle = new BookHolder(this, (byte) 0);
                    holderSingle.itemLayout = itemView.findViewById(R.id.item_book);
                    holderSingle.coverView = (ImageView) itemView.findViewById(R.id.iv_book_cover);
                    holderSingle.cnameView = (TextView) itemView.findViewById(R.id.tv_book_cname);
                    holderSingle.nameView = (TextView) itemView.findViewById(R.id.tv_book_name);
                    holderSingle.percentView = (TextView) itemView.findViewById(R.id.tv_book_read_percent);

                    holderSingle.progressLayout = itemView.findViewById(R.id.progressRl);
                    holderSingle.progressBar = (NumberCircleProgressBar) itemView.findViewById(R.id
                            .bookshelf_download_progressBar_grid);
                    holderSingle.downloadLayout = itemView.findViewById(R.id.downloadRl);

                    holderSingle.selectView = (ImageView) itemView.findViewById(R.id.iv_book_select);

                    convertView.setTag(holderSingle);
                    break;
            }
        } else {
            switch (viewType) {
                case VIEW_TYPE_GROUP:
                    holderGroup = (GroupHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_SINGLE:
                    holderSingle = (BookHolder) convertView.getTag();
                    break;
            }
        }

        itemView.setBookItem(book);
        switch (viewType) {
            case VIEW_TYPE_GROUP:
                LayoutStatsUtils.setViewSizeUniform(holderGroup.groupView, 162, 216);
                holderGroup.nameView.setTypeface(SNApplication.getInstance().bookTypeface);
                holderGroup.nameView.setText(book.getBookshelfName());
                holderGroup.countView.setTypeface(SNApplication.getInstance().defaultTypeface);
                holderGroup.countView.setText(context2.getString(R.string.text_bookshelf_item_group_bookcount, String
                        .valueOf(book.getBookNums())));
                holderGroup.groupView.setBooks(book.getChildrenList());
                // The number of selected books at this position is shown as a badge, e.g. 3 shows
                // "3"; with 0 the text is reset and the badge hidden.
                int selectedGroupPos = groupedBooks.get(position).size();
                if (selectedGroupPos != 0) {
                    holderGroup.selectView.setText(String.valueOf(selectedGroupPos));
                    holderGroup.selectView.setVisibility(View.VISIBLE);
                } else {
                    holderGroup.selectView.setText("0");
                    holderGroup.selectView.setVisibility(View.GONE);
                }
                break;
            case VIEW_TYPE_SINGLE:
                LayoutStatsUtils.setViewSizeUniform(holderSingle.itemLayout, 162, 216);
                LayoutStatsUtils.setViewSizeUniform(holderSingle.coverView, 162, 216);

                String cname = book.getBook().getTitle();
                // The title overlay on the cover area shows only when there is no cover URL.
                if (TextUtils.isEmpty(book.getBook().getCoverUrl())) {
                    holderSingle.cnameView.setText(cname);
                    holderSingle.cnameView.setVisibility(View.VISIBLE);
                } else {
                    holderSingle.cnameView.setVisibility(View.GONE);
                }

                holderSingle.nameView.setTypeface(SNApplication.getInstance().bookTypeface);
                holderSingle.nameView.setText(cname);

                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                // Read percent gets two decimals, e.g. 50 becomes "50.00" plus a percent sign;
                // exactly 0 uses the no-progress string.
                String percent = context2.getString(R.string.read_complete_progress, decimalFormat.format
                        (book.getReadPercent())) + "%";
                if (book.getReadPercent() == 0) {
                    percent = context2.getString(R.string.read_complete_progress_none);
                }

                LayoutStatsUtils.setViewSizeUniform(holderSingle.progressLayout, 162, 216);
                LayoutStatsUtils.setViewSizeUniform(holderSingle.downloadLayout, 162, 216);

                // 需下载的图书
                if (book.getBook().getFileType() == FileType.SUE.code || book.getBook().getFileType() == FileType.EPUB.code || book
                        .getBook().getStatus() == BookStatus.OVER.code) {
                    String key = book.getDownloadUrl();
                    String filePath = book.getBook().getLocalPath();
                    int progress = downloadManager.getProgress(key);

                    // 可更新的可下载图书
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(filePath)) {
                        if (progress >= 0) {
                            percent = context2.getString(R.string.read_complete_progress_none);
                        }
                    } else {
                        if (!(TextUtils.isEmpty(key)) || TextUtils.isEmpty(filePath)) { // 不可更新的可下载图书
                            if (book.getBook().getFileType() > FileType.SU.code) {
                                percent = context2.getString(R.string.read_complete_progress_none);
                            }
                        }
                    }
                }

                holderSingle.percentView.setTypeface(SNApplication.getInstance().defaultTypeface);
                holderSingle.percentView.setText(percent);

                final ImageView cover = (ImageView) itemView.findViewById(R.id.iv_book_cover);
                // Local books without a cover URL get the bundled local cover; recommended and
                // updated books always go through loadCover; other books are handled by file type
                // below.
                if (book.getReadTypeCode() == ReadType.LOCAL.code) {// 本地图书cover
                    if (TextUtils.isEmpty(book.getBook().getCoverUrl())) {
                        cover.setImageResource(R.drawable.ic_bookcover_local);
                    } else {
                        loadCover(cover, book);
                    }
                } else if (book.getReadTypeCode() == ReadType.RECOMMEND.code || book.getReadTypeCode() == ReadType.UPDATE.code) {// 系统推荐book
                    // 推荐图书无检测
                    loadCover(cover, book);
                } else {// UnGroup,系统图书,Group Book
                    int fileType = book.getFileType();
                    final DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance()
                            .getManager("download");
                    if (fileType == FileType.EPUB.code) {
                        if (!TextUtils.isEmpty(book.getBook().getCoverUrl())) {
                            loadCover(cover, book);
                        } else {
                            cover.setImageResource(R.drawable.ic_bookcover_local);
                        }
                    } else {
                        BookFileUtils.isBookLocallyAvailable(book, downloadManager);
                    }
                    loadCover(cover, book);
                }

                // 可读图书逻辑
                holderSingle.progressLayout.setVisibility(View.GONE);
                holderSingle.downloadLayout.setVisibility(View.GONE);
                holderSingle.progressBar.setVisibility(View.GONE);
                int selectedSinglePos = groupedBooks.get(position).size();
                // No selected books at this position shows the normal icon, any selection the
                // selected icon; the position tag lets code handling the icon find the entry.
                boolean selected = selectedSinglePos == 0;
                holderSingle.selectView.setImageResource(selected ? R.drawable.btn_bookmanager_book_normal : R.drawable
                        .btn_bookmanager_book_selected);
                holderSingle.selectView.setTag(position);

                break;
        }
        // itemView refers to convertView, newly inflated or recycled, so this is the bound cell.
        return itemView;
    }
}
