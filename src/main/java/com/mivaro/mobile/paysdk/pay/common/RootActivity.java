/*
 * Root of the SDK's activities. It logs every lifecycle step with the concrete class name,
 * registers the activity with PayPageManager on creation and appends its name to the page trace on
 * each resume. Subclasses may expose a container view through getContainerView, which onDestroy
 * clears. Key presses are first offered to FullScreenTip, which can stop them.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mivaro.mobile.paysdk.pay.PayPageManager;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

public abstract class RootActivity extends FragmentActivity {


    private String activityName = this.getClass().getSimpleName();

    /**
     * Returning null, the default, makes onDestroy skip the view cleanup.
     */
    protected View getContainerView() {
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs when the garbage collector finalizes the object, so the log shows when a destroyed
        // activity was actually released.
        EpaLog.logInfoWithTag("main",
                String.format("finalize %s", activityName));
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EpaLog.logInfoWithTag("main",
                String.format("onCreate %s", activityName));

        // Must come before setContentView, which BaseActivity calls only after this super.onCreate
        // returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // reset the resource configuration to defaults
        Resources res = getResources();
        // Resources are updated from a default Configuration, so values loaded later follow
        // default settings, such as a font scale of 1, rather than the device's.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        PayPageManager.getInstance().pushActivity(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        View container = getContainerView();
        if (container != null) {
            container = getContainerView();
            if (container != null) {
                // Dropping the background and the child views detaches their drawables and views
                // from the destroyed activity.
                container.setBackgroundResource(0);
            }
            if (container instanceof ViewGroup) {
                ((ViewGroup) container).removeAllViews();
            }
        }
        EpaLog.logInfoWithTag("main",
                String.format("onDestroy %s", activityName));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When handleKey returns false, super.onKeyDown is skipped and false is returned, so the
        // activity's default handling of that key does not run.
        if (!FullScreenTip.getInstance().handleKey(keyCode)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EpaLog.logInfoWithTag("main",
                String.format("onNewIntent %s", activityName));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EpaLog.logInfoWithTag("main",
                String.format("onPause %s", activityName));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EpaLog.logInfoWithTag("main",
                String.format("onRestart %s", activityName));

    }

    @Override
    protected void onResume() {
        super.onResume();
        EpaLog.logInfoWithTag("main",
                String.format("onResume %s", activityName));
        // record step history
        PayPageManager.getInstance().appendTrace((this.getClass().getSimpleName()));

    }

    @Override
    protected void onStart() {
        super.onStart();
        EpaLog.logInfoWithTag("main",
                String.format("onStart %s", activityName));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EpaLog.logInfoWithTag("main",
                String.format("onStop %s", activityName));
    }

}
