package com.mivaro.mobile.paysdk.pay.common.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * Loading overlay laid over one container of a page (the bank list while it loads).
 */
public final class LoadingOverlay {
    private final ViewGroup parent;
    private final FrameLayout container;

    public LoadingOverlay(Activity activity, int parentId) {
        View centerView = activity.getLayoutInflater().inflate(LayoutIds.loading_overlay, null);
        // Null when the page has no view with parentId; the overlay is then built but not shown.
        parent = (ViewGroup) activity.getWindow().findViewById(parentId);
        container = new FrameLayout(activity);
        container.addView(centerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.setBackgroundColor(ResourceHelper.getColorById(ColorRes.tip_mask));
        // Takes the taps meant for the views below.
        container.setClickable(true);
        container.setVisibility(View.GONE);
        if (parent != null) {
            parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        container.setVisibility(View.GONE);
    }
}
