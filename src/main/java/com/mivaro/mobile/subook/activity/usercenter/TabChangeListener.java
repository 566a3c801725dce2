package com.mivaro.mobile.subook.activity.usercenter;

import android.widget.TabHost;

/**
 * Recolours the gift screen's tabs when the selected tab changes.
 */
final class TabChangeListener implements TabHost.OnTabChangeListener {
    final MyGiftActivity activity;

    TabChangeListener(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabId) {
        activity.updateTabColors();
    }
}
