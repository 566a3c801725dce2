/*
 * Hosts the bank list screen: when created, it passes the launching intent's extras unchanged as
 * arguments to a new BankListFragment and shows it through the base activity's fragment
 * replacement.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;

/**
 * 银行列表Activity
 */
public class BankListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle infoBundle = getIntent().getExtras();
        BankListFragment quickPayFragment = new BankListFragment();
        quickPayFragment.setArguments(infoBundle);
        this.replaceFragment(quickPayFragment, null,false);

    }
}
