/*
 * Receives the bank-list response for BankListFragment and fills its two tabs. The response extra
 * is a string map. Its creditBank/creditCardUrl and depositBank/depositCardUrl values are
 * pipe-separated lists, split into parallel name and code arrays stored on the fragment. Credit
 * banks are shown first when both arrays exist, with the tab views set to mark that tab as
 * current. Otherwise the deposit list is shown. Nothing runs once ActivityChecker reports the
 * activity or fragment unavailable.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

import java.util.Map;

import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

/**
 * Request callback
 *
 */
final class BankListCallback implements ResponseCallback {
    final  BankListFragment fragment;

    private BankListCallback(BankListFragment fragment) {
        this.fragment = fragment;
    }

    BankListCallback(BankListFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final void onResponse(Object result) {
        CashierBean cashierBean = (CashierBean) result;
        if (!ActivityChecker.isUnavailable(this.fragment.getActivity(), this.fragment)) {
            // Hidden before any parsing, so the loading view also goes away when the response is
            // null and only the toast follows.
            this.fragment.loadingView.hide();
            if (cashierBean != null) {
                // The extra is cast unchecked to a string map, so the response must carry a map
                // here.
                Map<String, String> bankMap = (Map) cashierBean.getExtra();
                String creditBank;
                String creditBankCode;
                // Each name key needs its URL key too, because both values are split. For example,
                // "A|B" and "a|b" give names [A, B] and codes [a, b], where index i of one belongs
                // to index i of the other. The pipe is escaped because split takes a regular
                // expression.
                if (bankMap.containsKey("creditBank")) {
                    creditBank = (String) bankMap.get("creditBank");
                    creditBankCode = (String) bankMap.get("creditCardUrl");
                    AppLog.logDebug("credit"
                            + creditBank);
                    this.fragment.firstTabNames = creditBank.split("\\|");
                    this.fragment.firstTabCodes = creditBankCode.split("\\|");
                }
                if (bankMap.containsKey("depositBank")) {
                    creditBank = (String) bankMap.get("depositBank");
                    creditBankCode = (String) bankMap.get("depositCardUrl");
                    AppLog.logDebug("deposit"
                            + creditBank);
                    this.fragment.secondTabNames = creditBank.split("\\|");
                    this.fragment.secondTabCodes = creditBankCode.split("\\|");
                    // When there is deposit data but no credit data, the tab row is hidden and a
                    // disabled hint is shown in its place.
                    if (this.fragment.firstTabNames == null) {
                        this.fragment.hintLayout.setVisibility(View.GONE);
                        this.fragment.hintView.setVisibility(View.VISIBLE);
                        this.fragment.hintView.setEnabled(false);
                        this.fragment.firstTabNames = null;
                        this.fragment.firstTabCodes = null;
                    }
                }
                // If either credit array is missing, the deposit list is shown instead. That list
                // is itself null when neither key was sent.
                if (this.fragment.firstTabNames == null || this.fragment.firstTabCodes == null) {
                    this.fragment.showBanks(this.fragment.secondTabNames, this.fragment.secondTabCodes);
                    return;
                }
                this.fragment.showBanks(this.fragment.firstTabNames, this.fragment.firstTabCodes);
                this.fragment.hintLayout.setVisibility(View.VISIBLE);
                this.fragment.secondTabView.setVisibility(View.VISIBLE);
                this.fragment.hintView.setVisibility(View.GONE);
                this.fragment.secondTabView.setEnabled(true);
                // Disabling and pressing the first tab marks it as current, while the second tab
                // stays clickable to switch lists.
                this.fragment.firstTabView.setEnabled(false);
                this.fragment.firstTabView.setPressed(true);
                return;
            }
            ToastUtils.show("bank error");
        }
    }
}
