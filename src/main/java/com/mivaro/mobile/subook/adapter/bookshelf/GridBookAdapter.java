/*
 * Backs the bookshelf grid mode with the same three item kinds as the list adapter, but uses grid
 * layouts, uniform cell sizing and a download container. getView returns a recycled view unbound
 * while a ShelfGridView is measuring. Otherwise it inflates and tags new cells with holders, fills
 * them, and hides the cell at selectedPosition. Binding the cell at dragPosition posts a message
 * to a DrawOverHandler, which broadcasts 1.5 seconds later. onItemAction refreshes the download
 * state or group name of a cell that is already bound, through the holder in its tag.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.content.Context;
import android.os.Handler;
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
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.view.BookItemView;
import com.mivaro.mobile.subook.utils.view.ItemGroupView;
import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;
import com.mivaro.mobile.subook.utils.view.ShelfGridView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public final class GridBookAdapter extends StoreBookAdapter {
    
    
    /**
     * Created during construction, so it uses the Looper of the thread that builds the adapter;
     * that thread must therefore have one. It keeps a reference to this adapter so it can
     * broadcast through the adapter's context.
     */
    private Handler handler = new DrawOverHandler(this);
    /**
     * Passes false where BookListAdapter passes true, then sets the inherited context used for
     * inflation, strings and the handler's broadcast.
     */
    public GridBookAdapter(Context context, String mode) {
        super(context, mode, false);
        this.context = context;
    }

    /**
     * Reads straight from the inherited books list, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    @Override
    public ShelfBook getBook(int position) {
        return books.get(position);
    }

    /**
     * Both holder casts are guarded: a ClassCastException leaves the holder null and nothing is
     * updated, so a view tagged for another cell kind is skipped.
     */
    @Override
    public void onItemAction(ShelfBook shelfBook, View view, String downloadUrl) {
        
        // A group cell only gets its shelf name refreshed, since it has no download widgets.
        if (shelfBook.isGroup()) {
            GroupHolder holder = null;
            try {
                holder = (GroupHolder) view.getTag();
            } catch (ClassCastException e) {
                // ignore
            }
            if (holder != null && shelfBook != null) {
                holder.nameText.setText(shelfBook.getBookshelfName());
            }
        } else {
            SingleHolder holder = null;
            try {
                holder = (SingleHolder) view.getTag();
            } catch (ClassCastException e) {
                // ignore
            }
            if (holder != null) {
                int progress = -1;
                
                if (downloadUrl != null) {
                    progress = downloadManager.getProgress(downloadUrl);
                }
                
                // 下载中的按钮状态
                if (progress >= 0 && progress < 100) {
                    holder.downloadProgress.setProgress(progress);
                    if (downloadManager.isUrlDownloading(downloadUrl)) {
                        holder.downloadContainer.setVisibility(View.GONE);
                        holder.progressContainer.setVisibility(View.VISIBLE);
                        holder.downloadProgress.setVisibility(View.VISIBLE);
                    } else { // 暂停的按钮状态
                        // Paused: the container shows again with the downloading drawable and the
                        // ring is hidden, although its value has already been updated.
                        holder.downloadContainer.setVisibility(View.VISIBLE);
                        holder.downloadIcon.setImageResource(R.drawable.icon_item_grid_download_downloading);
                        holder.progressContainer.setVisibility(View.GONE);
                        holder.downloadProgress.setVisibility(View.GONE);
                    }
                } else {
                    // 正常的阅读状态
                    holder.downloadContainer.setVisibility(View.GONE);
                    holder.progressContainer.setVisibility(View.GONE);
                    holder.downloadProgress.setVisibility(View.GONE);
                    DecimalFormat df = new DecimalFormat("#0.00");
                    // A read percent of zero or less leaves the percent text as it was.
                    if (shelfBook.getReadPercent() > 0) {
                        String percentText = context.getString(R.string.read_complete_progress,
                                df.format(shelfBook.getReadPercent()));
                        percentText += "%";
                        holder.percentText.setText(percentText);
                    }
                }
                
            }
        }
        
    }
    
    /**
     * An empty user id marks the add-more entry, so a tap calls switchToShelf; any other entry
     * goes to the inherited onItemClick.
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
    
    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids shift when entries are inserted, removed or
        // reordered.
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
        // Must cover getItemViewType's three values (0, 1 and 2) so each cell layout gets its own
        // recycling pool.
        return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
        ShelfBook book = books.get(position);
        int type = 0;
        
        // The group check runs first, so a group is type 1 even with an empty user id. Type 2
        // applies only to a non-group entry with an empty user id.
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
        // While a ShelfGridView is measuring, a recycled view is returned without any rebinding,
        // which also skips the visibility update and the delayed message at the end. A null
        // convertView is still built and bound normally.
        if (convertView != null && parent instanceof ShelfGridView) {
            ShelfGridView gridView = (ShelfGridView) parent;
            if (gridView.isMeasuring()) {
                return convertView;
            }
        }
        
        BookItemView itemView = null;
        SingleHolder holderSingle = null;
        GroupHolder holderGroup = null;
        LastHolder holderLast = null;
        ShelfBook book = books.get(position);
        // The cast runs before the null check; for a fresh cell it is reassigned after inflation,
        // so every grid layout root must be a BookItemView.
        itemView = (BookItemView) convertView;
        int type = getItemViewType(position);
        // convert view for each kind of item
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_bookshelf_dragtype_grid_single, parent,
                            false);
                    itemView = ((BookItemView) convertView);
                    
                    holderSingle = new SingleHolder(this);
                    holderSingle.bookView = itemView
                            .findViewById(R.id.item_book);
                    holderSingle.coverContainer = itemView.findViewById(R.id.rl_book_cover);
                    holderSingle.coverImage = ((ImageView) itemView
                            .findViewById(R.id.iv_book_cover));
                    holderSingle.cnameText = ((TextView) itemView
                            .findViewById(R.id.tv_book_cname));
                    holderSingle.nameText = ((TextView) itemView
                            .findViewById(R.id.tv_book_name));
                    holderSingle.percentText = ((TextView) itemView
                            .findViewById(R.id.tv_book_read_percent));
                    holderSingle.progressContainer = itemView.findViewById(R.id.progressRl);
                    holderSingle.downloadProgress = (NumberCircleProgressBar) itemView
                            .findViewById(R.id.bookshelf_download_progressBar_grid);
                    holderSingle.downloadContainer = itemView.findViewById(R.id.downloadRl);
                    holderSingle.downloadIcon = (ImageView) itemView
                            .findViewById(R.id.iv_book_download_grid);
                    holderSingle.serialIcon = ((ImageView) itemView
                            .findViewById(R.id.iv_book_serialize_num));
                    // The tag holds the holder so recycled calls and onItemAction can find these
                    // widgets again.
                    convertView.setTag(holderSingle);
                    break;
                
                case 1:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_bookshelf_dragtype_grid_group,
                            parent, false);
                    itemView = ((BookItemView) convertView);
                    holderGroup = new GroupHolder(this);
                    holderGroup.container = itemView.findViewById(R.id.item_book);
                    holderGroup.groupView = (ItemGroupView) itemView.findViewById(R.id.view_group);
                    holderGroup.nameText = ((TextView) itemView
                            .findViewById(R.id.tv_book_name));
                    holderGroup.percentText = ((TextView) itemView
                            .findViewById(R.id.tv_book_read_percent));
                    convertView.setTag(holderGroup);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_bookshelf_dragtype_grid_last,
                            parent, false);
                    itemView = ((BookItemView) convertView);
                    // 最后一本书籍显示"添加更多"的布局
                    
                    holderLast = new LastHolder(this);
                    holderLast.container = itemView.findViewById(R.id.item_book);
                    holderLast.addImage = ((ImageView) itemView
                            .findViewById(R.id.addIv));
                    holderLast.nameText = ((TextView) itemView
                            .findViewById(R.id.tv_book_name));
                    holderLast.percentText = ((TextView) itemView
                            .findViewById(R.id.tv_book_read_percent));
                    convertView.setTag(holderLast);
                    break;
                default:
                    break;
            }
            convertView.setBackgroundResource(android.R.color.white);
            
            // 一屏显示三列的情况下计算左右的padding值是多少
            int width = LayoutStatsUtils.scaleToScreen(192, 0);
            int padding = (DeviceUtils.getScreenWidth() - width * 3) / 6;
            if (padding > 0) {
                convertView.setPadding(padding, padding, padding, convertView.getPaddingBottom());
            }
            
        } else {
            switch (type) {
                case 0:
                    holderSingle = (SingleHolder) convertView.getTag();
                    break;
                
                case 1:
                    holderGroup = (GroupHolder) convertView.getTag();
                    break;
                case 2:
                    holderLast = (LastHolder) convertView.getTag();
                    break;
                
                default:
                    break;
            }
        }
        
        itemView.setBookItem(book);
        // hideLoading runs on every bind, for fresh and recycled cells alike, right after the book
        // is set.
        itemView.hideLoading();
        switch (type) {
            
            case 0:
                // 分单本显示
                
                String bookName = book.getBook().getTitle();
                // cnameText shows the title only when there is no cover URL. It is hidden
                // explicitly otherwise, because a recycled cell may have shown it.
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
                // Example: a read percent of 42.5 gives "42.50%". Exactly zero switches to the
                // none string.
                String percentText = context
                        .getString(R.string.read_complete_progress,
                                df.format(book.getReadPercent())) + "%";
                if (book.getReadPercent() == 0) {
                    percentText = context
                            .getString(R.string.read_complete_progress_none);
                }
                holderSingle.percentText.setTypeface(SNApplication.getInstance().defaultTypeface);
                
                bindCover(itemView, book, position);
                // The book view is resized to 192 by 246 on every bind. Group and add-more cells
                // apply the same arguments to their containers, so all three cell kinds get the
                // same size.
                LayoutStatsUtils.setViewSizeUniform(holderSingle.bookView, 192, 246);
                // This is the inverse of the list adapter's test: a book that is neither SUE nor
                // EPUB, and not OVER, hides the download widgets, with the ring INVISIBLE so it
                // keeps its space.
                if (book.getBook().getFileType() != FileType.SUE.code
                        && book.getBook().getFileType() != FileType.EPUB.code
                        && book.getBook().getStatus() != BookStatus.OVER.code) {
                    // 将下载按钮、进度条隐藏
                    holderSingle.downloadContainer.setVisibility(View.GONE);
                    holderSingle.progressContainer.setVisibility(View.GONE);
                    holderSingle.downloadProgress.setVisibility(View.INVISIBLE);
                } else {
                    // 将下载按钮、进度条隐藏(正常可以阅读的状态)、非正常状态还是要显示书籍的显示状态(下载、暂停)
                    String url = book.getDownloadUrl();
                    String localPath = book.getBook().getLocalPath();
                    new StringBuilder("Mira:: posotion = ").append(position)
                            .append(", progress = -1, downloadUrl = ").append(url)
                            .append(", localpath = ").append(localPath);
                    // The download manager is consulted only when a URL and a local path are both
                    // present and the path exists on disk.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)
                            && new File(localPath).exists()) {
                        int progress = downloadManager.getProgress(url);
                        // A progress of 0 or more hides the read percent behind the none string
                        // and chooses between the running ring and the paused container by asking
                        // isUrlDownloading.
                        if (progress >= 0) {
                            downloadManager.isUrlDownloading(url);
                            percentText = context
                                    .getString(R.string.read_complete_progress_none);
                            holderSingle.downloadProgress.setProgress(progress);
                            if (downloadManager.isUrlDownloading(url)) {
                                // 下载状态
                                holderSingle.downloadContainer.setVisibility(View.GONE);
                                holderSingle.progressContainer.setVisibility(View.VISIBLE);
                                holderSingle.downloadProgress.setVisibility(View.VISIBLE);
                            } else {
                                // 暂停状态
                                holderSingle.downloadContainer.setVisibility(View.VISIBLE);
                                holderSingle.downloadIcon.setImageResource(R.drawable.icon_item_grid_download_downloading);
                                holderSingle.progressContainer.setVisibility(View.GONE);
                                holderSingle.downloadProgress.setVisibility(View.GONE);
                            }
                        } else {
                            // progress < 0
                            holderSingle.downloadContainer.setVisibility(View.GONE);
                            holderSingle.progressContainer.setVisibility(View.GONE);
                            holderSingle.downloadProgress.setVisibility(View.GONE);
                        }
                    } else if ((TextUtils.isEmpty(url) && !TextUtils
                            .isEmpty(localPath) && new File(localPath).exists())
                            || book.getBook().getFileType() <= FileType.SU.code) {
                        // 阅读状态
                        holderSingle.downloadContainer.setVisibility(View.GONE);
                        holderSingle.progressContainer.setVisibility(View.GONE);
                        holderSingle.downloadProgress.setVisibility(View.GONE);
                    } else {
                        percentText = context
                                .getString(R.string.read_complete_progress_none);
                        // The not-yet-downloaded state shows the container with the pause
                        // drawable, while the paused state above uses the downloading drawable.
                        holderSingle.downloadContainer.setVisibility(View.VISIBLE);
                        holderSingle.downloadIcon.setImageResource(R.drawable.icon_item_grid_download_pause);
                        holderSingle.progressContainer.setVisibility(View.GONE);
                        holderSingle.downloadProgress.setVisibility(View.GONE);
                    }
                }
                // Text padding is applied again through setPaddingMixed on every bind, not only at
                // inflation.
                LayoutStatsUtils.setPaddingMixed(10, 0, 0, holderSingle.nameText);
                LayoutStatsUtils.setPaddingMixed(10, 0, 0, holderSingle.percentText);
                holderSingle.percentText.setText(percentText);
                
                // 显示更新书籍的序号
                int chapNum = book.getUpdateChapterNum();
                // The serial icon's visibility is left to the inherited setViewVisible, driven by
                // the updated-chapter count.
                setViewVisible(holderSingle.serialIcon, chapNum);
                break;
            case 1:
                // Group cells get the same uniform size, the shelf name, and a formatted book
                // count in the percent slot; ItemGroupView draws the child books.
                LayoutStatsUtils.setViewSizeUniform(holderGroup.container, 192, 246);
                holderGroup.nameText.setTypeface(SNApplication.getInstance().bookTypeface);
                holderGroup.nameText.setText(book.getBookshelfName());
                LayoutStatsUtils.setPaddingMixed(10, 0, 0, holderGroup.nameText);
                LayoutStatsUtils.setPaddingMixed(10, 0, 0, holderGroup.percentText);
                holderGroup.percentText.setTypeface(SNApplication.getInstance().defaultTypeface);
                holderGroup.percentText.setText(context.getString(R.string.text_bookshelf_item_group_bookcount, String
                    .valueOf(book.getBookNums())));
                List<ShelfBook> bookList = book.getChildrenList();
                holderGroup.groupView.setBooks(bookList);
                break;
            case 2:
                // 最后一本书籍显示"添加更多"的布局
                LayoutStatsUtils.setViewSizeUniform(holderLast.container, 192, 246);
                LayoutStatsUtils.setPaddingMixed(10, 0, 0, holderLast.nameText);
                LayoutStatsUtils.setPaddingMixed(10, 0, 0, holderLast.percentText);
                holderLast.nameText.setTypeface(SNApplication.getInstance().bookTypeface);
                holderLast.nameText.setText("");
                holderLast.percentText.setTypeface(SNApplication.getInstance().defaultTypeface);
                holderLast.percentText.setText("");
                break;
            default:
                break;
        }
        
        // The cell at selectedPosition becomes INVISIBLE rather than GONE, so it keeps its grid
        // slot; -1 means no cell is selected. Every other cell is set VISIBLE explicitly, because
        // a recycled view may have been hidden before.
        if (selectedPosition != -1 && selectedPosition == position) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        
        // Each bind of this position posts another message, so several binds within 1.5 seconds
        // lead to several broadcasts. The code must equal the one DrawOverHandler checks.
        if (position == dragPosition) {
            handler.sendEmptyMessageDelayed(34661, 1500);
        }
        
        return convertView;
    }

    /**
     * -1 matches no position, so no message is posted until setDragPosition stores a real one.
     */
    private int dragPosition = -1;
    
    /**
     * Only stores the value; the message is posted the next time getView binds that position.
     */
    public void setDragPosition(int position) {
        dragPosition = position;
    }
}
