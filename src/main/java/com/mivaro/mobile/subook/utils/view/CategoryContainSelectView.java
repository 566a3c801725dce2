/*
 * Inflates a popup panel that shows one shelf group's books in a three-column grid, with the group
 * name above it. A caller fills it through bindCategory and registers an
 * OnSelectionChangedListener through setSelectListener. Grid taps go to a
 * CategorySelectItemListener that is given this view, so it can reach the bound group, book list,
 * position and listener. Every touch asks the parent not to intercept. A down touch outside the
 * content area hides the panel, and each visibility change plays a float-up or float-down
 * animation.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.bookadapter.BookGridAdapter2;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.util.ArrayList;

/**
 * 分组视图
 */
public class CategoryContainSelectView extends LinearLayout {

    BookGridAdapter2 adapter;

    ArrayList<ShelfBook> categoryList;

    ShelfBook category;

    private View contentView;

    private TextView groupNameView;

    private GridView gridView;

    OnSelectionChangedListener listener;

    int position;

    private Context context;

    public CategoryContainSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public CategoryContainSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CategoryContainSelectView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    // 布局初始化
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_categorycontainselect,
                this);
        // 书籍网格视图
        gridView = (GridView) view.findViewById(R.id.gridView);
        // 整个分类窗口区域
        contentView = view.findViewById(R.id.content);
        // 分类名称文本
        groupNameView = (TextView) view.findViewById(R.id.groupNameTv);

        // Sizes, margins and paddings are given as fixed numbers to LayoutStatsUtils, which
        // applies them to the content area, the name text and the grid.
        LayoutStatsUtils.setViewSizeMixed(contentView, 720, 730);
        LayoutStatsUtils.setMarginsMixed(40, 40, 10, 0, groupNameView);
        LayoutStatsUtils.setPaddingByHeight(40, 40, 40, 40, gridView);

        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(LayoutStatsUtils.scaleToScreen(40, 0));
        gridView.setHorizontalSpacing(LayoutStatsUtils.scaleToScreen(77, 0));
        // A cache color hint of 0 is transparent, and a fading edge length of 0 removes the fade
        // drawn at the scroll edges, so nothing is painted over the grid background while
        // scrolling.
        gridView.setCacheColorHint(0);
        gridView.setFadingEdgeLength(0);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setSelector(R.drawable.bg_list_selector);
        gridView.setOnItemClickListener(new CategorySelectItemListener(this));
    }

    /**
     * Stores the group, its books and the caller's position for the item listener, then builds a
     * fresh adapter on every call, so a rebind replaces any earlier adapter. The group name is
     * read twice, so group must not be null.
     */
    public final void bindCategory(ShelfBook group, ArrayList<ShelfBook> books, int position) {

        category = group;
        categoryList = books;

        this.position = position;
        groupNameView.setText(group.getBookshelfName());
        adapter = new BookGridAdapter2(context, group.getBookshelfName(), categoryList);
        gridView.setAdapter(adapter);

    }

    public final void setSelectListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every dispatched event asks the parent not to intercept, so a scrolling parent cannot
        // take over a gesture that starts on this panel.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // getX and getY include translation and are in this view's coordinates, the same frame
            // as the event. Example: with content at x 40 and width 720, a tap at x 10 falls
            // outside, so the panel hides and the tap is consumed.
            int left = (int) contentView.getX();
            int right = left + contentView.getWidth();
            int top = (int) contentView.getY();
            int bottom = top + contentView.getHeight();

            Rect rect = new Rect(left, top, right, bottom);
            if (!rect.contains(x, y)) {
                setVisibility(View.GONE);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {
        // The animation is set before super.setVisibility so it plays on this change. Every value
        // other than VISIBLE, INVISIBLE included, uses float_down.
        if (visibility == View.VISIBLE) {
            setAnimation(AnimationUtils.loadAnimation(context, R.anim.float_up));
        } else {
            setAnimation(AnimationUtils.loadAnimation(context, R.anim.float_down));
        }
        super.setVisibility(visibility);
    }
}
