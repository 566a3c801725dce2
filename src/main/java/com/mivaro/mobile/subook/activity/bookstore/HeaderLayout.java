package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of PullToRefreshBase: a label that reads "pull", "release" or "loading", with a spinner
 * while refreshing.
 */
final class HeaderLayout extends LinearLayout {
    private final TextView label;
    private final ProgressBar progress;
    private final String releaseLabel;
    private final String pullLabel;
    private final String refreshingLabel;

    HeaderLayout(Context context, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        addView(progress);
        label = new TextView(context);
        label.setPadding(padding, 0, 0, 0);
        label.setText(pullLabel);
        addView(label);
    }

    final void reset() {
        label.setText(pullLabel);
        progress.setVisibility(View.GONE);
    }

    final void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    final void pullToRefresh() {
        label.setText(pullLabel);
    }

    final void refreshing() {
        label.setText(refreshingLabel);
        progress.setVisibility(View.VISIBLE);
    }

    final void setTextColor(int color) {
        label.setTextColor(color);
    }
}
