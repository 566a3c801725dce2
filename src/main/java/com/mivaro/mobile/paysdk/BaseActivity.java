/*
 * Gives SDK screens a shared shell layout with a title, an optional action button, a back button
 * and a single fragment slot. onCreate inflates the base layout, caches the support fragment
 * manager and shows the back button with its default listener, so addFragment and replaceFragment
 * only work once onCreate has run. Both fragment methods commit with state loss allowed.
 */
package com.mivaro.mobile.paysdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class BaseActivity
        extends RootActivity
{
    /**
     * Null until onCreate runs, and addFragment and replaceFragment dereference it.
     */
    protected FragmentManager fragmentManager;

    @Override
    protected View getContainerView()
    {
        return findViewById(ResourceIds.baseContainer);
    }

    public void setTitleText(int res)
    {
        TextView tv = (TextView)findViewById(ResourceIds.titleText);
        tv.setText(res);
    }

    public final void showActionButton(int btnTxt, View.OnClickListener listener)
    {
        Button btn = (Button)findViewById(ResourceIds.actionButton);
        btn.setVisibility(View.VISIBLE);
        btn.setText(btnTxt);
        btn.setOnClickListener(listener);
    }

    public final void showFragment(Fragment fragment)
    {
        // Uses no tag and always pushes onto the back stack, so Back pops back to the previous
        // fragment.
        replaceFragment(fragment, null, true);
    }

    public void addFragment(Fragment fragment, String tag)
    {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        ft.add(ResourceIds.fragmentContainer, fragment, tag);
        ft.addToBackStack(null);
        // Allowing state loss avoids an exception when committing after the activity saved its
        // state, but the change may then be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack)
    {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        ft.replace(ResourceIds.fragmentContainer, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    public final void showBackButton(View.OnClickListener listener)
    {
        Button btn = (Button)findViewById(ResourceIds.backButton);
        btn.setVisibility(View.VISIBLE);
        // A null listener falls back to a BackClickListener bound to this activity.
        if (null == listener) {
            btn.setOnClickListener(new BackClickListener(this));
        } else {
            btn.setOnClickListener(listener);
        }
    }

    public void setTitleText(String text)
    {
        TextView tv = (TextView)findViewById(ResourceIds.titleText);
        tv.setText(text);
    }

    final void hideBackButton()
    {
        Button btn = (Button)findViewById(ResourceIds.backButton);
        // Unlike the other lookups here, a layout without a back button is tolerated;
        // BaseFragment.hideBackButton reaches this for any BaseActivity host.
        if (null == btn) {
            return;
        }
        btn.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityBase);
        this.fragmentManager = getSupportFragmentManager();
        // Null installs the default back listener.
        showBackButton(null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
    }
}
