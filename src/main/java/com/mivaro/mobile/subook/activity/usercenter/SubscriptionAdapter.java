/*
 * Binds subscription categories to list rows, each showing a title, an optional subscribe button,
 * up to three book slots and a see-more button. Row views are inflated once per recycled view and
 * their children kept in a SubscriptionViewHolder. getView then fills the slots from the
 * category's book list and clears slots with no book. Clicks on the first two covers call
 * openBookDetail through their listeners, and the subscribe button starts a SubscribeTask.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.model2.CategoryInfo;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

final class SubscriptionAdapter extends ImageBaseAdapter<List<? extends List<Book>>> {
    /**
     * Owning activity; its subscriptions, subscriptionData and type fields are read on every call,
     * so changes there show after notifyDataSetChanged.
     */
    final MySubscriptionActivity activity;
    /**
     * Both typefaces are read once from the application when the adapter is created; titles use
     * bookTypeface and authors use defaultTypeface.
     */
    private Typeface bookTypeface = SNApplication.getInstance().bookTypeface;
    private Typeface defaultTypeface = SNApplication.getInstance().defaultTypeface;

    public SubscriptionAdapter(MySubscriptionActivity mySubscriptionActivity, Context context) {
        super(context);
        this.activity = mySubscriptionActivity;
        this.context = context;
    }

    /**
     * Opens the web book detail page for bookId, building its URL with EnvConfig.bookDetailUrl and
     * passing it as the url extra.
     */
    void openBookDetail(String bookId) {
        Intent intent = new Intent(this.activity, BookDetailWebActivity.class);
        intent.putExtra("url", EnvConfig.bookDetailUrl(bookId));
        this.activity.startActivity(intent);
    }

    @Override
    public final int getCount() {
        // The row count comes from subscriptions, while getView reads rows from subscriptionData's
        // sub list, so that list must hold at least as many entries; a null subscriptions list
        // gives 0 rows.
        return this.activity.subscriptions != null ? this.activity.subscriptions.size() : 0;
    }

    @Override
    public final long getItemId(int i) {
        // Positions double as ids, so ids are not stable across data changes.
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        SubscriptionViewHolder subscriptionViewHolder;
        // categoryInfo is looked up fresh on each bind, so a recycled row never keeps an old
        // category.
        CategoryInfo categoryInfo = this.activity.subscriptionData.getSubList().get(position);
        // Views are inflated once and their child views cached in the holder. Book slots without a
        // book are cleared below so recycled views show no old content.
        if (convertView == null) {
            subscriptionViewHolder = new SubscriptionViewHolder(this, (byte) 0);
            rowView = this.layoutInflater.inflate(R.layout.item_mysubscription, null);
            subscriptionViewHolder.titleText = (TextView) rowView.findViewById(R.id.mysubscription_title);
            subscriptionViewHolder.subscribeButton = (TextView) rowView.findViewById(R.id.mysubscription_btn);
            // The three slots share one included layout, so each slot's cover, name and author are
            // found inside that slot's container view rather than on the row.
            View slotView = rowView.findViewById(R.id.mysubscription_gw1);
            subscriptionViewHolder.firstCover = (ImageView) slotView.findViewById(R.id.special_subject_cover);
            subscriptionViewHolder.firstName = (TextView) slotView.findViewById(R.id.special_subject_name);
            subscriptionViewHolder.firstAuthor = (TextView) slotView.findViewById(R.id.special_subject_auther);
            slotView = rowView.findViewById(R.id.mysubscription_gw2);
            subscriptionViewHolder.secondCover = (ImageView) slotView.findViewById(R.id.special_subject_cover);
            subscriptionViewHolder.secondName = (TextView) slotView.findViewById(R.id.special_subject_name);
            subscriptionViewHolder.secondAuthor = (TextView) slotView.findViewById(R.id.special_subject_auther);
            slotView = rowView.findViewById(R.id.mysubscription_gw3);
            subscriptionViewHolder.thirdCover = (ImageView) slotView.findViewById(R.id.special_subject_cover);
            subscriptionViewHolder.thirdName = (TextView) slotView.findViewById(R.id.special_subject_name);
            subscriptionViewHolder.thirdAuthor = (TextView) slotView.findViewById(R.id.special_subject_auther);
            subscriptionViewHolder.seeMoreButton = (Button) rowView.findViewById(R.id.mysubscription_see_more);
            rowView.setTag(subscriptionViewHolder);
        } else {
            subscriptionViewHolder = (SubscriptionViewHolder) convertView.getTag();
            rowView = convertView;
        }
        // The subscribe button appears only when the activity type is 1001 and the category is not
        // yet subscribed. A new listener carrying the current position is set on each bind, so a
        // recycled row never keeps an earlier row's position.
        if (this.activity.type == 1001 && categoryInfo.getSubscribed() != 1) {
            subscriptionViewHolder.subscribeButton.setVisibility(View.VISIBLE);
            subscriptionViewHolder.subscribeButton.setOnClickListener(new SubscribeClickListener(this, position));
        } else {
            subscriptionViewHolder.subscribeButton.setVisibility(View.GONE);
        }
        subscriptionViewHolder.titleText.setText(categoryInfo.getCategName());
        subscriptionViewHolder.titleText.setTypeface(this.bookTypeface);
        // Slots with no book for this category are cleared.
        if (categoryInfo.getBookList().size() > 0) {
            List bookList = categoryInfo.getBookList();
            // A slot is filled when the list holds that many books; e.g. with two books the first
            // and second slots are filled and the third is cleared.
            if (bookList.size() > 0) {
                Book book = categoryInfo.getBookList().get(0);
                subscriptionViewHolder.firstName.setText(book.getTitle());
                subscriptionViewHolder.firstName.setTypeface(this.bookTypeface);
                subscriptionViewHolder.firstAuthor.setText(book.getAuthor());
                subscriptionViewHolder.firstAuthor.setTypeface(this.defaultTypeface);
                // The cover is loaded from a URL built from the book id; the click listener
                // captures the category and reads the book only at click time.
                ImageLoader.loadImage(this.activity, LayoutStatsUtils.buildCoverUrl(book.getBookId()), subscriptionViewHolder.firstCover);
                subscriptionViewHolder.firstCover.setOnClickListener(new SubscriptionFirstBookClickListener(this, categoryInfo));
            }
            if (bookList.size() >= 2) {
                Book book2 = categoryInfo.getBookList().get(1);
                subscriptionViewHolder.secondName.setText(book2.getTitle());
                subscriptionViewHolder.secondName.setTypeface(this.bookTypeface);
                subscriptionViewHolder.secondAuthor.setText(book2.getAuthor());
                subscriptionViewHolder.secondAuthor.setTypeface(this.defaultTypeface);
                ImageLoader.loadImage(this.activity, LayoutStatsUtils.buildCoverUrl(book2.getBookId()), subscriptionViewHolder.secondCover);
                subscriptionViewHolder.secondCover.setOnClickListener(new SubscriptionSecondBookClickListener(this, categoryInfo));
            } else {
                clearSlot(subscriptionViewHolder.secondCover, subscriptionViewHolder.secondName, subscriptionViewHolder.secondAuthor);
            }
            if (bookList.size() >= 3) {
                Book book3 = categoryInfo.getBookList().get(2);
                subscriptionViewHolder.thirdName.setText(book3.getTitle());
                subscriptionViewHolder.thirdName.setTypeface(this.bookTypeface);
                subscriptionViewHolder.thirdAuthor.setText(book3.getAuthor());
                subscriptionViewHolder.thirdAuthor.setTypeface(this.defaultTypeface);
                ImageLoader.loadImage(this.activity, LayoutStatsUtils.buildCoverUrl(book3.getBookId()), subscriptionViewHolder.thirdCover);
                // The third cover uses CategoryValueClickListener rather than a book-detail
                // listener like the first two.
                subscriptionViewHolder.thirdCover.setOnClickListener(new CategoryValueClickListener(this, categoryInfo));
            } else {
                clearSlot(subscriptionViewHolder.thirdCover, subscriptionViewHolder.thirdName, subscriptionViewHolder.thirdAuthor);
            }
        } else {
            // With no books every slot is cleared, including the first, which is cleared only
            // here.
            clearSlot(subscriptionViewHolder.firstCover, subscriptionViewHolder.firstName, subscriptionViewHolder.firstAuthor);
            clearSlot(subscriptionViewHolder.secondCover, subscriptionViewHolder.secondName, subscriptionViewHolder.secondAuthor);
            clearSlot(subscriptionViewHolder.thirdCover, subscriptionViewHolder.thirdName, subscriptionViewHolder.thirdAuthor);
        }
        subscriptionViewHolder.seeMoreButton.setOnClickListener(new CategoryOpenClickListener(this, categoryInfo));
        return rowView;
    }

    /**
     * Empties a slot's texts and removes the cover image and its click listener, so a recycled
     * slot neither shows nor opens an earlier book.
     */
    private static void clearSlot(ImageView cover, TextView name, TextView author) {
        name.setText("");
        author.setText("");
        cover.setImageDrawable(null);
        cover.setOnClickListener(null);
    }
}
