/*
 * Form for entering an id number, shown alongside a masked account name taken from the cashierBean
 * in the fragment arguments. onCreate reads that bean and prepares the request sender and the
 * network callback. onCreateView inflates the layout, sets the activity title, fills the account
 * tip and binds the text watcher and the submit button to listener classes that hold this
 * fragment. buildCheckParams packages the trimmed id number with the current pay order id.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.PaySession;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap.ScapCheckResponse;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.BaseCashierRequest;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.RequestSenderImpl;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;

public class ScapInstallFragment extends BaseFragment {
	private CashierResponseInfoBean cashierBean;
	private TextView cardTipView;
	EditText idNoInput;
	Button submitButton;
	ResponseCallback<CashierBean> netCallback;
	BaseCashierRequest<ScapCheckResponse> checkRequest;

	/** Builds the request parameters from the entered id number and the current pay order. */
	Bundle buildCheckParams() {
		// Trimmed so leading or trailing spaces are not sent; payOrderId is read from the shared
		// PaySession singleton at call time.
		Bundle bundle = new Bundle();
		bundle.putString("idNo", idNoInput.getText().toString().trim());
		bundle.putString("payOrderId", PaySession.getInstance().getPayOrderId());
		return bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A cashierBean argument is required, since onCreateView dereferences it without a null
		// check.
		cashierBean = getArguments().getParcelable("cashierBean");
		checkRequest = new RequestSenderImpl<ScapCheckResponse>();
		netCallback = new ScapInstallCheckCallback(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutRes.scapInstall, container, false);
		showActivityTitle(getString(StringRes.scapInstallTitle));
		interceptClicks(rootView);
		cardTipView = (TextView) rootView.findViewById(ViewIds.cardTip);
		// Uses the first account's name, so the account list must be non-empty.
		String accountNo = ((AccountInfoBean) cashierBean.getAccountInfos().get(0)).getAccountName();
		if (accountNo != null && accountNo.length() > 0) {
			// Only the first character is masked: "abcd" becomes "*bcd". A null or empty name
			// leaves the tip view with its layout text.
			String bankCardNum = new StringBuilder(accountNo)
					.replace(0, 1, "*").toString();
			cardTipView.setText(bankCardNum);
		}

		idNoInput = (EditText) rootView.findViewById(ViewIds.idNoInput);
		// idNoInput and submitButton are package-private, so these same-package listener classes
		// can reach them through the fragment.
		idNoInput.addTextChangedListener(new ScapInstallTextWatcher(this));
		submitButton = (Button) rootView.findViewById(ViewIds.submitButton);
		submitButton.setOnClickListener(new ScapInstallSubmitClickListener(
				this));
		return rootView;
	}

}
