/*
 * Handles the bank list response for BankListFragment by splitting the pipe-delimited strings in
 * the response map into the fragment's parallel arrays, then choosing which set to display. Each
 * group has four strings: name, card URL, day limit and single limit. The "creditBank" group fills
 * the debit* arrays and the "depositBank" group fills the credit* arrays. The debit* set is
 * displayed when its names and codes exist, and that path also sets the tab state. Nothing runs
 * once the fragment's activity is unavailable.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import java.util.Map;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

final class BankListCallback implements ResponseCallback {

	final BankListFragment fragment;

	BankListCallback(BankListFragment fragmentParam) {
		fragment = fragmentParam;
	}

	@Override
	public final void onResponse(Object result) {
		CashierBean cashierBean = (CashierBean) result;
		// The loading dialog is hidden only while the activity is still usable. A null bean shows
		// a generic toast instead of a list.
		if (!ActivityAliveChecker.isActivityUnavailable(fragment.getActivity(), fragment)) {
			fragment.loadingDialog.hide();
			if (cashierBean != null) {
				Map<String, String> map = (Map<String, String>) cashierBean
						.getAttachedObject();
				String bankName;
				String bankUrl;
				String showLevle;
				String showLimit;
				if (map.containsKey("creditBank")) {
					bankName = map.get("creditBank");
					bankUrl = map.get("creditCardUrl");
					showLevle = map.get("creditDayLimt");
					showLimit = map.get("creditSingleLimit");

					Logger.debug("credit" + bankName);
					// split takes a regex, so the pipe must be escaped. For example, "A|B|C"
					// yields three entries, and index i of each of the four arrays describes the
					// same bank.
					fragment.debitNames = bankName.split("\\|");
					fragment.debitCodes = bankUrl.split("\\|");
					fragment.debitTags = showLevle.split("\\|");
					fragment.debitLabels = showLimit.split("\\|");
				}
				if (map.containsKey("depositBank")) {// 储蓄卡
					bankName = map.get("depositBank");
					bankUrl = map.get("depositCardUrl");
					showLevle = map.get("depositDayLimt");
					showLimit = map.get("depositSingleLimit");

					fragment.creditNames = bankName.split("\\|");
					fragment.creditCodes = bankUrl.split("\\|");
					fragment.creditTags = showLevle.split("\\|");
					fragment.creditLabels = showLimit.split("\\|");

					// If debitNames is still null at this point, the list container is hidden and
					// a disabled more view is shown. The else branch below then displays the
					// credit* set.
					if (fragment.debitNames == null) {
						fragment.containerLayout.setVisibility(View.GONE);
						fragment.moreView.setVisibility(View.VISIBLE);
						fragment.moreView.setEnabled(false);

						fragment.debitNames = null;
						fragment.debitCodes = null;
					}
				}

				// Both names and codes must be non-null to display the debit* set. This path also
				// makes the container visible, hides the more view, and marks the debit tab
				// pressed and disabled while the credit tab is enabled.
				if (fragment.debitNames != null && fragment.debitCodes != null) {
					fragment.showBankList(fragment.debitNames, fragment.debitCodes,
							fragment.debitTags, fragment.debitLabels);
					fragment.containerLayout.setVisibility(View.VISIBLE);
					fragment.creditTab.setVisibility(View.VISIBLE);
					fragment.moreView.setVisibility(View.GONE);
					fragment.creditTab.setEnabled(true);
					fragment.debitTab.setEnabled(false);
					fragment.debitTab.setPressed(true);
				} else {
					fragment.showBankList(fragment.creditNames, fragment.creditCodes,
							fragment.creditTags, fragment.creditLabels);
				}
			} else {
				ToastUtils.showToast("bank error");
			}

		}
	}
}
