/*
 * Grid view that always measures to its full content height, so it can sit inside a scrolling
 * parent and show every row without scrolling itself.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class UnableScrollGridView extends GridView {
    public UnableScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer.MAX_VALUE >> 2 is a size that fits in a measure spec's size bits, and AT_MOST
        // lets GridView report the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    public UnableScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
