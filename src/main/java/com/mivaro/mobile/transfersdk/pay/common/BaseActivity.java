/*
 * Base screen for the SDK's activities: onCreate inflates a shared layout with a title, a back
 * button and a fragment container, and subclasses swap fragments in that container through
 * addFragment and replaceFragment. The fragment manager is only set in onCreate, so the fragment
 * methods must not be called earlier. The back button and title are looked up through findViewById
 * on each call, so hideBackButton, setBackButtonListener and showTitle need the content view to be
 * set.
 */
package com.mivaro.mobile.transfersdk.pay.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;

public abstract class BaseActivity extends RootActivity {

    protected FragmentManager fragmentManager;

    public BaseActivity() {
    }

    /**
     * Adds on top of whatever the container already holds and always records a back stack entry;
     * commitAllowingStateLoss lets it run even after the state has been saved.
     */
    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmenttransaction = fragmentManager.beginTransaction();
        fragmenttransaction.add(ViewIds.fragment_container, fragment, tag);
        fragmenttransaction.addToBackStack(null);
        fragmenttransaction.commitAllowingStateLoss();
    }

    @Override
    protected View getRootView() {
        return findViewById(ViewIds.root_view);
    }

    public final void hideBackButton() {
        ((Button) findViewById(ViewIds.btn_back)).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activity_base);
        fragmentManager = getSupportFragmentManager();
        // Runs after setContentView because it looks up the back button; passing null installs the
        // default BackButtonListener and makes the button visible again.
        setBackButtonListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    public void replaceFragment(Fragment fragment, String tag, boolean flag) {
        FragmentTransaction fragmenttransaction = fragmentManager.beginTransaction();
        fragmenttransaction.replace(ViewIds.fragment_container, fragment, tag);
        if (flag) {
            fragmenttransaction.addToBackStack(null);
        }
        fragmenttransaction.commitAllowingStateLoss();
    }

    public final void setBackButtonListener(View.OnClickListener onclicklistener) {
        Button button = (Button) findViewById(ViewIds.btn_back);
        button.setVisibility(View.VISIBLE);
        if (onclicklistener == null) {
            button.setOnClickListener(new BackButtonListener(this));
            return;
        } else {
            button.setOnClickListener(onclicklistener);
            return;
        }
    }

    public void showTitle(int titleId) {
        ((TextView) findViewById(ViewIds.tv_title)).setText(titleId);
    }

    public void showTitle(String title) {
        ((TextView) findViewById(ViewIds.tv_title)).setText(title);
    }
}
