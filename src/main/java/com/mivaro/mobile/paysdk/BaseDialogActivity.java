/*
 * Points the BaseActivity shell at a dialog layout. onCreate lets BaseActivity inflate the base
 * layout first, then replaces the content view with the dialog layout and installs the default
 * close listener. The title, fragment and container overrides target dialog-specific view ids, so
 * callers use the same methods as on BaseActivity but act on the dialog views, and being final
 * they cannot be redirected further.
 */
package com.mivaro.mobile.paysdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseDialogActivity
        extends BaseActivity
{
    private void setCloseButtonListener(View.OnClickListener listener)
    {
        ImageView btn = (ImageView)findViewById(ResourceIds.dialogCloseButton);
        btn.setVisibility(View.VISIBLE);
        // Null falls back to a CloseClickListener bound to this activity.
        if (null == listener)
            btn.setOnClickListener(new CloseClickListener(this));
        else
            btn.setOnClickListener(listener);
    }

    @Override
    protected final View getContainerView()
    {
        // RootActivity.onDestroy clears this view's background and removes its children.
        return findViewById(ResourceIds.dialogContainer);
    }

    @Override
    public final void setTitleText(int res)
    {
        TextView tv = (TextView)findViewById(ResourceIds.dialogTitleText);
        tv.setText(res);
    }

    @Override
    public final void addFragment(Fragment fragment, String tag)
    {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        ft.add(ResourceIds.dialogFragmentContainer, fragment, tag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void replaceFragment(Fragment fragment, String tag, boolean addToBackStack)
    {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        ft.replace(ResourceIds.dialogFragmentContainer, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void setTitleText(String text)
    {
        TextView tv = (TextView)findViewById(ResourceIds.dialogTitleText);
        tv.setText(text);
    }

    public final void showCloseButton(int img, View.OnClickListener listener)
    {
        ImageView btn = (ImageView)findViewById(ResourceIds.dialogCloseButton);
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(img);
        // The image is set before the listener, and a null listener again means the default close
        // listener.
        setCloseButtonListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This replaces the base layout that super.onCreate just set, along with the back button
        // it configured.
        setContentView(LayoutIds.activityBaseDialog);

        setCloseButtonListener(null);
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
