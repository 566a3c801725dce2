/*
 * Shows a paged list of the current user's or another user's book reviews, with a footer for
 * loading more. onCreate sets the title and the empty view from the Intent, attaches a
 * CommentListAdapter, adds scroll and touch listeners, and starts ReviewLoadTask when the network
 * is available. The adapter's copy popup is closed first by the back key, by a touch-down on the
 * activity and by onPause, so that each of these acts on the popup before the screen.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.usercenter.CommentListAdapter;
import com.mivaro.mobile.subook.loader.ProductComment;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书评
 *
 */
public class BookReviewActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = BookReviewActivity.class.getSimpleName();
    CommentListAdapter reviewAdapter;
    List<ProductComment> reviews;
    int page;
    boolean isLoading;

    int reviewCount;

    int pageCount;

    private View footerView;
    LinearLayout footerLoadLayout;
    TextView loadingMoreText, noMoreText;
    LinearLayout loadingLayout;
    RelativeLayout contentLayout;

    /**
     * Five reviews per page.
     */
    int pageSize = 5;
    boolean isHisReview;
    String hisCustNum;

    @Override
    public void onBackPressed() {
        // hideCopyPopup returns true when it closed a popup; in that case the back press is
        // consumed and the activity stays open.
        boolean hideCopyPopup = reviewAdapter.hideCopyPopup();
        if (!hideCopyPopup)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                // Content is hidden on the no-network path because it may be showing from an
                // earlier load.
                if (DeviceUtils.isNetworkAvailable(this)) {
                    showLoading(loadingLayout);
                    new ReviewLoadTask(this).execute();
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
        setContentView(R.layout.activity_book_review);
        className = getResources().getString(
                R.string.activity_personalcenter_bookreview);
        // When the "myBookReview" extra is true, the other-user title and texts are used; when it
        // is missing, the defaults are the user's own.
        isHisReview = getIntent().getBooleanExtra("myBookReview", false);
        hisCustNum = getIntent().getStringExtra("hisCustNum");
        if (isHisReview) {
            setTitleResId(R.string.his_book_review);
        } else {
            setTitleResId(R.string.my_book_review);
        }

        ListView listView = (ListView) findViewById(R.id.listview);
        footerView = View.inflate(this, R.layout.loading_footview, null);
        footerLoadLayout = (LinearLayout) footerView
                .findViewById(R.id.loadLayout);
        loadingMoreText = (TextView) footerView
                .findViewById(R.id.tv_loading_more);
        // Tapping the footer's loading-more text goes through ReviewRefreshClickListener.
        loadingMoreText.setOnClickListener(new ReviewRefreshClickListener(this));
        noMoreText = (TextView) footerView.findViewById(R.id.tv_no_more);
        // The footer is added before setAdapter, which older Android versions require.
        listView.addFooterView(footerView);

        reviews = new ArrayList<ProductComment>();
        reviewAdapter = new CommentListAdapter(this, reviews);
        listView.setAdapter(reviewAdapter);

        LinearLayout nodataLayout = (LinearLayout) findViewById(R.id.ll_nodata);

        TextView noData = (TextView) findViewById(R.id.noresult);
        noData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_comment_no, 0, 0);
        noData.setVisibility(View.VISIBLE);
        noData.setTypeface(SNApplication.getInstance().defaultTypeface);

        Button btnNoData = (Button) findViewById(R.id.btn_no_data);
        // Another user's empty list gets only a text, while the user's own list also gets a button
        // leading to browsing.
        if (isHisReview) {
            noData.setText(R.string.this_guy_is_lazy_not_doing_anything);
            btnNoData.setVisibility(View.GONE);
        } else {
            noData.setText(R.string.no_mycomment);
            btnNoData.setVisibility(View.VISIBLE);
            btnNoData.setText(R.string.rushing_to_browse);
            btnNoData.setTypeface(SNApplication.getInstance().defaultTypeface);

            btnNoData.setOnClickListener(new ReviewBookstoreClickListener(this));
        }
        listView.setEmptyView(nodataLayout);


        //加载新的page
        listView.setOnScrollListener(new ReviewScrollListener(this));
        listView.setOnTouchListener(new ReviewTouchListener(this));

        contentLayout = (RelativeLayout) findViewById(R.id.rl);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        contentLayout.setVisibility(View.GONE);
        // Content starts hidden; the load task or the no-network view decides what is shown next.
        if (DeviceUtils.isNetworkAvailable(this)) {
            showLoading(loadingLayout);
            new ReviewLoadTask(this).execute();
        } else {
            showNoNetworkError(loadingLayout, this);
        }
    }

    @Override
    protected void onPause() {
        // The popup is closed before the activity leaves the foreground, so it is not left showing
        // over the paused screen.
        reviewAdapter.hideCopyPopup();
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down that closes the popup is consumed. If no popup was open, control
                // falls through to default and the touch goes to the superclass.
                boolean hideCopyPopup = reviewAdapter.hideCopyPopup();
                if (hideCopyPopup)
                    return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
