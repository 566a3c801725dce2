package com.mivaro.mobile.ebuy.snsdk.view.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the e-buy SDK's pull-to-refresh header base (com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout), which is not in the tree and no registry serves.
 */
public class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
