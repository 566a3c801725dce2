/*
 * Card number entry page. onCreateView reads the order from the "cashierBean" argument, binds the
 * card input to a clear button and to AddCardTextWatcher, and starts with submit disabled;
 * updateSubmitState enables it only at 14 or more digits. Submitting sends payOrderId, cardNo and
 * orderType to PayCardApi.cardCheck, whose result goes to a CardBinCheckCallback, and the bank
 * link opens BankListActivity with the same arguments. onDestroy cancels the pending check.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.OrderInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.widget.EditTextClearHelper;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter.PayCardApi;

/**
 * 输入卡号页面
 */
public class QPayAddCardFragment extends BaseFragment implements
		View.OnClickListener {
	public static final String TAG = QPayAddCardFragment.class.getSimpleName();

	/**
	 * 卡号不足 14 位时禁用提交按钮
	 */
	static void updateSubmitState(QPayAddCardFragment fragment) {
		// Counts digits after getCardNumber strips spaces: "1234 5678 9012 34" has 14 and enables
		// submit, "1234 5678 9012 3" has 13 and disables it.
		if (fragment.getCardNumber().length() < 14) {
			fragment.submitButton.setEnabled(false);
		} else {
			fragment.submitButton.setEnabled(true);
		}
	}

	/**
	 * Only sets the title to the loading text; onCreateView calls it.
	 */
	public final void showLoadingMessage() {
		setTitle(ResourceUtils.getString(StringRes.loading_message));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutRes.fragment_add_card, container, false);

		arguments = getArguments();
		// Arguments must hold a "cashierBean" parcelable; its order info feeds the submit request.
		cashierBean = arguments
				.getParcelable("cashierBean");
		orderInfo = cashierBean.getOrderInfo();

		activity = (BaseActivity) getActivity();
		showLoadingMessage();

		cardNumberInput = (EditText) v.findViewById(IdRes.card_number);
		cardNumberContainer = v.findViewById(IdRes.card_number_layout);
		submitButton = (Button) v.findViewById(IdRes.confirm_button);
		bankListLink = (TextView) v.findViewById(IdRes.support_banks);
		tipView = (TextView) v.findViewById(IdRes.qpay_tips);
		agreementView = (TextView) v.findViewById(IdRes.pay_title);

		EditTextClearHelper.bindClearButtonOnFocus(cardNumberInput,
				cardNumberContainer);

		// cardNumberWatcher is a field initializer, so it exists before this call.
		cardNumberInput.addTextChangedListener(cardNumberWatcher);

		// Disabled before any input, as an empty number is below 14 digits.
		submitButton.setEnabled(false);

		// TextUtils.isEmpty treats null and "" alike, so either one hides the pay title.
		if (!TextUtils.isEmpty(cashierBean.getPayTitle())) {
			agreementView.setVisibility(View.VISIBLE);
			agreementView.setText(cashierBean.getPayTitle());
		} else {
			agreementView.setVisibility(View.GONE);
		}

		payOrderRequest = new PayCardApi();
		// The card check listener is set here, before onClick can fire a cardCheck.
		queryCallback = new CardBinCheckCallback(this);
		payOrderRequest.setCardCheckListener(queryCallback);

		String df = ResourceUtils
				.getString(StringRes.act_bank_add_succ_tips);
		tipView.setText(Html.fromHtml(df));

		// The literal comes first so a null pay type hides the tip instead of throwing.
		if ("00".equals(orderInfo.getPayType())) {
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}

		bankListLink.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, before either branch.
		KeyboardUtil.hideKeyboard(activity);

		int vid = v.getId();
		if (vid == IdRes.support_banks) { // 查看所有支持的银行
			Intent intent = new Intent(getActivity(),
					BankListActivity.class);
			// Passing the same arguments on lets BankListFragment read the cashierBean it
			// requires.
			intent.putExtras(arguments);
			startActivity(intent);
		} else if (vid == IdRes.confirm_button) { // 提交卡号
			TipOverlay.getInstance()
					.show(getActivity(),
							ResourceUtils
									.getString(StringRes.act_bank_add_check_msg));
			// Request keys: payOrderId and orderType from the order, cardNo as the space-free
			// number.
			Bundle bundle = new Bundle();
			bundle.putString("payOrderId",
					orderInfo.getPayOrderId());
			bundle.putString("cardNo", getCardNumber());
			bundle.putString("orderType",
					orderInfo.getOrderType());
			payOrderRequest.cardCheck(bundle);
		}
	}

    final String getCardNumber() {
        // Trims, then removes every ASCII space: " 1234 5678 " becomes "12345678". Other
        // whitespace inside the number is kept.
        return cardNumberInput.getText().toString().trim().replace(" ", "");
    }

	@Override
	public void onDestroy() {
		// payOrderRequest is null if no view was created; otherwise its pending requests are
		// cancelled.
		if (this.payOrderRequest != null) {
			RequestController.getInstance().cancelRequests(payOrderRequest);
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		PageTracker.onPause(getActivity());
		super.onPause();
	}

	@Override
	public void onResume() {
		PageTracker.onResume(getActivity(),
				ResourceUtils.getString(StringRes.add_card_statistics_page));
		super.onResume();
	}

    BaseActivity activity;
    private OrderInfoBean orderInfo;
    // 银行卡号输入框
    private EditText cardNumberInput;
    // 银行卡号输入框的父控件
    private View cardNumberContainer;
    // 提交按钮
    Button submitButton;
    // 支持的银行列表
    private TextView bankListLink;
    // 提示信息
    private TextView tipView;
    // 支付标题
    private TextView agreementView;
    // 参数Bundle
    Bundle arguments;

    private CashierResponseInfoBean cashierBean;

    /**
     * 请求卡种校验接口
     */
    private PayCardApi payOrderRequest;

    private CardBinCheckCallback queryCallback;

    private TextWatcher cardNumberWatcher = new AddCardTextWatcher(this);

}
