/*
 * Shows the SMS verification page of a first quick-pay signing: it displays the masked phone
 * number, starts a resend countdown, and lets the user either request a new code or submit the one
 * entered. onCreateView pulls the cashier response, the card-bin result and the earlier SMS result
 * out of the fragment arguments, and wires a QuickPayRequest to two callbacks. onClick then writes
 * request fields into that same arguments Bundle and passes it to sendTransSms or
 * signQuickPayTrans, so keys written on one click are still there on the next. onDestroy cancels
 * the request and unregisters the SMS observer.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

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
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardPopup;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.utils.SmsCountDownTimer;
import com.mivaro.mobile.transfersdk.pay.common.utils.CodeValidator;
import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.MoneyFormatter;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeListener;
import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeObserverManager;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.request.QuickPayRequest;

import java.util.ArrayList;

public class QPayBankSMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = QPayBankSMSFragment.class.getSimpleName();
    AccountInfoBean accountInfo;
    private CardBinCheck cardBinCheck;
    CashierSendSms sendSms;
    private View rootView;
    private TextView maskPhoneView;
    private BaseActivity activity;
    private Button resendButton;
    private OrderInfoBean orderInfo;
    private CashierResponseInfoBean cashierResponse;
    /** 快捷支付下单发送请求 */
    private QuickPayRequest smsRequest;
    private PayResultCallback payResultCallback;
    String payTitle;

    EditText smsCodeInput;
    private SendSmsCallback sendSmsCallback;
    Button submitButton;
    /**
     * This is the same Bundle object as getArguments(). onClick adds keys to it, so it collects
     * request fields across clicks.
     */
    Bundle arguments;
    SmsCountDownTimer countDownTimer;

    private TextView protocolLink;
    private SafeKeyboardPopup safeKeyboard;

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        // Every click first dismisses the secure keyboard, whichever view was tapped.
        hideSafeKeyboard();

        if (id == ViewIds.resendSmsButton) { // 重新发送短信请求
            TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.sendingSms));
            // 重新获取短信
            if (!TextUtils.isEmpty(sendSms.getSmsCode())) {
                arguments.putString("payOrderId", sendSms.getSmsCode());
            } else {
                arguments.putString("payOrderId", orderInfo.getOrderNumber());
            }
            smsRequest.sendTransSms(arguments);

        } else if (id == ViewIds.submitSmsButton) { // 提交短信请求
            String smsCodeString = smsCodeInput.getText().toString().trim();

            // The rule is read from the arguments and falls back to an empty string when the key
            // is absent.
            String phoneValidateCodeRule = MoneyFormatter.getString(arguments, "phoneValidateCodeRule", "");

            // Two checks run in order: the general code check, then the per-order rule. Each
            // failure shows its own toast and returns before any request is sent.
            if (!CodeValidator.isValidCode(smsCodeString)) {
                ToastUtils.show(StringRes.smsCodeInvalid);
                return;
            }

            if (!MoneyFormatter.matchesRule(smsCodeString, phoneValidateCodeRule)) {
                ToastUtils.show(StringRes.smsCodeRuleMismatch);
                return;
            }

            InputUtils.hideSoftInput(activity);
            // 签约快捷支付
            TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.submittingPay));
            if (!TextUtils.isEmpty(sendSms.getSmsCode())) {
                arguments.putString("payOrderId", sendSms.getSmsCode());
            } else {
                arguments.putString("payOrderId", orderInfo.getOrderNumber());
            }
            arguments.putString("smsCode", smsCodeString);
            AppLog.logDebugWithTag("smsCode", smsCodeString);
            arguments.putString("smsType", sendSms.getSmsPhone());
            // Only the first sales mode is used, copied field by field into a PayModeBean. With a
            // null or empty list only the card entry below goes out, so payModes holds one or two
            // entries.
            ArrayList<SalesModeBean> salesModes = cashierResponse.getSalesModes();
            ArrayList<PayModeBean> payModes = new ArrayList<PayModeBean>();
            SalesModeBean salesMode = null;
            if (salesModes != null && salesModes.size() > 0) {
                salesMode = salesModes.get(0);
                PayModeBean salesModeEntry = new PayModeBean();
                salesModeEntry.setBankCardType(salesMode.getBankCardType());
                salesModeEntry.setBankName(salesMode.getBankName());
                salesModeEntry.setCardNo(salesMode.getCardNo());
                salesModeEntry.setCardType(salesMode.getCardType());
                salesModeEntry.setPayMode(salesMode.getPayMode());
                salesModeEntry.setValidDate(salesMode.getValidDate());
                salesModeEntry.setPayAmount(salesMode.getPayAmount());
                payModes.add(salesModeEntry);
            }
            // The second entry is filled from the card-bin result and the earlier SMS result, and
            // it is added on every submit.
            PayModeBean cardBinCheckBean = new PayModeBean();
            cardBinCheckBean.setBankName(cardBinCheck.getBankLogo());
            cardBinCheckBean.setCardNo(cardBinCheck.getMerchantNo());
            cardBinCheckBean.setCardType(cardBinCheck.getCardType());
            cardBinCheckBean.setValidDate(cardBinCheck.getCardKind());
            cardBinCheckBean.setCvv(sendSms.getSmsTitle());
            cardBinCheckBean.setPhone(sendSms.getSmsTip());
            // The card entry's pay mode is the order status minus the first sales mode's pay mode,
            // both parsed as integers. For example, status "100" and sales pay mode "30" give
            // "70". With no sales mode it is the status itself. A non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            int payMode = 0;
            if (salesMode != null) {
                payMode = Integer.valueOf(orderInfo.getOrderStatus()) - Integer.valueOf(salesMode.getPayMode());
            } else {
                payMode = Integer.valueOf(orderInfo.getOrderStatus());
            }
            cardBinCheckBean.setPayMode(payMode + "");
            payModes.add(cardBinCheckBean);
            arguments.putParcelableArrayList("payMode", payModes);
            // getSmsInfo() must be non-null here, since both the session id and the serial number
            // are read from it.
            arguments.putString("smsSessionId", sendSms.getSmsInfo().getSmsSessionId());
            arguments.putString("paySerialNum", sendSms.getSmsInfo().getPaySerialNum());
            // Stores the submit time just before the statistics event and the request go out.
            lastSubmitTime = System.currentTimeMillis();
            StatisticsReporter.reportEvent(payTitle);
            smsRequest.signQuickPayTrans(arguments);
        } else if (id == ViewIds.protocolLink) { // 代扣协议
            // Shows the configured remindUrl in a popup anchored at the bottom of this fragment's
            // root view.
            WebPopUpWindow webPopUp = new WebPopUpWindow(activity, -2);
            webPopUp.showPage(PayConfig.getInstance().remindUrl, ResourceUtils.getString(StringRes.protocolTitle));
            webPopUp.showAtBottom(rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This string is reported as the statistics event name on each submit.
        payTitle = "sdk2.0-转账-签约提交支付";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.qpaySmsFragment, container, false);
        interceptClicks(rootView);
        View root = rootView;
        showActivityTitle(ResourceUtils.getString(StringRes.smsPageTitle));

        // The cast requires the host activity to be a BaseActivity.
        activity = (BaseActivity) getActivity();
        // 开始初始化，一些通用的数据
        Bundle arguments = getArguments();
        this.arguments = arguments;
        // The arguments must hold "cashierBean" with order info and at least one account info,
        // because get(0) fails on an empty list.
        cashierResponse = arguments.getParcelable("cashierBean");

        orderInfo = cashierResponse.getOrderInfo(); // 订单信息
        accountInfo = cashierResponse.getAccountInfos().get(0);// 余额账户信息
        cardBinCheck = arguments.getParcelable("cardBinCheck");
        sendSms = arguments.getParcelable("cashierSms"); // 这里是签约短信的请求结果

        maskPhoneView = (TextView) root.findViewById(ViewIds.maskPhoneText);
        String hidePhoneFormat = ResourceUtils.getString(StringRes.maskPhoneFormat);
        // Falls back to a default string resource when "maskPhone" is missing, then fills the
        // value into the format string.
        String phoneString = MoneyFormatter.getString(arguments, "maskPhone", getString(StringRes.defaultMaskPhone));
        String formatPhone = String.format(hidePhoneFormat, phoneString);
        maskPhoneView.setText(formatPhone);

        // 提交短信部分
        smsCodeInput = (EditText) root.findViewById(ViewIds.smsCodeInput);
        // 安全键盘
        safeKeyboard = new SafeKeyboardPopup(getActivity(), smsCodeInput, 3);
        resendButton = (Button) root.findViewById(ViewIds.resendSmsButton);
        resendButton.setOnClickListener(this);

        submitButton = (Button) root.findViewById(ViewIds.submitSmsButton);
        submitButton.setOnClickListener(this);
        // The submit button starts disabled. The watcher added next is attached to the code input.
        submitButton.setEnabled(false);

        smsCodeInput.addTextChangedListener(textWatcher);

        protocolLink = (TextView) root.findViewById(ViewIds.protocolLink);
        protocolLink.setOnClickListener(this);

        // 初始化短信验证码倒计时
        countDownTimer = new SmsCountDownTimer(resendButton);
        // The countdown starts as soon as the view is built, because the arguments already carry
        // the result of the first signing SMS.
        countDownTimer.start();
        smsObserver.registerObserver(smsCodeListener);

        // Both callbacks receive this fragment. Requests are only issued from onClick, which runs
        // after this wiring is done.
        smsRequest = new QuickPayRequest();
        sendSmsCallback = new SendSmsCallback(this);
        smsRequest.setSmsCallback(sendSmsCallback);
        payResultCallback = new PayResultCallback(this);
        smsRequest.setUserInfoCallback(payResultCallback);

        return rootView;
    }

    /**
     * Field initializers run at construction, so the observer, listener and watcher exist before
     * onCreateView uses them, even though they are declared below it.
     */
    SmsCodeObserverManager smsObserver = new SmsCodeObserverManager();
    SmsCodeListener smsCodeListener = new SmsCodeRecognizedListener(this);
    long lastSubmitTime = 0L;
    TextWatcher textWatcher = new SmsCodeTextWatcher(this);

    @Override
    public void onDestroy() {
        // smsRequest stays null if onCreateView never ran, hence the check. smsObserver is created
        // at construction and needs no check.
        if (smsRequest != null) {
            RequestManager.getInstance().cancelRequests(smsRequest);
        }
        smsObserver.unregisterObserver();
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        // When this view is torn down and the card-signing fragment is still in the manager, that
        // fragment's showTip is called.
        if (getFragmentManager().findFragmentByTag(QPaySignCardFragment.class.getSimpleName()) != null) {
            ((QPaySignCardFragment) getFragmentManager().findFragmentByTag(QPaySignCardFragment.class.getSimpleName())).showTip();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Closes the secure keyboard so it does not stay open while the page is paused.
        hideSafeKeyboard();
        FragmentActivity activity = getActivity();
        ResourceUtils.getString(StringRes.smsPageStatName);
        PageTracker.onPause(activity);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Pairs with PageTracker.onPause and uses the same page-name resource.
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.smsPageStatName));
        super.onResume();
    }

    private void hideSafeKeyboard() {
        // safeKeyboard is null until onCreateView has run.
        if (safeKeyboard != null) {
            safeKeyboard.dismiss();
        }
    }
}
