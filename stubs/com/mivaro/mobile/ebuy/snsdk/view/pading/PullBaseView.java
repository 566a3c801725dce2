package com.mivaro.mobile.ebuy.snsdk.view.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the e-buy SDK's pull-to-refresh container (com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView), which is not in the tree and no registry serves.
 * Only the switches its subclasses set; the pull handling itself is not here.
 */
public class PullBaseView<T extends View> extends LinearLayout {

    private boolean pullRefreshEnabled;

    private boolean pullLoadEnabled;

    public PullBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }
}
