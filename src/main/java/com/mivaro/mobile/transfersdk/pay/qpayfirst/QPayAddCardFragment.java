/*
 * Collects a bank card number and starts a card BIN query for the current order. onCreateView
 * reads the order from the "cashierBean" argument, binds a secure keyboard and a clear button to
 * the input, attaches a text watcher and starts with the next button disabled. The next button
 * shows a loading tip and sends the order number and the space-free card number through
 * QuickPayRequest, whose callback holds this fragment. The bank list link opens BankListActivity
 * with the same arguments. Pending requests are cancelled on destroy.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardPopup;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.textinput.EditTextClearHelper;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.request.QuickPayRequest;

/**
 * 银行卡卡号输入Fragment
 *
 */
public class QPayAddCardFragment extends BaseFragment implements View.OnClickListener{

	public static final String TAG = QPayAddCardFragment.class.getSimpleName();
	
	/** 卡号输入框 */
	private EditText cardNoEdit;
	/** 安全键盘 */
	private SafeKeyboardPopup keyboard;
	
	/** 银行卡号清空按钮 */
	private View clearView;

	/** 下一步按钮 */
	Button nextButton;

	/** 已开通银行查看 */
	private TextView bankListLink;
	
	/** 收银台提示信息 */
    private TextView noticeView;

	/** 银行卡卡bin请求 */
	private QuickPayRequest quickPayRequest;
	
	/** 银行卡卡bin回调 */
	private CardBinCheckCallback cardBinCheckCallback;

	/** 收银台参数 */
	Bundle arguments;
	
	BaseActivity activity;
	
	private OrderInfoBean orderInfo;
	
	private TextWatcher textWatcher = new CardNumberTextWatcher(this);

	/** 卡号少于14位时禁用下一步按钮 */
	static void updateNextButtonState(QPayAddCardFragment fragment) {
		// Counts digits after getCardNo strips the spaces: "6222 0212 3456 78" has 14 and enables
		// the button, while 13 digits keep it disabled.
		if (fragment.getCardNo().length() < 14) {
			fragment.nextButton.setEnabled(false);
		} else {
			fragment.nextButton.setEnabled(true);
		}
	}
	
	final String getCardNo() {
		// Trims the ends, then removes every space, so "6222 0200 " becomes "62220200"; other
		// separators are kept.
		return cardNoEdit.getText().toString().trim().replace(" ", "");
	}
	public final void showTitle() {

		showActivityTitle(ResourceUtils.getString(StringRes.add_card_title));
	}

	@Override
	public void onClick(View v) {

		//点击某个按钮时，收起键盘
		InputUtils.hideSoftInput(activity);

		int id = v.getId();

		if (id == ViewIds.bank_list_link) {
			//已开通银行支付方式
			// 已开通银行支付隐藏键盘
			keyboard.dismiss();
			// 跳转至已开通银行列表
			Intent intent = new Intent(getActivity(), BankListActivity.class);
			// Passing the same arguments gives BankListFragment the "cashierBean" it reads in
			// onCreateView.
			intent.putExtras(arguments);
			startActivity(intent);
		} else if (id == ViewIds.confirm_button) {
			//下一步操作
			// 隐藏键盘
			keyboard.dismiss();
			// 获取银行卡卡bin信息
			TipManager.getInstance().show(getActivity(),
					ResourceUtils.getString(StringRes.loading_message));
			// The query bundle carries the order number as "payOrderId" and the stripped card
			// number as "cardNo".
			Bundle cardNo = new Bundle();
			cardNo.putString("payOrderId", orderInfo.getOrderNumber());
			cardNo.putString("cardNo", getCardNo());
			quickPayRequest.queryCardBin(cardNo);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View addCardView = inflater.inflate(LayoutRes.qpay_add_card_fragment, container, false);

		//收银台参数
		arguments = this.getArguments();
		//订单信息
		CashierResponseInfoBean payInfo = arguments.getParcelable("cashierBean");
		// The arguments must hold a "cashierBean" parcelable, because payInfo is used without a
		// null check.
		orderInfo =  payInfo.getOrderInfo();
		
		activity = (BaseActivity) getActivity();

		showTitle();

		//初始化类中要使用的View参数
		cardNoEdit = (EditText) addCardView.findViewById(ViewIds.card_no_edit);
		clearView = addCardView.findViewById(ViewIds.clear_button);
		nextButton = (Button) addCardView.findViewById(ViewIds.confirm_button);
		bankListLink = (TextView) addCardView.findViewById(ViewIds.bank_list_link);

		noticeView = (TextView) addCardView.findViewById(ViewIds.notice_text);
		//设置点击清空行为
		EditTextClearHelper.bindClearButtonOnFocus(cardNoEdit,clearView);
		//为输入框绑定安全键盘
		keyboard = new SafeKeyboardPopup(getActivity(), cardNoEdit, 6);
		
		cardNoEdit.addTextChangedListener(textWatcher);
		// The button starts disabled; updateNextButtonState enables it once the input has at least
		// 14 digits.
		nextButton.setEnabled(false);

		//引入快捷支付请求
		quickPayRequest = new QuickPayRequest();
		//引入快捷支付卡BIN查询回调接口
		cardBinCheckCallback = new CardBinCheckCallback(this, (byte) 0);
		//为快捷支付设置卡BIN回调；
		quickPayRequest.setCardBinCallback(cardBinCheckCallback);

		String content = ResourceUtils.getString(StringRes.add_card_notice);

		noticeView.setText(Html.fromHtml(content));

		// The notice is shown only when the order id is exactly "00"; any other value, including
		// null, hides it.
		if ("00".equals(orderInfo.getOrderId())) {
			noticeView.setVisibility(View.VISIBLE);
		} else {
			noticeView.setVisibility(View.GONE);
		}

		bankListLink.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		return addCardView;
	}
	@Override
	public void onDestroy() {
		// Cancels the requests tied to this request object before the base class tears down.
		if (quickPayRequest != null) {
			RequestManager.getInstance().cancelRequests(quickPayRequest);
		}
		
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Dismissed on every pause; the keyboard is created in onCreateView, which runs before any
		// pause.
		keyboard.dismiss();
		FragmentActivity currentActivity = getActivity();
		ResourceUtils.getString(StringRes.add_card_page_name);
		PageTracker.onPause(currentActivity);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Each resume reports this page's name to the page tracker, while the pause call reports
		// only the activity.
		PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.add_card_page_name));
		super.onResume();
	}
}
