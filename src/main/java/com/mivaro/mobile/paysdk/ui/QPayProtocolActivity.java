/*
 * A single-fragment host for the protocol page: the intent extras, such as the bankNameAbbr sent
 * from the card screen, become QPayProtocolFragment's arguments.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;

/**
 * 快捷支付协议页面
 * 
 */
public class QPayProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QPayProtocolFragment qPayProtocolFragment = new QPayProtocolFragment();
		qPayProtocolFragment.setArguments(getIntent().getExtras());
		this.replaceFragment(qPayProtocolFragment, "", false);

	}

}
