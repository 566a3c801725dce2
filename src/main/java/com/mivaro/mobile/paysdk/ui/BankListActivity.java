/*
 * Hosts the bank list screen: the launching intent's extras become the arguments of a new
 * BankListFragment, which replaceFragment then places as the activity's content.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;

public class BankListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        BankListFragment bankListFragment = new BankListFragment();
        bankListFragment.setArguments(args);
        replaceFragment(bankListFragment, null, false);

    }

}
