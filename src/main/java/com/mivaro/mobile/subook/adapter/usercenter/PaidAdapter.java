/*
 * Lists purchased books. Each row shows the title, purchase time, author and cover, plus an action
 * button whose image and listener depend on two things: whether the purchase has a download URL,
 * and whether the user's shelf entry for that book is available locally. The static
 * createShelfBook turns a purchase into a new shelf entry marked for download and addition.
 * getView looks up the shelf entry for each purchase and passes it, together with the bookshelf,
 * user and download managers, to the button's listener.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.fragment.PaidFragment;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

public final class PaidAdapter extends ImageBaseAdapter<OrderInfo> {
    PaidFragment fragment;
    private LayoutInflater inflater;
    /**
     * Package-visible slot for an AsyncTask that yields an ApiResponse; this class never assigns
     * or reads it.
     */
    AsyncTask<Void, Void, ApiResponse> loadTask;

    public PaidAdapter(PaidFragment fragment) {
        super(fragment.getActivity());
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.fragment = fragment;
    }

    // Builds a downloadable shelf entry for the given purchase and user.
    static ShelfBook createShelfBook(OrderInfo purchase, String userId) {
        // The book's file type comes from the download URL's format, and the purchase's chapter
        // count is stored as its status. The ShelfBook then copies the id and file type from this
        // Book, so the two agree.
        Book bookInfo = new Book();
        bookInfo.setBookId(purchase.getBookId().longValue());
        bookInfo.setAuthor(purchase.getAuthor());
        bookInfo.setTitle(purchase.getTitle());
        bookInfo.setCoverUrl(purchase.getCover());
        bookInfo.setFileType(BookFileUtils.getBookFormat(purchase.getDownloadUrl()));
        bookInfo.setNetType(purchase.getBookType());
        bookInfo.setStatus(purchase.getChapterCount());
        ShelfBook shelfBook = new ShelfBook();
        shelfBook.setUserId(userId);
        shelfBook.setBook(bookInfo);
        shelfBook.setBookId(bookInfo.getBookId());
        shelfBook.setFileType(bookInfo.getFileType());
        shelfBook.setDownloadUrl(purchase.getDownloadUrl());
        // Read type DOWNLOAD and action flag ADD mark the entry, and the read time is stamped with
        // the current milliseconds.
        shelfBook.setReadType(ReadType.DOWNLOAD.code);
        shelfBook.setActionFlag(ActionFlag.ADD.code);
        shelfBook.setReadTime(System.currentTimeMillis());
        return shelfBook;
    }

    /**
     * Row ids are simply positions.
     */
    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View cellView;
        BookItemHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the cover's LayoutParams are cast to RelativeLayout's, so
            // the layout must place bookCover in a RelativeLayout.
            cellView = inflater.inflate(R.layout.item_my_purchase, null);
            holder = new BookItemHolder();
            holder.icon = (ImageView) cellView.findViewById(R.id.bookCover);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
            // Cover size scales from a 90 by 120 base on a 480-wide screen, a 3:4 ratio. On a
            // 1080-pixel-wide screen, integer division gives 202 by 270.
            layoutParams.width = DeviceUtils.getScreenWidth() * 90
                    / 480;
            layoutParams.height = DeviceUtils.getScreenWidth() * 120
                    / 480;
            holder.layout = (LinearLayout) cellView.findViewById(R.id.pay_layout);
            holder.name = (TextView) cellView.findViewById(R.id.tv_paid_name);
            holder.name.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.describe = (TextView) cellView.findViewById(R.id.tv_paid_time);
            holder.describe.setTypeface(SNApplication.getInstance().defaultTypeface);
            // The view stored as updateTime is tv_paid_author and receives the author below, while
            // describe (tv_paid_time) shows the purchase time.
            holder.updateTime = (TextView) cellView.findViewById(R.id.tv_paid_author);
            holder.updateTime.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.actionButton = (Button) cellView.findViewById(R.id.btn_my_purchase);
            cellView.setTag(holder);
        } else {
            cellView = convertView;
            holder = (BookItemHolder) convertView.getTag();
        }
        OrderInfo purchase = getItem(position);
        holder.name.setText(purchase.getTitle());
        holder.describe.setText(DateUtil.formatMinute(purchase.getPurchaseTime()));
        String author = purchase.getAuthor();
        // An empty author and the literal text "null" both fall back to the same fixed placeholder
        // name.
        if (TextUtils.isEmpty(author)) {
            author = "佚名";
        } else if ("null".equals(author)) {
            author = "佚名";
        }
        holder.updateTime.setText(author);
        BookshelfManager shelf = (BookshelfManager) SNApplication
                .getInstance().getManager("bookshelf");
        UserManager user = (UserManager) SNApplication.getInstance()
                .getManager("user");
        // Null when the current user's shelf has no entry for this book id; the listeners below
        // receive that null as it is.
        ShelfBook book = BookshelfManager.findBookById(user.getUserId(),
                purchase.getBookId().longValue());
        // With no download URL the button shows the read image and hands both the entry and the
        // purchase to BookOpenClickListener.
        if (TextUtils.isEmpty(purchase.getDownloadUrl())) {
            holder.actionButton.setBackgroundResource(R.drawable.btn_read);
            holder.actionButton
                    .setOnClickListener(new BookOpenClickListener(this,
                            book, purchase));
        } else {
            DownloadManager download = (DownloadManager) SNApplication
                    .getInstance().getManager("download");
            // The null checks come first and short-circuit, so isBookLocallyAvailable is only
            // called with a real entry and manager. Tag 1 marks a book that still needs
            // downloading, and tag 0 marks one ready to read.
            if (book == null || download == null || !BookFileUtils
                    .isBookLocallyAvailable(book, download)) {
                holder.actionButton
                        .setBackgroundResource(R.drawable.icon_item_list_download_pause);
                holder.actionButton.setTag(Integer.valueOf(1));
            } else {
                holder.actionButton.setBackgroundResource(R.drawable.btn_read);
                holder.actionButton.setTag(Integer.valueOf(0));
            }
            holder.actionButton.setOnClickListener(new DownloadClickListener(
                    this, purchase, holder, book, shelf, user, download));
        }
        // A tap anywhere on the pay layout is routed through HolderButtonClickListener with this
        // row's holder.
        holder.layout
                .setOnClickListener(new HolderButtonClickListener(this, holder));
        // The cover URL is built from the book id rather than taken from purchase.getCover.
        loadImage(holder.icon,
                LayoutStatsUtils.buildCoverUrl(purchase.getBookId().longValue()));
        return cellView;
    }
}
