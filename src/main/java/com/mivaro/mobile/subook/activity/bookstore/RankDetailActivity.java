/*
 * Shows one ranking list page by page in a ListView that has a footer row. RankDetailLoadTask
 * loads the data, and handleResult merges each response into the shared items list. It sets the
 * footer to READY, NO_MORE or ERROR, or shows a full-screen error. The loading flag, set by
 * markLoading, decides whether an error goes to the footer or replaces the whole screen. The
 * title, rank id and rank type come from the intent.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.adapter.bookstore.RankDetailAdapter;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.BookPage;
import com.mivaro.mobile.subook.model.Book;

import java.util.ArrayList;

public class RankDetailActivity extends BaseActivity implements OnClickListener{
    RankDetailAdapter adapter;
    ListView listView;
    View footerView;
    LinearLayout loadLayout;
    String rankId;
    /**
     * The intent value replaces this before loading; it is 1000 when the rankOrOnSaleList extra is
     * missing.
     */
    int rankType = 0;
    /**
     * pageIndex is the 1-based page last requested, and pageCount is taken from the first page's
     * response.
     */
    int pageIndex = 1;
    int pageSize = 20;
    int pageCount = 1;
    ArrayList<Book> items = null;
    boolean loading = false;

    static void handleResult(RankDetailActivity activity, ApiResponse response) {
        if (response == null) {
            // After markLoading, a failure rolls pageIndex back by one and shows the error in the
            // footer. Before it, the error fills loadLayout instead.
            if (activity.loading) {
                activity.pageIndex--;
                activity.setFooterStateWithText(activity.footerView, LoadState.ERROR,
                        activity.getString(R.string.networkerror));
            } else {
                activity.showErrorText(activity.loadLayout, activity, activity.getString(R.string.networkerror));
            }
        } else if (response.getResult() == 0) {
            BookPage rankList = (BookPage) response.getPayload();
            // The first page becomes the adapter's list and fixes pageCount. Later pages are
            // appended in place and the adapter is notified.
            if (activity.items == null) {
                activity.items = rankList.getBooks();
                activity.adapter.setItems(activity.items);
                activity.pageCount = rankList.getPageCount();
            } else {
                activity.items.addAll(rankList.getBooks());
                activity.adapter.notifyDataSetChanged();
            }
            activity.loadLayout.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            new StringBuilder("pageCount = ").append(activity.pageCount);
            // With pageCount 3, the footer shows NO_MORE once page 3 is loaded and READY after
            // pages 1 and 2.
            if (activity.pageIndex == activity.pageCount) {
                activity.setFooterStateWithText(activity.footerView, LoadState.NO_MORE, "");
            } else {
                activity.setFooterStateWithText(activity.footerView, LoadState.READY, "");
            }
        } else if (activity.loading) {
            activity.pageIndex--;
            activity.setFooterStateWithText(activity.footerView, LoadState.ERROR,
                    activity.getString(R.string.networkerror));
        } else {
            activity.showErrorText(activity.loadLayout, activity, response.getMessage());
        }
    }

    /**
     * Always returns true.
     */
    static boolean markLoading(RankDetailActivity activity) {
        activity.loading = true;
        return true;
    }

    /**
     * executeTaskIfOnline receives loadLayout, so it has a view to show its result in.
     */
    final void loadData() {
        executeTaskIfOnline(loadLayout, this, new RankDetailLoadTask(this));
    }
    
    @Override
    public void onClick(View v) {
        // Every click reloads, whatever view was clicked.
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_detail);
        className = getResources().getString(R.string.activity_booksrore_rankactivities);

        footerView = createListFooter(this);
        listView = (ListView)findViewById(R.id.rank_detail_lv);
        loadLayout = (LinearLayout)findViewById(R.id.loadlayout);

        showLoading(loadLayout);
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addFooterView(footerView);
        adapter = new RankDetailAdapter(this, items, true);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new RankDetailScrollListener(this));
        listView.setOnItemClickListener(new RankDetailItemClickListener(this));

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        rankId = intent.getStringExtra("rankId");
        rankType = intent.getIntExtra("rankOrOnSaleList", 1000);

        // Only type 1002 changes the adapter, turning off ranking display and turning on the
        // jingpin style. Types 1003 and 1004 leave it as it is.
        if (rankType == 1002 || rankType == 1003 || rankType == 1004) {
            if (rankType == 1002) {
                this.adapter.disableRanking();
                this.adapter.enableJingPin();
            }
        }
        loadData();
    }
}
