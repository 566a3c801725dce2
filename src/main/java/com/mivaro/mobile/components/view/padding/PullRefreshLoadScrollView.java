package com.mivaro.mobile.components.view.padding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;

/**
 * This class is used to create scrollableview which can response the pulling action.
 *
 */
public class PullRefreshLoadScrollView extends PullBaseView<ScrollView> {
    private boolean initialized = false;

    public PullRefreshLoadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pull-down refresh and pull-up load are both turned on for every scroll view. initialized
        // is set true only after both calls.
        this.setPullRefreshEnabled(true);
        this.setPullLoadEnabled(true);
        initialized = true;
    }
}
