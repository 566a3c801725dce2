/*
 * Backs the bookshelf list mode by binding each entry of the inherited books list to one of three
 * row layouts: a single book, a group of books, or the trailing add-more entry, chosen by
 * getItemViewType. Each row's views are cached in a per-type holder object that is stored as the
 * row's tag. getView inflates and tags a row only when no recycled view is offered, then fills it
 * from the ShelfBook. It works out the read-percent text and which of the download icon, pause
 * icon and progress ring to show from the download manager's progress and state for the book's
 * URL. onItemAction later refreshes only those widgets on a row that is already bound, by reading
 * the same holder back from the view's tag, so it relies on getView having tagged that view first.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookadapter.StoreBookAdapter;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.view.BookItemView;
import com.mivaro.mobile.subook.utils.view.ItemGroupView;
import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public final class BookListAdapter extends StoreBookAdapter {
    
    /**
     * Passes true as the third argument to the shared StoreBookAdapter constructor, where
     * GridBookAdapter passes false. It then sets the inherited context field, which getView and
     * onItemAction use to inflate layouts and read string resources.
     */
    public BookListAdapter(Context context, String mode) {
        super(context, mode, true);
        this.context = context;
    }
    
    /**
     * Reads straight from the inherited books list, so a position outside that list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public ShelfBook getBook(int position) {
        return books.get(position);
    }

    /**
     * Precondition: the view must come from a single-book row, because its tag is cast to
     * ListSingleHolder without a guard. Group and add-more rows carry other holder types.
     */
    @Override
    public void onItemAction(ShelfBook shelfBook, View view, String downloadUrl) {
        
        ListSingleHolder holderSingle = (ListSingleHolder) view.getTag();
        new StringBuilder("mira:: onUpdateProgress1 holderSingle = ").append(holderSingle);
        
        // -1 means no known download. It stays -1 when downloadUrl is null, which sends control to
        // the reading-state branch.
        int progress = -1;
        
        if (downloadUrl != null) {
            progress = downloadManager.getProgress(downloadUrl);
        }
        
        if (holderSingle != null) {
            // 下载中的按钮状态
            if (progress >= 0) {
                holderSingle.progressBar.setProgress(progress);
                // isUrlDownloading chooses between the running state, which shows only the ring,
                // and the paused state, which shows only the pause icon. The ring already holds
                // the new value either way because setProgress ran first.
                if (downloadManager.isUrlDownloading(downloadUrl)) {
                    holderSingle.downloadIcon.setVisibility(View.GONE);
                    holderSingle.pauseIcon.setVisibility(View.GONE);
                    holderSingle.progressBar.setVisibility(View.VISIBLE);
                } else { // 暂停的按钮状态
                    holderSingle.downloadIcon.setVisibility(View.GONE);
                    holderSingle.pauseIcon.setVisibility(View.VISIBLE);
                    holderSingle.progressBar.setVisibility(View.GONE);
                }
            } else {
                // 正常的阅读状态
                holderSingle.downloadIcon.setVisibility(View.GONE);
                holderSingle.pauseIcon.setVisibility(View.GONE);
                holderSingle.progressBar.setVisibility(View.GONE);
                // With the pattern #0.00, a read percent of 37.5 formats as "37.50" and 0.5 as
                // "0.50". The % sign is appended after the string resource has been formatted.
                DecimalFormat df = new DecimalFormat("#0.00");
                // A read percent of zero or less leaves the status text unchanged, so it keeps
                // whatever getView last set for this row.
                if (shelfBook.getReadPercent() > 0) {
                    String percentText = context.getString(R.string.read_complete_progress,
                            df.format(shelfBook.getReadPercent()));
                    percentText += "%";
                    holderSingle.readStatusText.setText(percentText);
                }
            }
            
        }
    }
    
    /**
     * An empty user id marks the add-more entry, which is the same test getItemViewType uses for
     * type 2. Tapping that entry calls switchToShelf; any other entry goes to the inherited
     * onItemClick.
     */
    @Override
    public void onItemSelect(View view, ShelfBook book) {
        
        if (TextUtils.isEmpty(book.getUserId())) {
            switchToShelf();
        } else {
            super.onItemClick(view, book);
        }
        
    }
    
    @Override
    public Object getItem(int position) {
        return getBook(position);
    }
    
    /**
     * The position itself is the id, so ids shift whenever entries are inserted, removed or
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Must cover the three values getItemViewType returns (0, 1 and 2) so the list's recycler
     * keeps a separate pool of views for each row layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
        ShelfBook book = books.get(position);
        int type = 0;
        
        // The group check runs first, so a group is type 1 even when its user id is empty. Type 2
        // applies only to a non-group entry with an empty user id; everything else is type 0.
        if (book.isGroup()) {
            type = 1;
        } else if (TextUtils.isEmpty(book.getUserId())) {
            // 最后一本书籍显示"添加更多"的布局
            type = 2;
        }
        
        return type;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BookItemView itemView = null;
        ListSingleHolder holderSingle = null;
        ListGroupHolder holderGroup = null;
        ListLastHolder holderLast = null;
        ShelfBook book = books.get(position);
        // The cast runs before the null check so a recycled row is used as it is. A fresh row
        // reassigns itemView after inflation, so the root of every row layout must be a
        // BookItemView.
        itemView = (BookItemView) convertView;
        int type = getItemViewType(position);
        // convert view for each kind of item
        if (convertView == null) {
            switch (type) {
                case 0:
                    holderSingle = new ListSingleHolder(this);
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_bookshelf_dragtype_list_single, parent,
                            false);
                    itemView = ((BookItemView) convertView);
                    holderSingle.coverImage = ((ImageView) itemView
                            .findViewById(R.id.iv_book_cover));
                    holderSingle.cnameText = ((TextView) itemView
                            .findViewById(R.id.tv_book_cname));
                    holderSingle.nameText = ((TextView) itemView
                            .findViewById(R.id.tv_book_name));
                    holderSingle.authorText = ((TextView) itemView
                            .findViewById(R.id.tv_book_author));
                    holderSingle.readStatusText = ((TextView) itemView
                            .findViewById(R.id.tv_book_readstatus));
                    holderSingle.serialIcon = ((ImageView) itemView
                            .findViewById(R.id.iv_book_serialize_num));
                    holderSingle.downloadIcon = ((ImageView) itemView
                            .findViewById(R.id.iv_book_download_list));
                    holderSingle.pauseIcon = ((ImageView) itemView
                            .findViewById(R.id.iv_book_pause_list));
                    holderSingle.progressBar = ((NumberCircleProgressBar) itemView
                            .findViewById(R.id.bookshelf_download_progressBar_list));
                    // Storing the holder as the tag lets later recycled calls and onItemAction
                    // reach these widgets without calling findViewById again.
                    convertView.setTag(holderSingle);
                    break;
                
                case 1:
                    holderGroup = new ListGroupHolder(this);
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_bookshelf_dragtype_list_group,
                            parent, false);
                    itemView = ((BookItemView) convertView);
                    holderGroup.groupView = (ItemGroupView) itemView.findViewById(R.id.view_group);
                    holderGroup.nameText = ((TextView) itemView
                            .findViewById(R.id.tv_book_name));
                    holderGroup.authorText = ((TextView) itemView
                            .findViewById(R.id.tv_book_author));
                    holderGroup.readStatusText = ((TextView) itemView
                            .findViewById(R.id.tv_book_readstatus));
                    convertView.setTag(holderGroup);
                    break;
                case 2:
                    holderLast = new ListLastHolder(this);
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_bookshelf_dragtype_list_last,
                            parent, false);
                    itemView = ((BookItemView) convertView);
                    // 最后一本书籍显示"添加更多"的布局
                    
                    holderLast.addText = ((TextView) itemView
                            .findViewById(R.id.iv_book_add_more));
                    convertView.setTag(holderLast);
                    break;
                default:
                    break;
            }
            // Background and padding are set only when a row is first inflated; recycled rows keep
            // the values they already have.
            convertView.setBackgroundResource(android.R.color.white);
            // set list item padding
            int topBottomPadding = LayoutStatsUtils.scaleToScreen(30, 0);
            convertView.setPadding(topBottomPadding, topBottomPadding, topBottomPadding, topBottomPadding);
        } else {
            switch (type) {
                case 0:
                    holderSingle = (ListSingleHolder) convertView.getTag();
                    break;
                
                case 1:
                    holderGroup = (ListGroupHolder) convertView.getTag();
                    break;
                case 2:
                    holderLast = (ListLastHolder) convertView.getTag();
                    break;
                
                default:
                    break;
            }
        }
        
        // The book is bound to the item view on every call, for fresh and recycled rows alike,
        // before the per-type widgets are filled.
        itemView.setBookItem(book);
        switch (type) {
            
            case 0:
                // 分单本显示
                
                String bookName = book.getBook().getTitle();
                // With no cover URL, the title is also drawn in cnameText. It is set to GONE
                // explicitly otherwise, because a recycled row may have shown it for an earlier
                // book.
                if (TextUtils.isEmpty(book.getBook().getCoverUrl())) {
                    holderSingle.cnameText.setText(bookName);
                    holderSingle.cnameText.setVisibility(View.VISIBLE);
                } else {
                    holderSingle.cnameText.setVisibility(View.GONE);
                }
                holderSingle.nameText.setTypeface(SNApplication.getInstance().bookTypeface);
                holderSingle.nameText.setText(bookName);
                // 不显示进度条，显示百分比进度数值
                DecimalFormat df = new DecimalFormat("#0.00");
                // Example: a read percent of 42.5 gives "42.50" plus "%". A value of exactly zero
                // replaces the text with the none string instead.
                String percentText = context
                        .getString(R.string.read_complete_progress,
                                df.format(book.getReadPercent())) + "%";
                if (book.getReadPercent() == 0) {
                    percentText = context
                            .getString(R.string.read_complete_progress_none);
                }
                String authorName = book.getBook().getAuthor();
                // A literal "null" author string is handled the same way as an empty or null
                // author and is replaced by the fixed fallback text.
                if (TextUtils.isEmpty(authorName) || authorName.equals("null")) {
                    authorName = "未知";
                }
                holderSingle.authorText.setText(authorName);
                holderSingle.readStatusText
                        .setTypeface(SNApplication.getInstance().defaultTypeface);
                
                bindCover(itemView, book, position);
                
                // Only SUE or EPUB files, or books whose status is OVER, show download state.
                // Every other book falls to the final else, which hides the icons and makes the
                // ring INVISIBLE so it still takes layout space.
                if (book.getBook().getFileType() == FileType.SUE.code
                        || book.getBook().getFileType() == FileType.EPUB.code
                        || book.getBook().getStatus() == BookStatus.OVER.code) {
                    // 将下载按钮、进度条隐藏(正常可以阅读的状态)、非正常状态还是要显示书籍的显示状态(下载、暂停)
                    String url = book.getDownloadUrl();
                    String localPath = book.getBook().getLocalPath();
                    int progress = downloadManager.getProgress(url);
                    
                    // With a missing URL or local path, the book counts as readable if it has a
                    // local path but no URL, or if its file type code is at most SU's. Otherwise
                    // only the download icon shows and the percent text falls back to the none
                    // string. Example: a URL is present, the local path is empty and the type code
                    // is above SU, so the download icon is shown.
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)) {
                        if ((TextUtils.isEmpty(url) && !TextUtils
                                .isEmpty(localPath))
                                || book.getBook().getFileType() <= FileType.SU.code) {
                            // 阅读状态
                            holderSingle.downloadIcon.setVisibility(View.GONE);
                            holderSingle.pauseIcon.setVisibility(View.GONE);
                            holderSingle.progressBar.setVisibility(View.GONE);
                        } else {
                            percentText = context
                                    .getString(R.string.read_complete_progress_none);
                            holderSingle.downloadIcon.setVisibility(View.VISIBLE);
                            holderSingle.pauseIcon.setVisibility(View.GONE);
                            holderSingle.progressBar.setVisibility(View.GONE);
                        }
                    } else if (progress >= 0) {
                        percentText = context
                                .getString(R.string.read_complete_progress_none);
                        holderSingle.progressBar.setProgress(progress);
                        if (downloadManager.isUrlDownloading(url)) {
                            // 下载状态
                            holderSingle.downloadIcon.setVisibility(View.GONE);
                            holderSingle.pauseIcon.setVisibility(View.GONE);
                            holderSingle.progressBar.setVisibility(View.VISIBLE);
                        } else {
                            // 暂停状态
                            holderSingle.downloadIcon.setVisibility(View.GONE);
                            holderSingle.pauseIcon.setVisibility(View.VISIBLE);
                            holderSingle.progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // progress < 0
                        holderSingle.downloadIcon.setVisibility(View.GONE);
                        holderSingle.pauseIcon.setVisibility(View.GONE);
                        holderSingle.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    // 将下载按钮、进度条隐藏
                    holderSingle.downloadIcon.setVisibility(View.GONE);
                    holderSingle.pauseIcon.setVisibility(View.GONE);
                    holderSingle.progressBar.setVisibility(View.INVISIBLE);
                }
                // Set once here, after every branch has had its chance to override percentText.
                holderSingle.readStatusText.setText(percentText);
                
                // 显示更新书籍的序号
                int chapNum = book.getUpdateChapterNum();
                // The serial icon's visibility is left to the inherited setViewVisible, driven by
                // the book's updated-chapter count.
                setViewVisible(holderSingle.serialIcon, chapNum);
                break;
            // Group rows show the shelf name and a formatted book count, clear authorText, and
            // pass the child list to ItemGroupView to draw.
            case 1:
                holderGroup.nameText.setTypeface(SNApplication.getInstance().bookTypeface);
                holderGroup.nameText.setText(book.getBookshelfName());
                holderGroup.readStatusText.setTypeface(SNApplication.getInstance().defaultTypeface);
                holderGroup.readStatusText.setText(context.getString(R.string.text_bookshelf_item_group_bookcount, String
                    .valueOf(book.getBookNums())));
                holderGroup.authorText.setText("");
                List<ShelfBook> bookList = book.getChildrenList();
                holderGroup.groupView.setBooks(bookList);
                break;
            case 2:
                // 最后一本书籍显示"添加更多"的布局
                holderLast.addText.setText(R.string.add_more_book);
                break;
            default:
                break;
        }
        
        return convertView;
    }
    
}
