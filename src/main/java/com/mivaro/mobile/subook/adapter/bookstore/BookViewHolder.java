package com.mivaro.mobile.subook.adapter.bookstore;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the child views of one book row, so binding a recycled row reuses them instead of finding
 * each view again.
 */
final class BookViewHolder {
    final BookstoreAdapter adapter;
    TextView titleView;
    TextView authorView;
    TextView priceView;
    LinearLayout actionRow;
    Button buyButton;
    Button addButton;
    Button readButton;
    Button downloadButton;
    Button shareButton;
    View divider;
    LinearLayout subRow;
    TextView subLabel;
    LinearLayout tagRow;
    ImageView coverImage;
    TextView ratingView;
    TextView countView;
    TextView sizeView;
    LinearLayout secondRow;
    TextView progressText;
    TextView progressPercent;
    TextView progressLabel;
    LinearLayout statusRow;
    TextView statusText;
    TextView statusDetail;
    TextView statusHint;
    LinearLayout footerRow;
    TextView footerText;
    TextView footerDetail;
    TextView footerHint;
    View footerDivider;
    LinearLayout extraRow;
    ImageView extraImageA;
    ImageView extraImageB;
    LinearLayout menuRow;
    ImageView menuImageA;
    ImageView menuImageB;
    LinearLayout priceRow;
    TextView priceLabel;
    LinearLayout discountRow;
    ImageView discountImage;
    TextView discountText;
    TextView discountLabel;
    LinearLayout authorRow;
    ImageView authorImage;
    TextView authorNameView;
    TextView authorInfoView;
    LinearLayout seriesRow;
    ImageView seriesImage;
    TextView seriesText;
    TextView seriesLabel;
    LinearLayout categoryRow;
    TextView categoryText;
    TextView categoryDetail;
    TextView categoryHint;
    LinearLayout actionBarRow;

    /**
     * Fields start null and are filled by the adapter after inflating the row; any that the row
     * layout lacks stay null, so check before use.
     */
    private BookViewHolder(BookstoreAdapter bookstoreAdapter) {
        this.adapter = bookstoreAdapter;
    }

    /**
     * The byte argument is ignored; this overload only forwards to the private constructor.
     */
    BookViewHolder(BookstoreAdapter bookstoreAdapter, byte b) {
        this(bookstoreAdapter);
    }
}
