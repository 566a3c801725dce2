/*
 * Item view for CoverFlowAdapter: a vertical LinearLayout holding one ImageView sized to the
 * adapter's itemWidth and itemHeight, stretched with FIT_XY so each cover fills exactly that box.
 */
package com.mivaro.mobile.subook.utils.view.FancyCoverFlow;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class CoverFlowItemView extends LinearLayout {
    ImageView imageView;
    final CoverFlowAdapter adapter;

    private CoverFlowItemView(CoverFlowAdapter coverFlowAdapter, Context context) {
        super(context);
        this.adapter = coverFlowAdapter;
        setOrientation(VERTICAL);
        this.imageView = new ImageView(context);
        this.imageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(coverFlowAdapter.itemWidth, coverFlowAdapter.itemHeight));
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(this.imageView);
    }

    /**
     * The byte argument is ignored; this constructor only opens the private one to the adapter.
     */
    CoverFlowItemView(CoverFlowAdapter coverFlowAdapter, Context context, byte b) {
        this(coverFlowAdapter, context);
    }
}
