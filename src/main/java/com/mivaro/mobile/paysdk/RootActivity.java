/*
 * Base for the SDK's activities. onCreate requests a window feature, resets the resource
 * configuration to defaults and registers the activity with ActivityStack. Key presses are
 * filtered through KeyInterceptor, and each lifecycle step is logged under the "main" tag with the
 * subclass name. Subclasses expose their root view through getContainerView so that onDestroy can
 * strip its background and child views.
 */
package com.mivaro.mobile.paysdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.paysdk.manager.ActivityStack;
import com.mivaro.mobile.paysdk.utils.log.Logger;
import com.mivaro.mobile.paysdk.view.KeyInterceptor;

public abstract class RootActivity
        extends FragmentActivity
{
    /**
     * Simple name of the runtime subclass, used in every log line here.
     */
    private String tag = getClass().getSimpleName();

    protected View getContainerView()
    {
        // Null makes onDestroy skip the view cleanup; BaseActivity and BaseDialogActivity return
        // their containers.
        return null;
    }

    @Override
    protected void finalize()
            throws Throwable
    {
        // Runs only when the garbage collector reclaims the activity, so this log line shows that
        // a destroyed activity was released.
        Logger.debug("main", String.format("finalize %s", new Object[]{this.tag }));
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Logger.debug("main", String.format("onCreate %s", new Object[]{this.tag }));

        // This must come before any setContentView, and subclasses call setContentView only after
        // super.onCreate returns.
        requestWindowFeature(1);

        Resources resources = getResources();
        // A fresh Configuration reset to defaults replaces the current one on these Resources, so
        // values such as font scale revert to their defaults.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // Adds this activity to the shared ActivityStack each time it is created.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (getContainerView() != null) {
            View container = getContainerView();
            if (container != null) {
                // Resource id 0 removes the background drawable.
                container.setBackgroundResource(0);
            }
            if ((container instanceof ViewGroup)) {
                ((ViewGroup)container).removeAllViews();
            }
        }

        Logger.debug("main", String.format("onDestroy %s", new Object[]{this.tag }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // keys the interceptor does not allow are swallowed here
        boolean consume = KeyInterceptor.getInstance().isKeyEnabled(keyCode);

        // Returning false skips super.onKeyDown, so the activity's default handling does not run
        // for that key.
        if (!consume) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        Logger.debug("main", String.format("onNewIntent %s", new Object[]{this.tag }));
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        Logger.debug("main", String.format("onPause %s", new Object[]{this.tag }));
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        Logger.debug("main", String.format("onRestart %s", new Object[]{this.tag }));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.debug("main", String.format("onResume %s", new Object[]{this.tag }));
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        Logger.debug("main", String.format("onStart %s", new Object[]{this.tag }));
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        Logger.debug("main", String.format("onStop %s", new Object[]{this.tag }));
    }
}
