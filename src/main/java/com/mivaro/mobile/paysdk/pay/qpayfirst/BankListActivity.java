/*
 * Hosts the bank list screen. It passes its launch intent's extras to a new BankListFragment as
 * that fragment's arguments and shows it.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;

public class BankListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getIntent().getExtras();

        BankListFragment bankList = new BankListFragment();
        bankList.setArguments(mBundle);
        // The fragment is registered under its class's simple name.
        replaceFragment(bankList, BankListFragment.class.getSimpleName());
    }
}
