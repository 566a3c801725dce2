/*
 * Hosts a BankListFragment, giving it the launching intent's extras as arguments, from which the
 * fragment reads its cashierBean.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.os.Bundle;

import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;

public class BankListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getIntent().getExtras();

		BankListFragment f = new BankListFragment();
		f.setArguments(arguments);
		showFragment(f);
	}

}
