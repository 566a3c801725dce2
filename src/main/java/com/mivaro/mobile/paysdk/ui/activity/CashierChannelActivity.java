/*
 * Opens the cashier screen and picks its first content from the pay mode list in
 * CashierPrepareResponseBean. With no pay modes it launches QPayFirstActivity. Otherwise the first
 * entry marked checked opens CashierPayFragment with its index under "checkedModel", and with none
 * checked the unchecked list fragment is shown. A new intent always swaps in the unchecked list.
 * Back either pops one fragment or exits the payment flow.
 */
package com.mivaro.mobile.paysdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseDialogActivity;
import com.mivaro.mobile.paysdk.core.PayResultCode;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.model.sdk.EppAccountStampBean;
import com.mivaro.mobile.paysdk.ui.QPayFirstActivity;
import com.mivaro.mobile.paysdk.ui.fragment.CashierPayFragment;
import com.mivaro.mobile.paysdk.ui.fragment.CashierUnCheckedFragment;
import com.mivaro.mobile.paysdk.util.PayExitHelper;
import com.mivaro.mobile.paysdk.util.log.LogUtil;

import java.util.ArrayList;

/**
 * 收银台首页
 */

public class CashierChannelActivity extends BaseDialogActivity {

	private ArrayList<EppAccountStampBean> payModeStamps;

	private CashierPrepareResponseBean prepareResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.debug("jone", "oncreat Activity");

		prepareResponse = CashierPrepareResponseBean.getInstance();
		payModeStamps = prepareResponse.getPayModeStamp();

		// A null or empty list both lead to the quick-pay first screen, and this activity is not
		// finished here.
		if (payModeStamps == null || payModeStamps.size() == 0) {
			Intent toQpayFirstIntent = new Intent(CashierChannelActivity.this, QPayFirstActivity.class);
			startActivity(toQpayFirstIntent);
		} else {
			// 有选中的支付方式时直接进入支付页
			for (int i = 0; i < payModeStamps.size(); i++) {
				// Only the first checked entry counts, and return skips the list fallback. For
				// example, [unchecked, checked, checked] opens the pay fragment with index 1.
				if (payModeStamps.get(i).isIsChecked()) {
					LogUtil.debugDefault("支付加载");
					Bundle bundle = new Bundle();
					bundle.putInt("checkedModel", i);
					CashierPayFragment fragment = new CashierPayFragment();
					fragment.setArguments(bundle);
					replaceFragment(fragment, CashierPayFragment.class.getSimpleName(), false);
					return;
				}
			}

			LogUtil.debugDefault("列表加载");
			showUncheckedFragment();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Shows the list on every new intent, whatever the intent carries.
		showUncheckedFragment();
	}

	private void showUncheckedFragment() {
		CashierUnCheckedFragment unCheckedFragment = new CashierUnCheckedFragment();
		replaceFragment(unCheckedFragment, CashierUnCheckedFragment.class.getSimpleName(), false);
	}

	@Override
	public void onBackPressed() {

		int fragmentNum = getSupportFragmentManager().getBackStackEntryCount();
		// With an empty back stack, back ends the payment with an ABORT result; otherwise it
		// removes only the top entry.
		if (fragmentNum == 0) {
			PayExitHelper.exitPay(PayResultCode.ABORT);
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

}
