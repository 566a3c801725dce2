/*
 * Lists subscription categories for the signed-in user or for another customer, chosen by the type
 * extra. onCreate shows a loading view, binds SubscriptionAdapter to the list and calls loadData.
 * loadData starts MySubscriptionLoadTask for 1000 or SubscriptionLoadTask with custNo for 1001.
 * showSubscriptions takes the response, drops categories with an empty book list and reveals the
 * list, or falls back to the empty view. Returning from the subscription manager reloads the data.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.CategoryInfo;
import com.mivaro.mobile.subook.model2.SubListGroup;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 我的订阅界面
 */
public class MySubscriptionActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = MySubscriptionActivity.class.getSimpleName();

	String custNo;
	LinearLayout loadLayout;
	SubscriptionAdapter adapter;
	int type = 0; // 1000:我的订阅  1001:他人订阅

	SubListGroup subscriptionData;
	ArrayList<CategoryInfo> subscriptions;
	ListView listView;
	private LinearLayout emptyLayout;
	private TextView emptyTextView1;
	private TextView emptyTextView2;
	private ImageView rightIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysubscription);
		className = getResources().getString(R.string.activity_personalcenter_mysubscripition);
		//获取listview

		loadLayout = (LinearLayout) findViewById(R.id.loadlayout);
		showLoading(loadLayout);

		adapter = new SubscriptionAdapter(this, this);

		listView = (ListView) findViewById(R.id.mysubscription);
		listView.setAdapter(adapter);
		setTitleButton(R.drawable.icon_add_normal, this);
		rightIcon = (ImageView) findViewById(R.id.fragment_secondary_title_right_icon);

		//listview的空view部分
		emptyLayout = (LinearLayout) findViewById(R.id.mysubscription_list_empty_layout);
		emptyTextView1 = (TextView) findViewById(R.id.mysubscription_list_empty_tv1);
		emptyTextView1.setTypeface(SNApplication.getInstance().bookTypeface);
		emptyTextView2 = (TextView) findViewById(R.id.mysubscription_list_empty_tv2);
		emptyTextView2.setTypeface(SNApplication.getInstance().bookTypeface);

		Intent intent = getIntent();
		// Any type other than 1000 or 1001 keeps the default title and makes loadData start no
		// task, so the loading view stays.
		type = intent.getIntExtra("type", 0);
		custNo = intent.getStringExtra("custNo");

		if (type == 1000) {
			setTitle(getString(R.string.title_my_Subscription));
		}
		else if (type == 1001) {
			setTitle(getString(R.string.title_his_subscription));
			rightIcon.setVisibility(View.INVISIBLE);// 非当前登陆用户隐藏
		}

		loadData();
	}

	private void loadData() {

		// Without a network, an error text goes into the loading layout with this activity as its
		// click listener; the reload_btn case calls loadData again.
		if (DeviceUtils.isNetworkAvailable(this)) {
			if (type == 1000) {
				new MySubscriptionLoadTask(this).execute();
			}
			else if (type == 1001) {
				new SubscriptionLoadTask(this).execute(custNo);
			}
		} else {
			showErrorText(loadLayout, this, getString(R.string.networkerror));
		}
	}

	public final void showSubscriptions(ApiResponse response, int type) {
		subscriptionData = (SubListGroup) response.getPayload();
		// Only a non-null payload with at least one category reaches the list branch. Categories
		// whose book list is non-null but empty are removed in place, while a null book list is
		// kept; three categories with one at zero books leave two rows.
		if (null != subscriptionData && (subscriptionData.getSubList().size() != 0)) {
			subscriptions = subscriptionData.getSubList();
			Iterator itSubList = subscriptions.iterator();
			while (itSubList.hasNext()) {
				CategoryInfo info = (CategoryInfo) itSubList.next();
				if (null != info.getBookList() && info.getBookList().size() == 0) {
					itSubList.remove();
				}
			}
			// The adapter, built with this activity, is told the data changed before the list is
			// made visible.
			adapter.notifyDataSetChanged();
			loadLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			// For another customer's list the second empty line is hidden and the first line uses
			// the his-subscription text.
			if (type == 1001) {
				emptyTextView2.setVisibility(View.GONE);
				emptyTextView1.setText(getString(R.string.bookstore_hissubscription_list_empty_txt1));
			}
			listView.setEmptyView(emptyLayout);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 100 comes from the manager screen; the list reloads on return whatever the
		// result code.
		case 100:
			loadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent directIntent = null;
		switch (v.getId()) {
		case R.id.reload_btn:
			loadData();
			break;
		case R.id.fragment_secondary_title_right_icon:
			directIntent = new Intent(MySubscriptionActivity.this, SubscriptionManagerActivity.class);
			startActivityForResult(directIntent, 100);
			break;
		}

	}

}
