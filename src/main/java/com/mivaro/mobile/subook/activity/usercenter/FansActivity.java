/*
 * Lists fans page by page in a pull-to-refresh pagination list of 20 per page, either the user's
 * own (isMyFans, default true) or those of the customer given by the custNo extra. The first page
 * is requested on create and on reload when the network is available; otherwise a no-network error
 * is shown. Coming back from a viewed item with request code 100 and result code 200 updates that
 * item's follow status in place.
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
import com.mivaro.mobile.subook.adapter.usercenter.FansAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model2.FeedbackInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.view.DropRefreshPaginationListView;

import java.util.LinkedList;

/**粉丝列表**/
public class FansActivity extends BaseActivity implements View.OnClickListener{

	private final static String TAG = FansActivity.class.getSimpleName();
	public static int fanCount;
	/**
	 * Starts empty, but onCreate overwrites it with the custNo extra, which is null when that
	 * extra is absent.
	 */
	String custNo = "";
	boolean isMyFans;//true为我的粉丝列表
	DropRefreshPaginationListView listView;
	LinkedList<FeedbackInfo> fans;
	FansAdapter adapter;
	/**
	 * Position of the last opened item; -1 means none, and onActivityResult ignores results while
	 * it is -1.
	 */
	int clickedPosition = -1;
	UserManager userManager;
	
	RelativeLayout contentLayout;
	LinearLayout loadingLayout;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is read directly, so a result of 200 must come with an intent.
		if (requestCode == 100 && resultCode == 200 && clickedPosition != -1) {
			boolean isAttention = data.getBooleanExtra("isAttention", false);
			Object item = adapter.getItem(clickedPosition);
			// The instanceof check skips positions whose item is not a FeedbackInfo.
			if (item instanceof FeedbackInfo) {
				FeedbackInfo info = (FeedbackInfo) item;
				// The stored status is the inverse of the flag: isAttention true stores 0, false
				// stores 1.
				if (isAttention) {
					info.setStatus(0);
				} else {
					info.setStatus(1);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_btn://重新加载
			if (DeviceUtils.isNetworkAvailable(this)) {
				showLoading(loadingLayout);
				// Reloads from page 1 with the list's page size, so with the size set in onCreate
				// execute receives (1, 20).
				new FansLoadTask(FansActivity.this).execute(1, listView.getPageSize());
			} else {
				contentLayout.setVisibility(View.GONE);
				showNoNetworkError(loadingLayout, this);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);

		className = getResources().getString(R.string.activity_personalcenter_fanslist);
		setTitleResId(R.string.fan);
		isMyFans = getIntent().getBooleanExtra("isMyFans", true);
		custNo = getIntent().getStringExtra("custNo");
		
		listView = (DropRefreshPaginationListView)findViewById(R.id.dropRefreshPaginationListView);
		// The page size is set before the first load below, which reads it through getPageSize.
		listView.setPageSize(20);
		fans = new LinkedList<FeedbackInfo>();
		adapter = new FansAdapter(this, fans);
		listView.setAdapter(adapter);
		TextView mEmptyTV = (TextView) findViewById(R.id.noresult);
		mEmptyTV.setText(R.string.no_fans);
		mEmptyTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_comment_no, 0, 0);
		userManager = (UserManager) SNApplication.getInstance().getManager("user");
		mEmptyTV.setOnClickListener(new FansClickListener(this));
		// The empty text view also takes clicks through FansClickListener.
		listView.setEmptyView(mEmptyTV);
		listView.setLoadMoreListener(new FansLoadMoreListener(this));
		listView.setRefreshListener(new FansRefreshListener(this));
		listView.setOnItemClickListener(new FansItemClickListener(this));
		
		contentLayout = (RelativeLayout) findViewById(R.id.rl);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        contentLayout.setVisibility(View.GONE);
        
        if (DeviceUtils.isNetworkAvailable(this)) {
        	showLoading(loadingLayout);
        	new FansLoadTask(FansActivity.this).execute(1, listView.getPageSize());
        } else {
        	showNoNetworkError(loadingLayout, this);
        }
        
	}
}
