/*
 * Base screen for the SDK's pages: it inflates a shared layout with a title bar, a back button and
 * one fragment container, then swaps fragments in that container. onCreate must run before any
 * fragment call, because it is what fills fragmentManager. Fragments reach the title and back
 * button through BaseFragment, and RootActivity's teardown clears the root layout this class
 * returns.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;

public abstract class BaseActivity extends RootActivity {

    /**
     * Null until onCreate; every add or replace dereferences it.
     */
    protected FragmentManager fragmentManager;

    @Override
    protected final View getContainerView() {
        return findViewById(IdRes.rootLayout);
    }


    public final void addFragment(Fragment fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.add(IdRes.fragmentContainer, fragment, tag);
        // Added fragments always go on the back stack, so Back removes them again.
        trans.addToBackStack(null);
        // A state-loss commit can run after onSaveInstanceState, but such a transaction may be
        // missing when the activity is restored.
        trans.commitAllowingStateLoss();
    }

    public void setTitleText(int text) {
        TextView titleText = (TextView) findViewById(IdRes.titleText);
        titleText.setText(text);
    }

    public final void showActionButton(View.OnClickListener listener) {
        Button backBtn = (Button) findViewById(IdRes.backButton);
        backBtn.setVisibility(View.VISIBLE);
        if (listener == null) {
            backBtn.setOnClickListener(new BackPressListener(this));
        } else {
            backBtn.setOnClickListener(listener);
        }
    }

    public void setTitleText(String text) {
        TextView titleText = (TextView) findViewById(IdRes.titleText);
        titleText.setText(text);
    }


    public final void hideActionButton() {
        Button backBtn = (Button) findViewById(IdRes.backButton);
        backBtn.setVisibility(View.GONE);
    }

    public final void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, null, false);
    }

    public final void replaceFragment(Fragment fragment, String tag) {
        replaceFragment(fragment, tag, false);
    }

    public final void replaceFragmentSilently(Fragment fragment) {
        replaceFragment(fragment, null, false);
    }


    /**
     * With keepBackStack false the replaced fragment is dropped for good, so Back leaves the
     * screen instead of returning to it.
     */
    public void replaceFragment(Fragment fragment, String tag,
                                      boolean keepBackStack) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(IdRes.fragmentContainer, fragment, tag);
        if (keepBackStack) {
            trans.addToBackStack(null);
        }
        trans.commitAllowingStateLoss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityBase);
        fragmentManager = getSupportFragmentManager();
        // Passing null installs BackPressListener, so the button hides the keyboard and goes back.
        showActionButton(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }


}
