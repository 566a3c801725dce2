/*
 * A FrameLayout whose width follows the content width of its GridViewWithHeaderAndFooter, with the
 * grid's left and right padding removed. Because onMeasure reads the grid's measured width, the
 * grid has to be measured first for the result to be meaningful.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.widget.FrameLayout;

final class HeaderFooterGridLayout extends FrameLayout {

    final GridViewWithHeaderAndFooter gridView;

    public HeaderFooterGridLayout(GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter,
                                  Context context) {
        super(context);
        gridView = gridViewWithHeaderAndFooter;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        gridView.getPaddingLeft();
        getPaddingLeft();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度取GridView去掉左右内边距后的宽度
        final int widthSize = gridView.getMeasuredWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), heightMeasureSpec);
    }
}
