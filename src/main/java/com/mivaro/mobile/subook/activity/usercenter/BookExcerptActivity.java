/*
 * Shows the current user's or another user's book excerpts in a ListView with a footer for loading
 * more. onCreate reads which user to show from the Intent, sets the title, the empty view and its
 * button, attaches the adapter over the excerpts list, and then calls loadData. Each load runs
 * ExcerptBookLoadTask when the network is up and shows a no-network view otherwise. A return from
 * request 100 with result 9999 resets paging and loads again.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.usercenter.ExcerptListAdapter;
import com.mivaro.mobile.subook.model2.BookInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的摘抄
 *
 */
public class BookExcerptActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Paging starts at 0 and is reset to 0 when the list is reloaded after request 100.
     */
    int page = 0;
    List<BookInfo> excerpts;
    ExcerptListAdapter excerptAdapter;
    boolean isLoading;

    int excerptCount;

    int pageCount;

    LinearLayout footerLoadLayout;
    TextView loadingMoreText, noMoreText;
    LinearLayout loadingLayout;
    RelativeLayout contentLayout;
    int totalCount;
    private View footerView;

    /**
     * Five excerpts per page.
     */
    int pageSize = 5;
    boolean isHisExcerpt;
    String hisUserId;
    /**
     * Replaced in onCreate by the "hisCustNum" extra, which is null when that extra is absent.
     */
    String custNum = "";

    /**
     * 加载摘抄数据
     */
    private void loadData() {
        // The no-network branch leaves contentLayout as it is; onCreate has already hidden it.
        if (DeviceUtils.isNetworkAvailable(this)) {
            showLoading(loadingLayout);
            new ExcerptBookLoadTask(this).execute();
        } else {
            showNoNetworkError(loadingLayout, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only result code 9999 from request 100 triggers a reset; other results are
                // ignored.
                if (resultCode == 9999) {
                    page = 0;
                    // A fresh list replaces the field. The adapter was built in onCreate with the
                    // earlier list object.
                    excerpts = new ArrayList<BookInfo>();
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                // Same as loadData, except content is hidden because it may be showing from an
                // earlier load.
                if (DeviceUtils.isNetworkAvailable(this)) {
                    showLoading(loadingLayout);
                    new ExcerptBookLoadTask(this).execute();
                } else {
                    contentLayout.setVisibility(View.GONE);
                    showNoNetworkError(loadingLayout, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_excertpt);
        className = getResources().getString(
                R.string.activity_personalcenter_bookexcertpt);
        // When "hisBookExcerpt" is true, the title, empty text and button switch to the other-user
        // variants.
        isHisExcerpt = getIntent().getBooleanExtra("hisBookExcerpt", false);
        custNum = getIntent().getStringExtra("hisCustNum");
        hisUserId = getIntent().getStringExtra("hisUserId");

        if (isHisExcerpt) {
            setTitleResId(R.string.his_book_excerpt);
        } else {
            setTitleResId(R.string.my_book_excerpt);
        }

        ListView listView = (ListView) findViewById(R.id.listview);
        // The footer holds the loading-more and no-more texts; tapping the loading-more text loads
        // more through ExcerptLoadMoreClickListener.
        footerView = View.inflate(this, R.layout.loading_footview, null);
        footerLoadLayout = (LinearLayout) footerView
                .findViewById(R.id.loadLayout);
        loadingMoreText = (TextView) footerView
                .findViewById(R.id.tv_loading_more);
        loadingMoreText
                .setTypeface(SNApplication.getInstance().defaultTypeface);
        loadingMoreText.setOnClickListener(new ExcerptLoadMoreClickListener(this));
        noMoreText = (TextView) footerView.findViewById(R.id.tv_no_more);
        noMoreText.setTypeface(SNApplication.getInstance().defaultTypeface);

        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listView.addFooterView(footerView);

        excerpts = new ArrayList<BookInfo>();
        excerptAdapter = new ExcerptListAdapter(this, excerpts);
        listView.setAdapter(excerptAdapter);

        listView.setOnItemClickListener(new ExcerptItemClickListener(this));
        LinearLayout nodataLayout = (LinearLayout) findViewById(R.id.ll_nodata);

        TextView noData = (TextView) findViewById(R.id.noresult);
        noData.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_nodigest, 0, 0);
        noData.setVisibility(View.VISIBLE);
        noData.setTypeface(SNApplication.getInstance().defaultTypeface);

        Button btnNoData = (Button) findViewById(R.id.btn_no_data);
        // Another user's empty list shows only a text, while the user's own list also offers a
        // button leading to the bookshelf.
        if (isHisExcerpt) {
            noData.setText(R.string.this_guy_is_lazy_not_doing_anything);
            btnNoData.setVisibility(View.GONE);
        } else {
            noData.setText(R.string.no_mydigest);
            btnNoData.setVisibility(View.VISIBLE);
            btnNoData.setText(R.string.shelfempty_goto_bookshelf);
            btnNoData.setTypeface(SNApplication.getInstance().defaultTypeface);
            btnNoData.setOnClickListener(new ExcerptBookshelfClickListener(this));
        }

        listView.setEmptyView(nodataLayout);
        listView.setOnScrollListener(new ExcerptScrollListener(this));
        contentLayout = (RelativeLayout) findViewById(R.id.rl);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        // Content starts hidden, and loadData then shows either the loading view or the no-network
        // view.
        contentLayout.setVisibility(View.GONE);
        loadData();
    }

}
