/*
 * Shows up to four book covers of a shelf group in a two-by-two grid inflated from
 * item_bookshelf_group. Construction collects the four cells, cover images and title texts into
 * three parallel lists in the same order (left-top, right-top, left-bottom, right-bottom), so
 * index i in each list refers to the same cell. setBooks then drops group entries from the given
 * list and fills the cells by index, clearing any cell left without a book.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemGroupView extends RelativeLayout {

    /**
     * Cell containers in grid order; index i here is the same cell as index i in coverViews and
     * titleViews.
     */
    private List<View> cellLayouts;

    private Context context;
    private View rootView;

    private View leftTopLayout;
    private View rightTopLayout;
    private View leftBottomLayout;
    private View rightBottomLayout;

    private ImageView leftTopImage;
    private ImageView rightTopImage;
    private ImageView leftBottomImage;
    private ImageView rightBottomImage;

    private TextView leftTopText;
    private TextView rightTopText;
    private TextView leftBottomText;
    private TextView rightBottomText;

    /**
     * The list last passed to setBooks, after its group entries were removed; an empty list until
     * the first call.
     */
    List<ShelfBook> items;
    private List<ImageView> coverViews;
    private List<TextView> titleViews;

    public ItemGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cellLayouts = new ArrayList<View>();
        this.coverViews = new ArrayList<ImageView>();
        this.titleViews = new ArrayList<TextView>();
        this.context = context;
        initViews();
    }

    public ItemGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cellLayouts = new ArrayList<View>();
        this.coverViews = new ArrayList<ImageView>();
        this.titleViews = new ArrayList<TextView>();
        this.context = context;
        initViews();
    }

    public ItemGroupView(Context context) {
        super(context);
        this.cellLayouts = new ArrayList<View>();
        this.coverViews = new ArrayList<ImageView>();
        this.titleViews = new ArrayList<TextView>();
        this.context = context;
        initViews();
    }

    /**
     * Must run after the three lists are created, as each constructor does, because it appends to
     * them; the add order fixes which cell each index in setBooks fills.
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_bookshelf_group, this);
        rootView.findViewById(R.id.rootRL);
        leftTopLayout = rootView.findViewById(R.id.ltRl);
        rightTopLayout = rootView.findViewById(R.id.rtRl);
        leftBottomLayout = rootView.findViewById(R.id.lbRl);
        rightBottomLayout = rootView.findViewById(R.id.rbRl);

        cellLayouts.add(leftTopLayout);
        cellLayouts.add(rightTopLayout);
        cellLayouts.add(leftBottomLayout);
        cellLayouts.add(rightBottomLayout);

        leftTopImage = (ImageView) rootView.findViewById(R.id.ltIv);
        rightTopImage = (ImageView) rootView.findViewById(R.id.rtIv);
        leftBottomImage = (ImageView) rootView.findViewById(R.id.lbIv);
        rightBottomImage = (ImageView) rootView.findViewById(R.id.rbIv);

        coverViews.add(leftTopImage);
        coverViews.add(rightTopImage);
        coverViews.add(leftBottomImage);
        coverViews.add(rightBottomImage);

        leftTopText = (TextView) rootView.findViewById(R.id.ltTv);
        rightTopText = (TextView) rootView.findViewById(R.id.rtTv);
        leftBottomText = (TextView) rootView.findViewById(R.id.lbTv);
        rightBottomText = (TextView) rootView.findViewById(R.id.rbTv);

        titleViews.add(leftTopText);
        titleViews.add(rightTopText);
        titleViews.add(leftBottomText);
        titleViews.add(rightBottomText);

        // Every cell gets the same 5/5/5/5 margins and a size set by LayoutStatsUtils from the 66
        // and 93 values, so all four cells share one shape.
        for (View view : cellLayouts) {
            LayoutStatsUtils.setMarginsMixed(5, 5, 5, 5, view);
            LayoutStatsUtils.setViewSizeByWidth(view, 66, 93);
        }
        items = new ArrayList<ShelfBook>();
    }

    /**
     * A null list leaves the cells as they were; otherwise the caller's list is edited in place
     * and kept by reference, not copied.
     */
    public final void setBooks(List<ShelfBook> books) {
        if (books == null) {
            return;
        }
        // Removing through the iterator lets the list shrink during the walk without a
        // ConcurrentModificationException.
        Iterator<ShelfBook> iterator = books.iterator();
        while (iterator.hasNext()) {
            ShelfBook book = iterator.next();
            if (book.isGroup()) {
                iterator.remove();
            }
        }
        items = books;
        // Only the first four books are shown: for 6 books count is 4, for 2 books it is 2.
        int count = items.size() > 4 ? 4 : items.size(), i = 0;
        for (; i < count; i++) {
            ShelfBook book = items.get(i);
            // An empty or null cover URL shows the local placeholder cover instead of loading
            // through ImageLoader.
            if (TextUtils.isEmpty((items.get(i).getBook().getCoverUrl()))) {
                coverViews.get(i).setImageResource(R.drawable.ic_bookcover_local);
            } else {
                ImageLoader.loadBookCover(context, book, coverViews.get(i));
            }
            // A title is shown only when the file type is TXT and the read type is LOCAL; any
            // other book hides the title text.
            if (book.getFileType() == FileType.TXT.code && book.getReadTypeCode() == ReadType.LOCAL.code) {
                titleViews.get(i).setVisibility(VISIBLE);
                titleViews.get(i).setText(book.getBook().getTitle());
            } else {
                titleViews.get(i).setVisibility(GONE);
            }
        }
        // Clears the cells past the last book: with 2 books i is 2 here, so cells 2 and 3 lose
        // their bitmap and title and do not keep books from an earlier call.
        if (i < 4) {
            for (; i < 4; i++) {
                coverViews.get(i).setImageBitmap(null);
                titleViews.get(i).setVisibility(GONE);
            }
        }
    }
}
