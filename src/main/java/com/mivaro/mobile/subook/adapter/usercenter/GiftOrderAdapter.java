package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.GiftOrderFragment;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

/**
 * Rows of the gift orders tab, laid out like the paid tab: a book with no download URL opens in
 * the reader (loaded by id when it is not on the shelf), any other one is downloaded first.
 */
public final class GiftOrderAdapter extends ImageBaseAdapter<OrderInfo> implements View.OnClickListener {
    GiftOrderFragment fragment;
    private LayoutInflater inflater;
    BookDownloadTask downloadTask;

    public GiftOrderAdapter(GiftOrderFragment fragment) {
        super(fragment.getActivity());
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.fragment = fragment;
    }

    static ShelfBook createShelfBook(OrderInfo purchase, String userId) {
        return PaidAdapter.createShelfBook(purchase, userId);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DownloadItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_purchase, null);
            holder = new DownloadItemHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.bookCover);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.pay_layout);
            holder.name = (TextView) convertView.findViewById(R.id.tv_paid_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_paid_time);
            holder.author = (TextView) convertView.findViewById(R.id.tv_paid_author);
            holder.button = (Button) convertView.findViewById(R.id.btn_my_purchase);
            convertView.setTag(holder);
        } else {
            holder = (DownloadItemHolder) convertView.getTag();
        }
        OrderInfo purchase = getItem(position);
        holder.name.setText(purchase.getTitle());
        holder.time.setText(DateUtil.formatMinute(purchase.getPurchaseTime()));
        String author = purchase.getAuthor();
        holder.author.setText(TextUtils.isEmpty(author) || "null".equals(author) ? "佚名" : author);
        BookshelfManager shelf = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
        UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
        ShelfBook book = BookshelfManager.findBookById(user.getUserId(), purchase.getBookId().longValue());
        if (TextUtils.isEmpty(purchase.getDownloadUrl())) {
            holder.button.setBackgroundResource(R.drawable.btn_read);
            holder.button.setTag(R.id.btn_my_purchase, purchase);
            holder.button.setOnClickListener(this);
        } else {
            DownloadManager download = (DownloadManager) SNApplication.getInstance().getManager("download");
            // Tag 0 opens the book, 1 downloads it; PurchaseClickListener reads it.
            if (book == null || download == null || !BookFileUtils.isBookLocallyAvailable(book, download)) {
                holder.button.setBackgroundResource(R.drawable.icon_item_list_download_pause);
                holder.button.setTag(Integer.valueOf(1));
            } else {
                holder.button.setBackgroundResource(R.drawable.btn_read);
                holder.button.setTag(Integer.valueOf(0));
            }
            holder.button.setOnClickListener(new PurchaseClickListener(this, purchase, holder, book, shelf, user, download));
        }
        holder.layout.setOnClickListener(new ReadButtonClickListener(this, holder));
        loadImage(holder.cover, LayoutStatsUtils.buildCoverUrl(purchase.getBookId().longValue()));
        return convertView;
    }

    /**
     * The read button of a book without a download URL: opens the shelf copy, or loads the book
     * by id for online reading.
     */
    @Override
    public final void onClick(View view) {
        OrderInfo purchase = (OrderInfo) view.getTag(R.id.btn_my_purchase);
        UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
        ShelfBook book = BookshelfManager.findBookById(user.getUserId(), purchase.getBookId().longValue());
        if (book == null) {
            new TrialBookLoadTask(this).execute(new OrderInfo[]{purchase});
        } else {
            Intent intent = new Intent(fragment.getActivity(), PageActivity.class);
            intent.putExtra("subook", book);
            fragment.startActivity(intent);
        }
    }
}
