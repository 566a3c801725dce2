/*
 * Hosts the password-setting flow. It starts on the entry fragment and passes it the launching
 * intent's extras. While the set fragment is present, that fragment gets the first chance to
 * handle key presses such as Back.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;

public class MobilePayPwdActivity extends BaseActivity {
    BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        hideActionButton();
        currentFragment = new MobilePayPwdEnteryFragment();
        currentFragment.setArguments(getIntent().getExtras());
        addFragment(currentFragment, currentFragment.getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the set fragment consumes the key (Back while confirming), the activity's default key
        // handling is skipped.
        if (fragmentManager.findFragmentByTag(MobilePayPwdSetFragment.class.getSimpleName()) != null) {
            MobilePayPwdSetFragment resetFragment = (MobilePayPwdSetFragment) fragmentManager.findFragmentByTag(MobilePayPwdSetFragment.class.getSimpleName());
            if (resetFragment.handleKeyCode(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
