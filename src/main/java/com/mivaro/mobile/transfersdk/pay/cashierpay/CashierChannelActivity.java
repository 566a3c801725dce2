/*
 * Dialog screen that chooses the first payment step from the cashierBean in the launch extras,
 * finishing with FAILURE if it is absent. A missing or empty channel list, or an inactive first
 * account, starts QPayFirstActivity. Otherwise the first available channel, or failing that the
 * first default channel, opens CashierPayFragment at its index; with neither,
 * CashierUnCheckedFragment is shown. A new intent sent to the running instance also switches to
 * the unchecked fragment, and back presses pop fragments before ending with ABORT.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.cashierpay.fragment.CashierPayFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.fragment.CashierUnCheckedFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;

public class CashierChannelActivity extends BaseDialogActivity {

	private ArrayList<PayChannelInfoBean> channelList;
	private CashierResponseInfoBean cashierBean;
	private Bundle extras;

	/**
	 * checkedModel is the index into channelList of the channel to preselect; the new fragment
	 * replaces the current one without a back stack entry.
	 */
	private void showPayFragment(int checkedModel) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("cashierBean", cashierBean);
		bundle.putInt("checkedModel", checkedModel);
		CashierPayFragment fat = new CashierPayFragment();
		fat.setArguments(bundle);
		replaceFragment(fat, CashierPayFragment.class.getSimpleName(), false);
	}

	private void startQPayFirst() {
		Intent intent = new Intent(this, QPayFirstActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("cashierBean", cashierBean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showUncheckedFragment() {
		// Pops one back stack entry first, so any fragment added on top is removed before the
		// container is replaced.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			getSupportFragmentManager().popBackStackImmediate();
		}
		CashierUnCheckedFragment frg = new CashierUnCheckedFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("cashierBean", cashierBean);
		frg.setArguments(bundle);
		replaceFragment(frg, CashierUnCheckedFragment.class.getSimpleName(), false);
	}

	@Override
	public void onBackPressed() {
		// Back first unwinds fragments on the back stack; only when none remain does the whole
		// flow end with ABORT.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			ResultNavigator.finishWithResult(PayResult.ABORT);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		AppLog.logInfoWithTag("jone","oncreat CashierChannelActivity");
		cashierBean = extras.getParcelable("cashierBean");
		if(null==cashierBean){
			ResultNavigator.finishWithResult(PayResult.FAILURE);
			return;
		}
		channelList = cashierBean.getPayChannels();
		if (channelList != null && channelList.size() != 0) {
			// Only the first account's activation is checked; getAccountInfos must be non-empty or
			// get(0) throws.
			if (((AccountInfoBean) (cashierBean.getAccountInfos().get(0))).isActivated()) {
				boolean isAvailableCard = false;
				boolean isDefaultCard = false;
				int loadIndex = 0;
				
				// The loop stops at the first match: channels [unavailable, available, available]
				// give loadIndex 1.
				for (int i = 0; i < channelList.size(); i++) {
					if (channelList.get(i).isAvailable()) {
						loadIndex = i;
						isAvailableCard = true;
						break;
					}
				}
				if (isAvailableCard) {
					AppLog.logInfo("支付加载");
					showPayFragment(loadIndex);
				} else {
					// Reached only when no channel is available: channels [unavailable and not
					// default, unavailable and default] give loadIndex 1.
					for (int i = 0; i < channelList.size(); i++) {
						if (channelList.get(i).isDefaultChannel()) {
							loadIndex = i;
							isDefaultCard = true;
							break;
						}
					}
					if (isDefaultCard) {
						AppLog.logInfo("支付加载");
						showPayFragment(loadIndex);
					} else {
						showUncheckedFragment();
					}
				}
			} else {
				// An account that is not activated skips channel selection and opens
				// QPayFirstActivity.
				startQPayFirst();
			}
		} else {
			// A null or empty channel list leads to the same activity.
			startQPayFirst();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance always falls back to the unchecked fragment, whatever the new intent
		// carries.
		showUncheckedFragment();
	}
}
