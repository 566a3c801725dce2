/*
 * Subscription management screen. It shows a loading view, binds SubscriptionListAdapter to the
 * list, and loads subscription info with SubscriptionInfoTask when there is a network connection;
 * otherwise it shows the network error text. The activity is its own click listener, and any click
 * on the error view or on adapter rows it is passed to starts the load again.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model2.SubListGroup;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public class SubscriptionManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SubscriptionManagerActivity.class.getSimpleName();
    SubscriptionListAdapter subscriptionAdapter;
    ListView subscriptionList;
    LinearLayout loadLayout;
    /**
     * Shared typefaces from the application, read once when the activity is created.
     */
    Typeface fontPrimary = SNApplication.getInstance().bookTypeface;
    Typeface fontSecondary = SNApplication.getInstance().defaultTypeface;
    SubListGroup subscription = null;

    /**
     * Runs on create and again on every click. The network is checked on each call, so a retry
     * while still offline just shows the error again.
     */
    private void loadSubscriptions() {
        if (DeviceUtils.isNetworkAvailable(this)) {
            new SubscriptionInfoTask(this).execute(new Void[0]);
        } else {
            showErrorText(this.loadLayout, this, getString(R.string.networkerror));
        }
    }

    @Override
    public void onClick(View view) {
        loadSubscriptions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_manager);
        Resources resource = getResources();
        this.className = resource.getString(R.string.activity_personalcenter_subscriptionmanager);
        this.loadLayout = (LinearLayout) findViewById(R.id.loadlayout);
        showLoading(this.loadLayout);
        // This activity is passed both as context and as click listener, so adapter clicks come
        // back to onClick and reload.
        this.subscriptionAdapter = new SubscriptionListAdapter(this, this);
        this.subscriptionList = (ListView) findViewById(R.id.mysubscription);
        this.subscriptionList.setAdapter(this.subscriptionAdapter);
        getIntent();
        setTitleText("订阅管理");
        loadSubscriptions();
    }
}
