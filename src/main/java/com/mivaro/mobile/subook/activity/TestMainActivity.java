/*
 * Builds a one-tab screen on the support library's FragmentTabHost, with tab content placed in the
 * realtabcontent container. The single tab carries the bookshelf title and icon but shows
 * BookStoreWebHomeFragment.
 */
package com.mivaro.mobile.subook.activity;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.bookstore.BookStoreWebHomeFragment;

public class TestMainActivity extends BaseActivity {
	private FragmentTabHost tabHost;

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public final void enableTranslucentStatus() {
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;
        window.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_test);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        Resources res = this.getResources();

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(res.getString(R.string.title_bookshelf));
        ImageView imageView = new ImageView(this);
        // Zero padding here, unlike the 23/22 px vertical padding MainActivity gives its tab
        // icons.
        imageView.setPadding(0, 0, 0, 0);
        imageView.setImageResource(R.drawable.icon_bookshelf);
        tabSpec.setIndicator(imageView);
        tabHost.addTab(tabSpec, BookStoreWebHomeFragment.class, null);
	}
}
