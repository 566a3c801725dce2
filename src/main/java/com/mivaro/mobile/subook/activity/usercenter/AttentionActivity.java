/*
 * Shows a paged list of followed users, either the current user's own list or another user's.
 * onCreate wires a DropRefreshPaginationListView to an AttentionAdapter over the attentions list
 * and starts an AttentionLoadTask for page 1 when a network is available. onActivityResult edits
 * items in place after a detail screen returns, keeping the static attentionCount and the list
 * view's data count in step with the list. reloadAttentions restarts loading from the first page.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.usercenter.AttentionAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model2.ReaderSettings;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.view.DropRefreshPaginationListView;

import java.util.LinkedList;

/**
 * 关注界面，包括"我的关注"和"他的关注"
 *
 */
public class AttentionActivity extends BaseActivity implements View.OnClickListener {
	final static String TAG = AttentionActivity.class.getSimpleName();
	/**
	 * 关注总数
	 */
	public static int attentionCount;
	/**
	 * 是否是我的关注
	 */
    boolean isMyAttention;
    /**
     * 关注列表数据
     */
    LinkedList<ReaderSettings> attentions;
    /**
     * 适配器
     */
    AttentionAdapter attentionAdapter;
    /**
     * 客户编号
     */
    String custNo = "";
    /**
     * 每页获取的条数
     */
    private int pageSize = 20;
    /**
     * 用户信息管理
     */
    UserManager userInfo;

    /**
     * 页面控件
     */
    LinearLayout loadingLayout;
    RelativeLayout contentLayout;
    DropRefreshPaginationListView listView;
    /**
     * A value of -1 means no row has been recorded, and onActivityResult ignores results until
     * this holds a position.
     */
    int clickPosition = -1; // 记录点击的位置

    /**
     * 获取列表控件
     * @return 列表控件
     */
    public DropRefreshPaginationListView getListView() {
        return listView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with resultCode 200 are handled. data is read without a null check on this
        // path.
        if (resultCode == 200
                && clickPosition != -1) {
            new StringBuilder("attentions.size()=").append(attentions.size());
            // When the returned "isAttention" extra is true, the removal branch runs; otherwise
            // the item gets font size 1.
            boolean isRemoveDefault = data.getBooleanExtra("isAttention", false);
            ReaderSettings attention = attentionAdapter
                    .getAttention(clickPosition);
            // instanceof is false for null, so a missing adapter item skips every update.
            if (attention instanceof ReaderSettings) {
                if (isRemoveDefault) {
                    attention.setFontSize(0);
                    // The item's font-family matches are cleaned up only for the current user's
                    // own list and only when isNightMode is true on the clicked item.
                    if (attention.isNightMode() && isMyAttention) {
                        // 前4项只重置状态，其余的同名项从列表中移除
                        for (int k = 0; k < attentions.size(); k++) {
                            ReaderSettings entry = attentions.get(k);
                            if (entry.getFontFamily().equals(attention.getFontFamily())) {
                                if (k < 4) {
                                    entry.setFontSize(0);
                                } else {
                                    attentions.remove(k);
                                    k--;
                                    attentionCount--;
                                    listView.setDataCount(attentions.size());
                                }
                            }
                        }
                    }
                } else {
                    attention.setFontSize(1);
                    // Only request code 101 appends the item, raises the count and updates the
                    // list view's data count.
                    if (requestCode == 101) {
                        attentions.add(attention);
                        attentionCount++;
                        listView.setDataCount(attentions.size());
                    }
                }
                attentionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the list again from its first page (the reload button, and the follow button of a
     * user who is not logged in).
     */
    public final void reloadAttentions() {
        // Starts at page 1 with the list view's page size, 20 as set in onCreate.
        if (DeviceUtils.isNetworkAvailable(this)) {
            showLoading(loadingLayout);
            new AttentionLoadTask(this).execute(
                    1, listView.getPageSize());
        } else {
            // Unlike the onCreate path, content is hidden here because it may already be visible
            // from an earlier load.
            contentLayout.setVisibility(View.GONE);
            showNoNetworkError(loadingLayout, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                reloadAttentions();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        className = getResources().getString(
                R.string.activity_personalcenter_attentionlist);

        // The extra key is read exactly as spelled, and a missing extra means the user's own list.
        isMyAttention = getIntent().getBooleanExtra(
                "isMyAttemtion", true);
        // A missing extra replaces the "" default with null.
        custNo = getIntent().getStringExtra("custNo");

        setTitleResId(R.string.attention);

        /**
         * 用户信息管理
         */
        userInfo = (UserManager) SNApplication.getInstance().getManager(
                "user");


        listView = (DropRefreshPaginationListView) findViewById(R.id.dropRefreshPaginationListView);
        // The page size must be set before any load, because the load reads it back from the list
        // view.
        listView.setPageSize(pageSize);
        attentions = new LinkedList<ReaderSettings>();
        // The adapter shares the attentions list, so the in-place edits in onActivityResult appear
        // after notifyDataSetChanged.
        attentionAdapter = new AttentionAdapter(this, attentions, isMyAttention);
        listView.setAdapter(attentionAdapter);
        //无加载内容
        TextView textView = (TextView) findViewById(R.id.noresult);
        textView.setText(R.string.no_mycomment);
        textView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.icon_comment_no, 0, 0);
        textView.setOnClickListener(new GoToBookstoreListener(this));
        listView.setEmptyView(textView);
        //加载更多
        listView.setLoadMoreListener(new AttentionLoadMoreListener(this));
        //刷新
        listView.setRefreshListener(new AttentionClickListener(this));
        //列表点击事件
        listView.setOnItemClickListener(new AttentionItemClickListener(this));

        contentLayout = (RelativeLayout) findViewById(R.id.rl);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        contentLayout.setVisibility(View.GONE);
        // Content stays hidden from the line above; only the loading or no-network view is shown.
        if (DeviceUtils.isNetworkAvailable(this)) {
            showLoading(loadingLayout);
            new AttentionLoadTask(this).execute(
                    1, listView.getPageSize());
        } else {
            showNoNetworkError(loadingLayout, this);
        }
    }

}
