/*
 * Wraps a RecyclerView in the pull base view and turns on both pull refresh and pull load as soon
 * as the superclass constructor returns.
 */
package com.mivaro.mobile.components.view.padding;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;

public class PullRefreshLoadRecyclerView extends PullBaseView<RecyclerView> {
    private boolean initialized = false;

    public PullRefreshLoadRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setPullRefreshEnabled(true);
        this.setPullLoadEnabled(true);
        initialized = true;
    }


}
