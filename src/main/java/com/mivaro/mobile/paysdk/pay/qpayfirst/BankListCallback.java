/*
 * Handles the bank list response for BankListFragment. It splits the pipe-separated credit and
 * deposit fields of the response data into the fragment's first and second tab arrays, copies the
 * per-bank limit lists from the extra map, and then fills the list. The credit tab is shown when
 * its names and codes were parsed; otherwise the deposit arrays are used. The loading dialog is
 * dismissed only while the fragment is still attached, and a null response shows a toast instead.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Callback for the bank list request.
 */
final class BankListCallback implements ResultCallback {
	final BankListFragment fragment;

	BankListCallback(BankListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates.
	 */
	BankListCallback(BankListFragment fragment, byte b) {
		this(fragment);
	}

	@SuppressWarnings({
			"rawtypes", "unchecked"
	})
	@Override
	public final void onResult(Object payResponse) {

		PayResponse response = (PayResponse) payResponse;

	    // 通过Activity判断Fragment的生命周期
		if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
			return;
		}

        // the progress bar need cancel, when the work thread finish
		fragment.loadingDialog.dismiss();
		if (response != null) {
            Map bankMap = (Map) response.getData();

			// Each field is a pipe-separated list, and the four resulting arrays are parallel by
			// index; for example, names "A|B" with URLs "u1|u2" give two rows. split takes a
			// regex, which is why the pipe is escaped.
			if (bankMap.containsKey("creditBank")) {
				String creditName = (String) bankMap.get("creditBank");
				String creditUrl = (String) bankMap.get("creditCardUrl");
				String creditLimit = (String) bankMap.get("creditDayLimt");
				String creditSub = (String) bankMap.get("creditSingleLimit");
				EpaLog.logDebug("credit" + creditName);
				fragment.firstTabNames = creditName.split("\\|");
				fragment.firstTabCodes = creditUrl.split("\\|");
				fragment.firstTabIds = creditLimit.split("\\|");
				fragment.firstTabSubtitles = creditSub.split("\\|");
			}

			if (bankMap.containsKey("depositBank")) {
                String depositName = (String) bankMap.get("depositBank");
                String depositUrl = (String) bankMap.get("depositCardUrl");
                String depositLimit = (String) bankMap.get("depositDayLimt");
                String depositSub = (String) bankMap
                        .get("depositSingleLimit");
                EpaLog.logDebug("deposit" + depositName);
                fragment.secondTabNames = depositName.split("\\|");
                fragment.secondTabCodes = depositUrl.split("\\|");
                fragment.secondTabIds = depositLimit.split("\\|");
                fragment.secondTabSubtitles = depositSub
                        .split("\\|");

                // the deposit is first page and null
                if (fragment.firstTabNames == null) {

                    // Without credit names the deposit data is still parsed, but the container is
                    // hidden and a disabled empty view is shown; the tab choice below then falls
                    // through to the deposit arrays.
                    fragment.containerLayout.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setEnabled(false);
                    fragment.firstTabNames = null;
                    fragment.firstTabCodes = null;
                }
            }

			// The extra map carries BankInfo lists under creditLimit and depositLimit, and an
			// absent key keeps the fragment's previous list.
			Map extraMap = (Map) response.getExtra();
			if (extraMap.containsKey("creditLimit")) {
				fragment.firstTabBanks = (ArrayList<BankInfo>) extraMap.get("creditLimit");
			}

			if (extraMap.containsKey("depositLimit")) {
				fragment.secondTabBanks = (ArrayList<BankInfo>) extraMap.get("depositLimit");
			}

			// With credit data the first tab is shown as selected: it is disabled and pressed,
			// while the second tab stays enabled so the user can switch.
			if ((this.fragment.firstTabNames != null) && (this.fragment.firstTabCodes != null)) {
				this.fragment.updateBankList(this.fragment.firstTabNames, this.fragment.firstTabCodes, this.fragment.firstTabIds, this.fragment.firstTabSubtitles, this.fragment.firstTabBanks);
				this.fragment.containerLayout.setVisibility(View.VISIBLE);
				this.fragment.secondTabView.setVisibility(View.VISIBLE);
				this.fragment.emptyView.setVisibility(View.GONE);
				this.fragment.secondTabView.setEnabled(true);
				this.fragment.firstTabView.setEnabled(false);
				this.fragment.firstTabView.setPressed(true);
			} else {
				// The deposit arrays fill the list here, and the views keep whatever visibility
				// was set above.
				this.fragment.updateBankList(this.fragment.secondTabNames, this.fragment.secondTabCodes, this.fragment.secondTabIds, this.fragment.secondTabSubtitles,
						this.fragment.secondTabBanks);
			}
		} else {
			ToastUtils.showToast("bank error");
		}
	}
}
