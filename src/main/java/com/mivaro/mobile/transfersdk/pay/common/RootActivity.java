/*
 * Root of the SDK's activity hierarchy. On creation it requests a window feature, resets the
 * resources to a default configuration and registers the activity with PageStack. On destruction
 * it detaches the root view's background and children and calls PaySession's clearInProgress.
 * Every key press is first offered to TipManager, and each lifecycle step is logged under the tag
 * main with the subclass's simple name.
 */
package com.mivaro.mobile.transfersdk.pay.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.transfersdk.pay.PageStack;
import com.mivaro.mobile.transfersdk.pay.PaySession;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

public abstract class RootActivity extends FragmentActivity {

    private String tag;

    public RootActivity() {
        super();
        tag = getClass().getSimpleName();
    }

    /**
     * Subclasses return the view to strip in onDestroy; the default null skips that cleanup.
     */
    protected View getRootView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.logInfoWithTag("main", String.format("onCreate %s", new Object[] { tag }));
        // Window features must be requested before content is set, which is why BaseActivity calls
        // super.onCreate before setContentView.
        requestWindowFeature(1);
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // Resets the shared Resources to a default Configuration before any layout is inflated.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        PageStack.getInstance().pushActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getRootView() != null) {
            View view = getRootView();
            if (view != null) {
                view.setBackgroundResource(0);
            }
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            }
        }
        // Runs whenever any SDK activity is destroyed, not only the last one.
        PaySession.getInstance().clearInProgress();
        AppLog.logInfoWithTag("main", String.format("onDestroy %s", new Object[] { tag }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // The default key handling in super runs only when TipManager.handleBackKey returns true;
        // otherwise it is skipped and the key is reported as unhandled.
        if (TipManager.getInstance().handleBackKey(keyCode)) {
            return super.onKeyDown(keyCode, keyevent);
        } else {
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.logInfoWithTag("main", String.format("onNewIntent %s", new Object[] { tag }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logInfoWithTag("main", String.format("onPause %s", new Object[] { tag }));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLog.logInfoWithTag("main", String.format("onRestart %s", new Object[] { tag }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfoWithTag("main", String.format("onResume %s", new Object[] { tag }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.logInfoWithTag("main", String.format("onStart %s", new Object[] { tag }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.logInfoWithTag("main", String.format("onStop %s", new Object[] { tag }));
    }

    @Override
    protected void finalize() throws Throwable {
        AppLog.logInfoWithTag("main", String.format("finalize %s", new Object[] { tag }));
        super.finalize();
    }
}
