/*
 * Drives page-by-page loading for a ListView: while the last row is visible during scrolling, it
 * asks its LoadMoreListener for another page. The caller sets the listener, starts with reset(),
 * and in onLoadMore fetches page getPageIndex() of getPageSize() rows. It then reports the total
 * through setTotalCount and the page's row count through onPageLoaded, which clears the loading
 * flag. The helper also owns an empty-state view placed beside the list and a loading dialog.
 */
package com.mivaro.mobile.subook.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ArrayBaseAdapter;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

/**
 * 列表分页加载助手。监听AbsListView滚动，发出LoadMore事件。支持三个状态。
 * 
 * 1. 没有结果, 显示空结果view
 * 2. 正在加载
 * 3. 加载完毕
 */
public final class LoadMoreHelper implements AbsListView.OnScrollListener {

    private Activity activity;
    private ListView listView;
    private View emptyView;

    private String loadingText;
    private int pageSize;
    /**
     * False until the first page is reported; once true, further pages load only while totalCount
     * exceeds currentCount.
     */
    private boolean exhausted;

    private int currentCount;
    private int totalCount;

    private int pageIndex;

    private LoadingDialog loadingDialog;

    /**
     * Set by a nonzero setTotalCount and cleared when the end-of-list task is posted, so that task
     * is posted once per total.
     */
    private boolean pendingLoad;
    /**
     * Blocks new requests between onLoadMore and onPageLoaded.
     */
    private boolean loading;

    private LoadMoreListener listener;

    public LoadMoreHelper(Activity activity, ListView listView) {
        this(activity, listView, activity.getResources().getString(R.string.loading));
    }

    private LoadMoreHelper(Activity activity, ListView listView, String loadingText) {
        this.activity = activity;
        this.listView = listView;
        this.loadingText = loadingText;

        Bundle bundle = new Bundle();
        LoadingDialog.setMessage(bundle, this.loadingText);
        loadingDialog = LoadingDialog.newInstance(bundle);

        // The list's parent must be a ViewGroup; setEmptyView then has ListView show or hide this
        // view according to the adapter's contents.
        emptyView = this.activity.getLayoutInflater().inflate(R.layout.empty_view, null);
        ((ViewGroup)this.listView.getParent()).removeView(emptyView);
        ((ViewGroup)this.listView.getParent()).addView(emptyView);
        emptyView.setVisibility(View.GONE);
        this.listView.setEmptyView(emptyView);

        pageSize = 20;
        exhausted = false;

        currentCount = 0;
        totalCount = 0;

        pageIndex = 0;

        pendingLoad = false;
        loading = false;
    }

    private void checkLoadMore() {
        if (!loading) {
            new StringBuilder().append("totalCount:").
                append(totalCount).append(";currentCount:").
                append(currentCount);
            // With totalCount 45 and 20 rows per page, pages 1 to 3 take currentCount to 20, 40
            // and 45, then 45 > 45 fails and loading stops; the first call after reset always
            // loads because exhausted is false.
            boolean shouldLoad = (totalCount > currentCount) || !exhausted;
            if (shouldLoad) {
                // Both are updated before the callback, so a listener that reports synchronously
                // sees the new page index, and further scroll events cannot request the page
                // again.
                loading = true;
                pageIndex += 1;
                listener.onLoadMore();
            } else {
                // Nothing is left to load, so ScrollToBottomTask is posted to the list's queue a
                // single time.
                if (pendingLoad) {
                    Thread.currentThread().getName();
                    listView.post(new ScrollToBottomTask(this));
                    pendingLoad = false;
                }
            }
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;

        if (this.totalCount != 0) {
            pendingLoad = true;
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void showEmptyView(String noResultText, View.OnClickListener listener) {
        TextView noResult = (TextView) emptyView.findViewById(R.id.no_result);
        noResult.setText(noResultText);
        noResult.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.icon_store, 0, 0);
        noResult.setTypeface(SNApplication.getInstance().defaultTypeface);
        Button btnGotoBookStore = (Button) emptyView
                .findViewById(R.id.btn_goto_bookstore);
        btnGotoBookStore.setOnClickListener(listener);
        btnGotoBookStore.setVisibility(View.VISIBLE);
        btnGotoBookStore.setTypeface(SNApplication.getInstance().defaultTypeface);
        TextView gotoPennyActivies = (TextView) emptyView
                .findViewById(R.id.tv_goto_penny_activies);
        gotoPennyActivies.setVisibility(View.GONE);
        gotoPennyActivies.setTypeface(SNApplication.getInstance().defaultTypeface);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback while the final row is visible; the loading flag keeps one
        // page from being requested twice.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onPageLoaded(int pcc) {
        // The first page replaces the list: the count restarts and the adapter, which must be an
        // ArrayBaseAdapter, is cleared.
        if (pageIndex == 1) {
            currentCount = 0;
            ((ArrayBaseAdapter<?>) listView.getAdapter()).clear();
        }

        currentCount += pcc;
        loading = false;

        // An empty page while a total is known clamps the total to what arrived, e.g. a total of
        // 45 with 40 received becomes 40, so checkLoadMore stops asking.
        if ((totalCount != 0) && (pcc == 0)) {
            totalCount = currentCount;
        }

        if (!exhausted) {
            exhausted = true;
        }
    }

    public void reset() {
        exhausted = false;
        currentCount = 0;
        totalCount = 0;
        pageIndex = 0;
        pendingLoad = false;
        loading = false;
        // Requests page 1 at once, so setLoadMoreListener must have been called first.
        checkLoadMore();
    }

    public void showLoading() {
        // The activity must be a FragmentActivity for this cast to succeed.
        loadingDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "LoadingDialog");
    }

    public void hideLoading() {
        // Allowing state loss avoids an exception when the activity has already saved its state.
        loadingDialog.dismissAllowingStateLoss();
    }

}
