/*
 * Base activity that sets the sheet layout and offers helpers for placing fragments in its
 * fragment_container. onCreate sets fragmentManager, so the helpers work only after super.onCreate
 * has run in a subclass. The add helpers put the transaction on the back stack, so back pops the
 * fragment again; the replace helpers do not. Every helper commits with commitAllowingStateLoss.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.pay.AnimRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.common.RootActivity;

/**
 * 支付页面基类，提供Fragment的添加与替换
 * 
 */
public class PayBaseSheetActivity extends RootActivity {

    /**
     * Set in onCreate and used by every helper; it is null before that.
     */
    protected FragmentManager fragmentManager;
    
    public final void addFragmentWithAnimation(Fragment fragment, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // All four sheet animations: enter and exit for this change, pop-enter and pop-exit for
        // when back pops it.
        ft.setCustomAnimations(AnimRes.sheet_enter, AnimRes.sheet_exit,
               AnimRes.sheet_pop_enter, AnimRes.sheet_pop_exit);
        ft.add(IdRes.fragment_container, fragment, tag);
        ft.addToBackStack(null);
        // Committing while allowing state loss avoids an exception after the state has been saved,
        // but the change can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    public final void replaceFragmentWithAnimation(Fragment fragment, String tag, int anim) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only the enter animation is supplied by the caller; zero in the other slots means no
        // animation.
        ft.setCustomAnimations(anim, 0, 0, 0);
        ft.replace(IdRes.fragment_container, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    public final void addFragmentToBackStack(Fragment fragment, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Same as the animated add but with no custom animations.
        ft.add(IdRes.fragment_container, fragment, tag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public final void replaceFragmentWithoutAnimation(Fragment fragment, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(IdRes.fragment_container, fragment, tag);
        ft.commitAllowingStateLoss();
    }
    
    public final void replaceFragmentWithExitAnimation(Fragment fragment, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only the pop-exit slot is set; the other three are zero.
        ft.setCustomAnimations(0, 0, 0, AnimRes.sheet_pop_exit);
        ft.replace(IdRes.fragment_container, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_pay_base_sheet);
        fragmentManager = getSupportFragmentManager();
    }

}
