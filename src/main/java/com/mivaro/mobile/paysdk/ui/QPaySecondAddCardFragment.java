/*
 * Collects the card number for a new quick-pay card and asks the server about it. Typing goes
 * through AddCardTextWatcher and EditClearHelper, and updateNextButton enables next only at 14 or
 * more characters. Next sends the order ids and card number through SmsTaskRequest.queryCardInfo,
 * and the answer comes back to AddCardResultListener. The order data comes from the shared
 * CashierPrepareResponseBean instance, which also decides whether the support-channel hint shows.
 */
package com.mivaro.mobile.paysdk.ui;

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

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.BaseFragment;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.core.net.NetworkManager;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.ui.task.SmsTaskRequest;
import com.mivaro.mobile.paysdk.utils.ActivityKeyboardHelper;
import com.mivaro.mobile.paysdk.utils.ResourceUtils;
import com.mivaro.mobile.paysdk.utils.widget.EditClearHelper;
import com.mivaro.mobile.paysdk.view.KeyInterceptor;

/**
 * 输入银行卡号
 *
 */
public class QPaySecondAddCardFragment extends BaseFragment implements View.OnClickListener{
	//日志标识
	public static final String TAG = QPaySecondAddCardFragment.class.getSimpleName();
	/** 卡号输入框 */
	private EditText cardNoEdit;
	/** 卡号清除文字按钮 */
	private View cardNoClearView;
	/** 下一步按钮 */
	Button nextButton;
	/** 银行支持列表按钮 */
	private TextView bankListView;
	/** 支持提示文字*/
	private TextView supportHintView;
	/** 开始支付接口返回的入参数据 */
	private CashierPrepareResponseBean cashierPrepareResponse;
	/** Activity实例对象 */
	BaseActivity activity;
	/** 短信处理类 */
	private SmsTaskRequest smsTask;
	/** 添加银行卡监听结果回执 */
	private AddCardResultListener smsListener;
	// 卡号输入监听
	private TextWatcher cardNoWatcher;
	android.os.Bundle bundle;
	
	/**构造
	 */
	public QPaySecondAddCardFragment() {
		cardNoWatcher = new AddCardTextWatcher(this);
	}

	/**
	 * 卡号不少于14位时才可点击下一步
	 */
	static void updateNextButton(QPaySecondAddCardFragment fragment) {
		// Counts characters after getCardNo strips spaces; e.g. "6222 0212 3456 7" has 13 and
		// stays disabled, and one more digit enables next.
		if (fragment.getCardNo().length() < 14) {
			fragment.nextButton.setEnabled(false);
		} else {
			fragment.nextButton.setEnabled(true);
		}
	}
	
	/**
	 * 返回银行卡号
	 *
	 * @return 
	 */
	final String getCardNo(){
		// Spaces inserted for grouping are removed, so the value measured and sent has no spaces.
		return cardNoEdit.getText().toString().trim().replace(" ", "");
	}
	
	/**
	 * 按钮点击
	 */
	public void onClick(View v) {
		// The keyboard is hidden on any click handled here.
		ActivityKeyboardHelper.hideKeyboard(activity);
		int clickViewId = v.getId();
		if(clickViewId == ResourceIds.bank_list_text){
			startActivity(new Intent(getActivity(), BankListActivity.class));
		} else if(clickViewId == ResourceIds.next_button){
			// A new Bundle per tap carries only the order ids, the order type and the stripped
			// card number to queryCardInfo.
			KeyInterceptor.getInstance().show(getActivity(),ResourceUtils.getString(StringIds.loading_message));
			Bundle bundle = new Bundle();
			bundle.putString("payOrderId", cashierPrepareResponse.getOrderInfo().getPayOrderId());
			bundle.putString("tradeOrderId", cashierPrepareResponse.getOrderInfo().getTradeOrderId());
			bundle.putString("cardNo", getCardNo());
			bundle.putString("orderType", cashierPrepareResponse.getOrderInfo().getOrderType());
			smsTask.queryCardInfo(bundle);
		}
	}

	/**
	 * 界面初始化
	 */
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.qpay_add_card_fragment, container, false);
		bundle = new Bundle();
		cashierPrepareResponse = CashierPrepareResponseBean.getInstance();
		setLoggingClickListener(view);
		activity = (BaseActivity) getActivity();
		setTitleText(getString(StringIds.add_card_title));
		cardNoEdit = (EditText) view.findViewById(ResourceIds.card_no_edit);
		cardNoClearView = view.findViewById(ResourceIds.card_no_clear);
		nextButton = (Button) view.findViewById(ResourceIds.next_button);
		bankListView = (TextView) view.findViewById(ResourceIds.bank_list_text);
        supportHintView = (TextView) view.findViewById(ResourceIds.support_hint_text);
        EditClearHelper.bindCardNoEdit(cardNoEdit, cardNoClearView);
		cardNoEdit.addTextChangedListener(cardNoWatcher);
		// Starts disabled; only input in the card field can enable it through the watcher.
		nextButton.setEnabled(false);
        smsTask = new SmsTaskRequest();
        smsListener = new AddCardResultListener(this, (byte) 0);
        smsTask.setCardInfoListener(smsListener);

        // A missing prepare response, order info or channel hides the hint. In those cases the
        // bank list and next buttons get no click listener, because the listeners are set only in
        // the last branch.
        if (cashierPrepareResponse == null
                || cashierPrepareResponse.getOrderInfo() ==null
                || cashierPrepareResponse.getOrderInfo().getSupportPayChannel() == null) {
            supportHintView.setVisibility(View.GONE);
        }else if (TextUtils.isEmpty(cashierPrepareResponse.getOrderInfo().getSupportPayChannel())) {
            supportHintView.setVisibility(View.GONE);
        } else{
            // The hint shows only when the channel value is "00"; any other non-empty value hides
            // it.
            if ("00".equals(cashierPrepareResponse.getOrderInfo().getSupportPayChannel())) {
                String temp = ResourceUtils.getString(StringIds.support_channel_hint);
                supportHintView.setText(Html.fromHtml(temp));
                supportHintView.setVisibility(View.VISIBLE);
            } else {
                supportHintView.setVisibility(View.GONE);
            }
            bankListView.setOnClickListener(this);
            nextButton.setOnClickListener(this);
        }
		return view;
	}

	@Override
	public void onDestroy() {
		// Cancels outstanding requests associated with smsTask when the fragment is destroyed.
		if(smsTask != null)
			NetworkManager.getInstance().cancelRequests(smsTask);
		super.onDestroy();
	}

}
