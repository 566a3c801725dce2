/*
 * Reacts to every tab switch in MainActivity's tab host, whose tags are the bookshelf, bookstore
 * and personal-center title strings. It refreshes the shelf title, reports a click statistic,
 * folds the shelf's category view when leaving the shelf, and sets the status bar colour for each
 * tab.
 */
package com.mivaro.mobile.subook.activity;

import android.text.TextUtils;
import android.widget.TabHost;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.bookshelf.BookShelfFragment;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    TabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabId) {
        activity.refreshBookShelfData();
        // The click statistic is reported for every tab except the personal center.
        if (!TextUtils.equals(tabId, activity.getResources().getString(R.string.call_me))) {
            LayoutStatsUtils.reportClickNumber("", "230101", "");
        }
        if (!TextUtils.equals(tabId, activity.getResources().getString(R.string.title_bookshelf))) { //点击非书房栏 隐藏书房栏中的分类目录
            BookShelfFragment fragment = (BookShelfFragment) activity.getSupportFragmentManager().findFragmentByTag(
                    activity.getResources().getString(R.string.title_bookshelf)); //获取书房栏
            // The category view is folded only while the shelf fragment exists and is resumed.
            if (fragment != null && fragment.isResumed()) {
                fragment.hideCategoryView();
            }
        }
        if (TextUtils.equals(tabId, activity.getResources().getString(R.string.title_bookstore))) {
            activity.setStatusBarColor(R.color.hothalftransparent); // 改变状态栏
        } else {
            activity.setStatusBarColor(R.color.transparent); // 改变状态栏
        }
    }
}
