/*
 * Login screen with a password tab and an SMS tab, each showing a child fragment in
 * login_tab_container. Child fragment i is an instance of tabClasses[i] registered under tag
 * String.valueOf(i), so "0" is the password fragment and "1" the SMS one. onCreateView builds or
 * reuses both, adds or shows the password fragment, and starts with the password tab selected.
 * switchTab adds the SMS fragment when no fragment with tag "1" is found. Callers set the
 * selection with setTabSelected before switchTab, which reads isPwdSelected to decide what to hide
 * and show.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.tab.SdkPwdLoginFragment;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.tab.SdkSMSLoginFragment;

public class SdkLoginTabFragment
        extends BaseFragment {
    private RelativeLayout pwdTab;
    private RelativeLayout smsTab;
    private boolean isPwdSelected;
    private Fragment[] tabFragments;
    private Class<?>[] tabClasses = new Class[]{SdkPwdLoginFragment.class, SdkSMSLoginFragment.class};

    /**
     * Needs tabFragments filled by onCreateView. Adding tag "1" and swapping visibility are two
     * separate commits; commitAllowingStateLoss lets them run after state is saved, but such a
     * change is not restored.
     */
    final void switchTab() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.findFragmentByTag("1") == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(IdRes.login_tab_container, this.tabFragments[1], "1");
            transaction.commitAllowingStateLoss();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (this.isPwdSelected) {
            transaction.hide(this.tabFragments[1]);
            transaction.show(this.tabFragments[0]);
            transaction.commitAllowingStateLoss();
        } else {
            transaction.hide(this.tabFragments[0]);
            transaction.show(this.tabFragments[1]);
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Flips between the tabs, for example password selected becomes SMS selected, then updates the
     * visible fragment.
     */
    public final void toggleTab() {
        setTabSelected(!this.isPwdSelected);
        switchTab();
    }


    /**
     * Keeps the two tab views' selected states opposite; it changes only the views, so switchTab
     * must follow to change fragments.
     */
    public final void setTabSelected(boolean pwdSelected) {
        this.isPwdSelected = pwdSelected;
        this.pwdTab.setSelected(this.isPwdSelected);
        this.smsTab.setSelected(!this.isPwdSelected);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.sdk_login_tab_fragment, container, false);
        this.pwdTab = ((RelativeLayout) view.findViewById(IdRes.pwd_login_tab));
        this.smsTab = ((RelativeLayout) view.findViewById(IdRes.sms_login_tab));
        ((TextView) this.pwdTab.findViewById(IdRes.tab_title)).setText(PayStringRes.pwd_login_tab_text);
        ((TextView) this.smsTab.findViewById(IdRes.tab_title)).setText(PayStringRes.sms_login_tab_text);
        FragmentManager fragmentManager = getFragmentManager();
        // The array is reused across view recreation, and fragments already held by the manager
        // are reused by tag instead of being created again.
        if (this.tabFragments == null) {
            this.tabFragments = new Fragment[this.tabClasses.length];
        }
        try {
            int len = this.tabClasses.length;
            for (int i = 0; i < len; i++) {
                Fragment existing = fragmentManager.findFragmentByTag(String.valueOf(i));
                // A missing fragment is built reflectively through its class's no-argument
                // constructor; any lookup, reflection or commit failure is printed, and the view
                // is still returned with the tabs wired.
                this.tabFragments[i] = existing != null ? existing
                        : ((Fragment) Class.forName(this.tabClasses[i].getName()).newInstance());
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentByTag("0") == null) {
                transaction.add(IdRes.login_tab_container, this.tabFragments[0], "0");
            } else {
                transaction.show(this.tabFragments[0]);
            }
            // A restored SMS fragment is hidden so the password fragment is the visible one,
            // matching setTabSelected(true) below.
            if (fragmentManager.findFragmentByTag("1") != null) {
                transaction.hide(this.tabFragments[1]);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTabSelected(true);
        this.pwdTab.setOnClickListener(new PwdTabClickListener(this));
        this.smsTab.setOnClickListener(new SmsTabClickListener(this));
        return view;
    }


}
