/*
 * Handles the SMS-code step of signing a card and paying with it in one go. onCreate pulls the
 * cashier bean, pay amount, order info, first account entry, card-BIN result and SMS response out
 * of the arguments. onCreateView fills in the masked-phone tip, starts a countdown on the resend
 * button, registers the SMS reader and gives a new QuickPayRequest its send-SMS and sign-pay
 * callbacks. Both resend and submit write payOrderId and a PayModeBean into the shared arguments
 * bundle before calling the presenter, so values from one call remain in the bundle for the next.
 * onDestroy cancels requests and unregisters the SMS observer, and onDestroyView restores the
 * title of the sign-card fragment.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.utils.ButtonCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsVerifyCodeReader;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.WebViewPopUpWindow;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.net.QuickPayRequest;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;

/**
 * 输入短信验证码，快捷支付
 *
 */
public class QPayBankSMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = QPayBankSMSFragment.class.getSimpleName();

    private BaseActivity activity;
    private TextView ruleView;
    private TextView tipView;
    EditText smsCodeInput;
    Button submitButton;
    private Button nextButton;
    private KeyboardPopWindow keyboard;
    /**
     * The reader and its listener exist from construction on; the listener is registered in
     * onCreateView and removed in onDestroy.
     */
    SmsVerifyCodeReader smsReceiver = new SmsVerifyCodeReader();
    SmsListener smsListener = new SmsCodeReceiver(this);
    private OrderInfoBean orderInfo;
    AccountInfoBean accountInfo;
    Bundle arguments;
    private QuickPayRequest payPresenter;
    private SendSmsCallback payCallback;
    private SignQuickPayListener smsCallback;
    ButtonCountDownTimer countDownTimer;
    CashierResponseInfoBean cashierBean;
    private CardBinCheck cardBinCheck;
    CashierSendSms smsInfo;
    /**
     * Read as a long and sent as its decimal string, so 1000 becomes "1000" in PayModeBean.
     */
    long payMoney;
    String bizTag;
    private View rootView;
    /**
     * Set only on a submit that passes validation, just before signQuickPay is called.
     */
    long lastSubmitTime = 0L;
    TextWatcher textWatcher = new SmsCodeWatcher(this);

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // keyboard is null until onCreateView has run.
        if (keyboard != null) {
            keyboard.hide();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.sendSmsButton) {
            hideKeyboard();
            FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loadingMessage));
            // The order id from the SMS response wins; a null or empty one falls back to the
            // cashier order's id.
            if (!TextUtils.isEmpty(smsInfo.getPayOrderId())) {
                arguments.putString("payOrderId", smsInfo.getPayOrderId());
            } else {
                arguments.putString("payOrderId", orderInfo.getPayOrderId());
            }
            PayModeBean payModel = new PayModeBean();
            payModel.setPayChannelCode(cardBinCheck.getPayChannelCode());
            payModel.setPayTypeCode(cardBinCheck.getPayTypeCode());
            payModel.setProviderCode(cardBinCheck.getProviderCode());
            payModel.setRcsCode(cardBinCheck.getRcsCode());
            // A resend sends an empty auth id and the fixed scene "QuickSignPay", while a submit
            // takes both from smsInfo.
            payModel.setQuickAuthId("");
            payModel.setQuickPayScene("QuickSignPay");
            payModel.setPayMoney(payMoney + "");
            // This overwrites any payModeBean already in arguments, because the same bundle is
            // reused for every request.
            arguments.putParcelable("payModeBean", payModel);
            payPresenter.sendSms(arguments);
        } else if (id == IdRes.btnNext) {
            hideKeyboard();
            String code = smsCodeInput.getText().toString().trim();
            // If the bundle has no phoneValidateCodeRule, the rule defaults to the empty string.
            String smsRule = PayUtils.getStringOrDefault(arguments,
                    "phoneValidateCodeRule", "");
            // The code passes two checks in order, first isValidSmsCode and then the
            // server-supplied pattern, and each failure shows its own toast.
            if (!PwdRuleUtils.isValidSmsCode(code)) {
                ToastUtils.showToast(PayStringRes.smsCodeInvalidTip);
            } else if (!PayUtils.matchesPattern(code, smsRule)) {
                ToastUtils.showToast(PayStringRes.smsCodeFormatTip);
            } else {
                PayCommonUtils.hideKeyboard(activity);
                FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.processingMessage));
                if (!TextUtils.isEmpty(smsInfo.getPayOrderId())) {
                    arguments.putString("payOrderId", smsInfo.getPayOrderId());
                } else {
                    arguments.putString("payOrderId", orderInfo.getPayOrderId());
                }
                arguments.putString("smsCode", code);
                arguments.putString("smsType", smsInfo.getSmsType());
                PayModeBean payModel = new PayModeBean();
                payModel.setPayChannelCode(cardBinCheck.getPayChannelCode());
                payModel.setPayTypeCode(cardBinCheck.getPayTypeCode());
                payModel.setProviderCode(cardBinCheck.getProviderCode());
                payModel.setRcsCode(cardBinCheck.getRcsCode());
                payModel.setQuickAuthId(smsInfo.getQuickAuthId());
                payModel.setQuickPayScene(smsInfo.getQuickPayScene());
                payModel.setPayMoney(payMoney + "");
                arguments.putParcelable("payModeBean", payModel);
                // smsInfo.getSmsInfo() must be non-null; its session id and serial number tie this
                // submit to the SMS that was sent earlier.
                arguments.putString("smsSessionId", smsInfo.getSmsInfo().getSmsSessionId());
                arguments.putString("paySerialNum", smsInfo.getSmsInfo().getPaySerialNum());
                lastSubmitTime = System.currentTimeMillis();//跟踪快捷支付时间
                // Reports the event named by bizTag, which onCreate sets.
                StatisticsReporter.reportEvent(bizTag);
                payPresenter.signQuickPay(arguments);
            }
        } else if (id == IdRes.helpButton) {
            hideKeyboard();
            // A new help window is built on each tap; it loads the remind-message URL and is
            // anchored on the fragment's root view.
            WebViewPopUpWindow helpWindow = new WebViewPopUpWindow(activity);
            helpWindow.loadPage(UrlConfig.getInstance().remindMessageUrl, ResourceHelper.getStringById(PayStringRes.helpTitle));
            helpWindow.showAt(rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This tag is the event name reported on each validated submit.
        bizTag = "sdk2.0-支付-签约提交支付"; //$NON-NLS-1$
        arguments = getArguments();
        cashierBean = arguments.getParcelable("cashierBean");
        payMoney = arguments.getLong("payMoney");
        orderInfo = cashierBean.getOrderInfo();
        // Assumes the account list has at least one entry and that its first entry is an
        // AccountInfoBean.
        accountInfo = (AccountInfoBean) cashierBean.getEppAccountUserInfoList().get(0);
        cardBinCheck = arguments.getParcelable("cardBinCheck");
        smsInfo = arguments.getParcelable("cashierSms");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.bankSmsFragment, container, false);
        interceptClicks(rootView);
        // The local variable shadows the field but refers to the same inflated view.
        View rootView = this.rootView;
        setTitleText(ResourceHelper.getStringById(PayStringRes.smsVerifyTitle));
        activity = (BaseActivity) getActivity();
        tipView = (TextView) rootView.findViewById(IdRes.smsTip);
        String smsSent = ResourceHelper.getStringById(PayStringRes.smsSentTipFormat);
        // If maskPhone is absent, a default masked-phone string from resources is put into the
        // sent-SMS message.
        String phone = PayUtils.getStringOrDefault(arguments, "maskPhone",
                ResourceHelper.getStringById(PayStringRes.defaultMaskPhone));
        tipView.setText(String.format(smsSent, phone));
        smsCodeInput = (EditText) rootView.findViewById(IdRes.smsCodeInput);
        keyboard = new KeyboardPopWindow(getActivity(), smsCodeInput, 3);
        nextButton = (Button) rootView.findViewById(IdRes.sendSmsButton);
        nextButton.setOnClickListener(this);
        submitButton = (Button) rootView.findViewById(IdRes.btnNext);
        submitButton.setOnClickListener(this);
        // Submit starts disabled; SmsCodeWatcher, attached below, receives the text changes in the
        // code field.
        submitButton.setEnabled(false);
        smsCodeInput.addTextChangedListener(textWatcher);
        ruleView = (TextView) rootView.findViewById(IdRes.helpButton);

        ruleView.setOnClickListener(this);
        // The countdown runs on the resend button and starts as soon as the view is built.
        countDownTimer = new ButtonCountDownTimer(nextButton);
        countDownTimer.start();
        // 启动短信监听
        smsReceiver.registerObserver(smsListener);
        payPresenter = new QuickPayRequest();
        payCallback = new SendSmsCallback(this);
        payPresenter.setSmsCallback(payCallback);
        smsCallback = new SignQuickPayListener(this);
        payPresenter.setSignCallback(smsCallback);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (payPresenter != null) {
            RequestManager.getInstance().cancel(payPresenter);
        }
        smsReceiver.unregisterObserver();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // This fragment replaced the title in onCreateView, so as its view goes away the sign-card
        // fragment found by its class-name tag gets its own title back.
        if (getFragmentManager().findFragmentByTag(QPaySignCardFragment.class.getSimpleName()) != null) {
            QPaySignCardFragment fragment = (QPaySignCardFragment) getFragmentManager().findFragmentByTag(QPaySignCardFragment.class.getSimpleName());
            fragment.initTitle();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        hideKeyboard();
        FragmentActivity fragmentActivity = getActivity();
        ResourceHelper.getStringById(PayStringRes.smsPageName);
        // Pairs with the PageTracker.onResume call, which is given the SMS page name.
        PageTracker.onPause(fragmentActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(), ResourceHelper.getStringById(PayStringRes.smsPageName));
        super.onResume();
    }

}
