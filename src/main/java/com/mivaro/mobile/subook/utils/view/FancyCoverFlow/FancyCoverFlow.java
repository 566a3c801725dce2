package com.mivaro.mobile.subook.utils.view.FancyCoverFlow;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

/**
 * 书架顶部的封面轮播: an endless Gallery of recommended book covers in which the covers away from
 * the centre are drawn smaller and fainter. Its books are loaded (CoverFlowLoadTask) once it is
 * bound to the shelf grid; without books it hides itself and its header layout.
 */
public class FancyCoverFlow extends Gallery {

    /**
     * Scale and alpha of a cover one item width or more from the centre.
     */
    private static final float UNSELECTED_SCALE = 0.75f;
    private static final float UNSELECTED_ALPHA = 0.6f;

    final Context context;

    /**
     * The layout this flow stands in, the grid's header.
     */
    View headerView;

    private GridViewWithHeaderAndFooter gridView;
    private final CoverFlowAdapter adapter;

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.adapter = new CoverFlowAdapter(context);
        setStaticTransformationsEnabled(true);
        setSpacing(0);
    }

    public final void setParentLayout(View parentLayout) {
        this.headerView = parentLayout;
    }

    /**
     * Binds the flow to the shelf grid that holds it as a header and starts loading its books.
     */
    public final void bindGridView(GridViewWithHeaderAndFooter gridView) {
        this.gridView = gridView;
        new CoverFlowLoadTask(this).execute();
    }

    /**
     * Shows the books, starting with the first one in the middle of the endless range.
     */
    final void setItems(ArrayList<ShelfBook> books) {
        adapter.clearItems();
        adapter.addItems(books);
        setAdapter(adapter);
        setOnItemClickListener(new FlowItemClickListener(this, books));
        int middle = Integer.MAX_VALUE / 2;
        setSelection(middle - middle % books.size());
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The grid must not scroll while the covers are swiped.
        if (gridView != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            gridView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + child.getWidth() / 2;
        float distance = child.getWidth() == 0 ? 0
                : Math.min(1f, Math.abs(childCenter - center) / (float) child.getWidth());
        float scale = 1f - (1f - UNSELECTED_SCALE) * distance;

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - UNSELECTED_ALPHA) * distance);
        Matrix matrix = t.getMatrix();
        matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }

    /**
     * Layout parameters of a cover in the flow.
     */
    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
