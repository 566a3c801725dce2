/*
 * Shows purchased items on a two-tab screen, one tab for paid content and one for gift orders,
 * each backed by a fragment in the layout. onCreate builds both tabs with styled text indicators
 * and sets needRefresh. onResume refreshes both fragments only while that flag is set, then clears
 * it.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;

/**
 * 已购
 */
public class MyBoughtActivity extends BaseActivity {

	/**
	 * Public and static, so other code can set it to make both tabs refresh the next time this
	 * screen resumes.
	 */
	public static boolean needRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybought);
		setTitleResId(R.string.usercenter_mybought);
		needRefresh = true;

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		TabHost.TabSpec tabSpec = tabHost.newTabSpec("0").setContent(R.id.fragment_paid);
		createTabIndicator(tabSpec, R.string.usercenter_paid);
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec("1").setContent(R.id.fragment_giftorder);
		createTabIndicator(tabSpec, R.string.usercenter_giftorder);
		tabHost.addTab(tabSpec);
	}

	private void createTabIndicator(TabHost.TabSpec tabSpec, int res) {
		TextView tab = new TextView(this);
		tab.setText(res);
		tab.setTextSize(15);
		tab.setTextColor(Color.parseColor("#000000"));
		tab.setGravity(Gravity.CENTER);
		tab.setBackgroundResource(R.drawable.bg_content_tab);
		tab.setTypeface(SNApplication.getInstance().bookTypeface);
		// Eight density-independent units turned into pixels; at density 2.0 the vertical padding
		// is 16 px.
		int padding = (int) (DeviceUtils.getScreenDensity() * 8);
		tab.setPadding(0, padding, 0, padding);
		tabSpec.setIndicator(tab);
	}

	public final void finishWithResult() {
		// Returns result code 3 to the caller before closing.
		setResult(3);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(needRefresh) {
			FragmentManager manager = getSupportFragmentManager();
			((BaseFragment) manager.findFragmentById(R.id.fragment_paid)).refresh();
			((BaseFragment) manager.findFragmentById(R.id.fragment_giftorder)).refresh();
			needRefresh = false;
		}
	}
}
