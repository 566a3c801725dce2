/*
 * Hosts the real-name authentication guide: it sets the title and installs AuthGuideFragment
 * without adding it to the back stack. Results from screens it launched either go to the base
 * class or close this activity, and result code 2 is passed on as this activity's own result.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;

/**
 * 实名认证指导页面的容器Activity
 */
public class AuthGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(IdRes.titleText)).setText(StringRes.authGuideTitle);
        replaceFragment(new AuthGuideFragment(), AuthGuideFragment.class.getSimpleName(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 returning code 0 reaches the base class; any other pair finishes the
        // activity, setting result 2 first when that was the returned code.
        if (requestCode == 1 && resultCode == 0) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == 2) {
                setResult(2);
            }
            finish();
        }
    }

    /*后退栈为空时直接退出*/
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Result 2 is the same code the guide button sets while verification is in progress,
            // so the caller sees both exits alike.
            setResult(2);
            finish();
        }
    }
}
