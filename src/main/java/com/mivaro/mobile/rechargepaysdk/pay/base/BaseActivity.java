/*
 * Host activity built on RootActivity that inflates activity_base, swaps fragments in its
 * fragment_container and shows a back button in the title bar. onCreate must run before any
 * fragment method, because it sets fragmentManager. All transactions commit with state loss
 * allowed, so they do not throw after the state is saved, though such a change can be lost when
 * the state is restored.
 */
package com.mivaro.mobile.rechargepaysdk.pay.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;

public class BaseActivity extends RootActivity {

    protected FragmentManager fragmentManager;

    @Override
    protected final View getContainerView() {
        return findViewById(IdRes.root_layout);
    }

    /**
     * Replaces the current fragment with no tag and no back-stack entry, so Back does not return
     * to the fragment that was replaced.
     */
    public final void showFragment(Fragment fragment) {
        replaceFragment(fragment, null, false);
    }

    public final void addFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(IdRes.fragment_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public final void replaceFragment(Fragment fragment, String tag, boolean addToStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(IdRes.fragment_container, fragment, tag);
        if (addToStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public final void setBackListener(View.OnClickListener listener) {
        Button back = (Button) findViewById(IdRes.btn_back);
        back.setVisibility(View.VISIBLE);
        // A null listener installs the default, which hides the keyboard and then calls
        // onBackPressed.
        if (listener == null) {
            back.setOnClickListener(new BackButtonListener(this));
        }
        else {
            back.setOnClickListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set before setBackListener runs, because it looks up btn_back in this
        // layout.
        setContentView(LayoutRes.activity_base);
        fragmentManager = getSupportFragmentManager();
        setBackListener(null);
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
