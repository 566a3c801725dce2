/*
 * Lays the adapter's books out as rows of three covers: getCount turns the book count into a row
 * count, and getView fills one horizontal LinearLayout per row with up to three inflated book
 * cells. Sizes are computed once in the constructor from the screen width. Every cell shares one
 * BookClickListener and is tagged with its index in items, so the listener can find the book
 * again. Covers are loaded through the inherited loadImage with a URL built from the book id.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import com.mivaro.mobile.subook.SNApplication;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

public final class BookGridAdapter extends ImageBaseAdapter<ShelfBook> {

    private int leftMargin;

    private int coverWidth;

    private int coverHeight;

    /**
     * Scales sizes designed for a 720-pixel-wide screen to the real width, multiplying before
     * dividing so integer division keeps precision; on a 1080-pixel screen the margin becomes
     * 58*1080/720 = 87 and the cover 243 by 324.
     */
    public BookGridAdapter(Context context) {
        super(context);
        this.context = context;
        int baseWidth = DeviceUtils.getScreenWidth();
        int base = 720;
        leftMargin = (58 * baseWidth / base);
        coverWidth = 162 * baseWidth / base;
        coverHeight = 216 * baseWidth / base;
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Returns the number of rows, rounding up: 7 books give 7/3 = 2 plus 1 for the remainder,
        // so 3 rows. Three books or fewer, including none, give a single row, which getView leaves
        // empty when there are no books.
        int itemCount = 1;
        if (items.size() <= 3) {
            itemCount = 1;
        } else {
            itemCount = items.size() / 3;
            if ((items.size() % 3) > 0) {
                itemCount += 1;
            }
        }
        return itemCount;
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public ShelfBook getItem(int position) {
        return (ShelfBook) items.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_list, null, false);
        }

        LinearLayout scroll = (LinearLayout) convertView;
        // A recycled row still holds the cells of the row it showed before, so they are cleared
        // before the new ones are added.
        scroll.removeAllViews();

        for (int i = 0; i < 3; i++) {
            // Maps row and column to an index in items, e.g. row 2 covers indexes 6, 7 and 8;
            // indexes past the end are skipped, so the last row may hold fewer than three cells.
            int truePosition = 3 * position + i;
            if (truePosition < items.size()) {
                //添加图书间的margin
                LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mlp.setMargins(leftMargin, 0, 0, 0);

                View v = LayoutInflater.from(context).inflate(R.layout.item_bookover_grid, null, false);
                // BookClickListener reads this tag to look the book up in items.
                v.setTag(truePosition);
                ShelfBook book = items.get(truePosition);
                v.setOnClickListener(clickListener);

                //设置封面大小
                RelativeLayout itemBook = (RelativeLayout) v.findViewById(R.id.item_book);
                RelativeLayout.LayoutParams itemBookParams = (RelativeLayout.LayoutParams) itemBook.getLayoutParams();
                itemBookParams.width = coverWidth;
                itemBookParams.height = coverHeight;

                final String bookCname = book.getBook().getTitle();
                final String bookName = book.getBook().getAuthor();
                TextView cname = (TextView) v.findViewById(R.id.tv_book_cname);
                // The title is drawn over the cover area only when the book has no cover URL;
                // otherwise it is hidden.
                if (TextUtils.isEmpty(book.getBook().getCoverUrl())) {
                    cname.setVisibility(View.VISIBLE);
                    cname.setText(bookCname);
                } else {
                    cname.setVisibility(View.GONE);
                }

                TextView name = (TextView) v.findViewById(R.id.tv_book_name);
                TextView author = (TextView) v.findViewById(R.id.tv_book_author);

                name.setTypeface(SNApplication.getInstance().bookTypeface);
                name.setText(bookCname);
                author.setTypeface(SNApplication.getInstance().defaultTypeface);
                author.setText(bookName);

                //设置封面大小
                RelativeLayout coverRelLayout = (RelativeLayout) v.findViewById(R.id.rl_book_cover);
                RelativeLayout.LayoutParams coverRelLayoutParams = (RelativeLayout.LayoutParams) coverRelLayout
                        .getLayoutParams();
                coverRelLayoutParams.width = coverWidth;
                coverRelLayoutParams.height = coverHeight;

                ImageView cover = (ImageView) v.findViewById(R.id.iv_book_cover);
                // The image URL comes from the book id, not from the cover URL checked above.
                String coverUrl = LayoutStatsUtils.buildCoverUrl(book.getBookId());
                loadImage(cover, coverUrl);
                scroll.addView(v, mlp);
            }
        }

        return convertView;
    }

    /**
     * A field initializer runs right after the super constructor returns, so this single listener
     * exists before any getView call and is shared by all cells.
     */
    private View.OnClickListener clickListener = new BookClickListener(this);
}
