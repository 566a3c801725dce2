/*
 * Hosts cashier screens inside a dialog-style layout that has a shared title bar and one fragment
 * container. Subclasses set the title text and left icon through the final setters. They put
 * screens into the container with addFragment or replaceFragment, and both commit with
 * commitAllowingStateLoss, so a commit made after the state is saved does not throw. onCreate sets
 * the layout first, because every setter looks its view up by id and needs the layout inflated,
 * then gives the left icon its default back handler.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutRes;
import com.mivaro.mobile.paysdk.pay.common.BackPressListener;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;

public abstract class BaseDialogActivity extends BaseActivity {
    protected final View getTitleBar() {
        return findViewById(IdRes.titleBar);
    }

    @Override
    public final void setTitleText(int res) {
        TextView view = (TextView) findViewById(IdRes.titleText);
        view.setText(res);

    }

    private void setLeftIconListener(View.OnClickListener listener) {
        ImageView viewleft = (ImageView) findViewById(IdRes.titleLeftIcon);
        viewleft.setVisibility(View.VISIBLE);
        // A null listener falls back to BackPressListener, so the left icon is never left
        // without a click handler.
        if (listener == null) {// 传入的监听器为空时使用默认监听器
            viewleft.setOnClickListener(new BackPressListener(this));
        } else {
            viewleft.setOnClickListener(listener);
        }
    }

    /**
     * Shows the icon and sets its image, then passes the listener to setLeftIconListener, so a
     * null listener restores the back-press handler while keeping the new image.
     */
    public final void setLeftIcon(int res, View.OnClickListener listener) {
        ImageView viewleft = (ImageView) findViewById(IdRes.titleLeftIcon);
        viewleft.setVisibility(View.VISIBLE);
        viewleft.setImageResource(res);
        setLeftIconListener(listener);
    }

    @Override
    public final void addFragment(Fragment fragment, String tag) {

        // Every added fragment goes on the back stack, so a back press pops it instead of leaving
        // the screen.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(IdRes.fragmentContainer, fragment, tag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void replaceFragment(Fragment fragment, String tag, boolean addToBack) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(IdRes.fragmentContainer, fragment, tag);
        // With addToBack false the replaced fragment gets no back stack entry;
        // CashierChannelActivity relies on this, since a count of 0 makes its back press end the
        // session.
        if (addToBack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void setTitleText(String string) {
        TextView view = (TextView) findViewById(IdRes.titleText);
        view.setText(string);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialogActivity);
        setLeftIconListener(null);//设置默认返回监听器;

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
