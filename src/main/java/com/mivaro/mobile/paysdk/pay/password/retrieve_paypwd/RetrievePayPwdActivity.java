/*
 * Hosts the pay-password recovery flow and picks its first page from intent extras. When
 * isQuickCard is true, it opens QuickCardFragment with the optional cardList, findType and
 * cashierBean. Otherwise it goes straight to RetrievePwdSMSFragment with method "direct", the
 * sendSMS flag and a pay order id. On back, a MobilePayPwdSetFragment found by its tag may consume
 * the press. Otherwise isBackPressed is set before the default handling, and
 * RetrievePwdSMSFragment clears it through clearBackPressed when its view is built.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.password.MobilePayPwdSetFragment;

import java.io.Serializable;

/**
 * 找回密码主Activity
 * 
 */
public class RetrievePayPwdActivity extends BaseActivity {

	private boolean isBackPressed;
	private boolean isQuickCard;
	private boolean isSendSMS;
	private String findType;

	private CashierResponseInfoBean cashierBean;

	public RetrievePayPwdActivity() {
		super();
		isBackPressed = false;
	}

	public final void clearBackPressed() {
		isBackPressed = false;
	}

	@Override
	public void onBackPressed() {
		MobilePayPwdSetFragment fragment = (MobilePayPwdSetFragment) fragmentManager
				.findFragmentByTag(MobilePayPwdSetFragment.TAG);
		// Back is consumed only when that fragment exists and its handleBack returns true.
		if (fragment != null && fragment.handleBack()) {
			return;
		} else {
			isBackPressed = true;
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		hideActionButton();
		setTitleText("\u627e\u56de\u652f\u4ed8\u5bc6\u7801");
		Intent intent = getIntent();
		// The extras are read without a null check, so the activity must be started with them.
		Bundle bundle = intent.getExtras();
		// A missing isQuickCard extra reads as false and leads to the direct SMS page.
		isQuickCard = bundle.getBoolean("isQuickCard");
		isSendSMS = bundle.getBoolean("isSendSMS");
		findType = bundle.getString("findType");
		cashierBean = bundle.getParcelable("cashierBean");
		if (isQuickCard) {
			Bundle arguments = new Bundle();
			// cardList is copied only when present; QuickCardFragment checks for its absence.
			if (intent.getExtras().get("cardList") != null) {
				arguments.putSerializable("cardList", (Serializable) intent
						.getExtras().get("cardList"));
			}
			arguments.putString("findType", findType);
			if (cashierBean != null) {
				arguments.putParcelable("cashierBean", cashierBean);
			}
			QuickCardFragment fragment = new QuickCardFragment();
			fragment.setArguments(arguments);
			replaceFragment(fragment);
		} else {
			Bundle arguments = new Bundle();
			arguments.putString("method", "direct");

			arguments.putString("findType", findType);
			arguments.putBoolean("isSendSMS", isSendSMS);
			// The order id comes from cashierBean, or from the CashierSession credit response when
			// there is none, matching QuickCardConfirmListener.
			if (cashierBean != null) {
				arguments.putString("payOrderId", cashierBean.getOrderInfo()
						.getPayOrderId());
			} else {
				arguments.putString("payOrderId", CashierSession.getInstance()
						.getCreditResponse().getOrderInfo().getPayOrderId());
			}

			RetrievePwdSMSFragment fragment = new RetrievePwdSMSFragment();
			fragment.setArguments(arguments);
			replaceFragment(fragment);
		}
	}
}
