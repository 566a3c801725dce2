/*
 * Shows the payment settings screen, with a title bar whose index-0 action closes the activity and
 * a switch whose changes are saved as a boolean preference. The switch is refreshed first. Only
 * after that is its change listener assigned, and each later toggle writes the new value through
 * PreferenceHelper.
 */
package com.mivaro.mobile.paysdk.pay.setting;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PreferenceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.OnIndexSelectedListener;
import com.mivaro.mobile.paysdk.pay.common.view.SdkSwitchView;
import com.mivaro.mobile.paysdk.pay.common.view.SdkTitleBar;
import com.mivaro.mobile.paysdk.pay.common.view.SwitchListener;

public class SdkPaySettingActivity extends BaseActivity {

    private SdkTitleBar titleBar;

    private SdkSwitchView switchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_sdk_pay_setting);
        switchView = (SdkSwitchView) findViewById(IdRes.sdk_switch_view);
        titleBar = (SdkTitleBar) this.findViewById(IdRes.sdk_title_bar);
        titleBar.setTitle(PayStringRes.pay_setting_title);
        titleBar.setOnTitleBarListener(new OnIndexSelectedListener() {

            @Override
            public void onIndexSelected(int index) {

                // Only index 0 is handled; any other index reported by the title bar is ignored.
                switch (index) {
                    case 0:
                        SdkPaySettingActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }

        });

        switchView.refreshState();
        switchView.onSwitchChangeListener = new SwitchListener() {

            @Override
            public void onSwitchChanged(boolean check) {

                // The value is stored under the key "sdkSwitch" through the application context,
                // so any code that reads this preference must use the same key.
                PreferenceHelper.putBooleanPref(PayContext.getApplication(), "sdkSwitch", check);
            }
        };
    }
}
