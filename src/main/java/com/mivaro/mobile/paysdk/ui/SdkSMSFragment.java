/*
 * Runs the SMS verification step of a payment. The user can resend a code, submit a code to pay,
 * or open a popup to switch pay mode. Both network actions build a Bundle from the shared
 * CashierPrepareResponseBean and CashierPayment singletons and pass it to one SmsRequestSender
 * with its own request code and callback. onCreate must run before any click, because it fills
 * arguments, payModeStamp, smsRequester and the two callbacks that onClick reads. onCreateView may
 * start the resend countdown and registers a listener that onDestroy unregisters.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.mivaro.mobile.paysdk.config.PayConstants;
import com.mivaro.mobile.paysdk.core.net.ResponseCallback;
import com.mivaro.mobile.paysdk.model.payment.CashierPaySmsBean;
import com.mivaro.mobile.paysdk.model.payment.CashierPayment;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.model.sdk.EppAccountStampBean;
import com.mivaro.mobile.paysdk.model.sms.SdkSendSmsBean;
import com.mivaro.mobile.paysdk.model.smspay.CashierSmsPay;
import com.mivaro.mobile.paysdk.ui.request.sms.SmsRequestFlow;
import com.mivaro.mobile.paysdk.ui.request.sms.SmsRequestSender;
import com.mivaro.mobile.paysdk.util.ActivityKeyboardHelper;
import com.mivaro.mobile.paysdk.util.ResourceUtils;
import com.mivaro.mobile.paysdk.util.SmsCountDownTimer;
import com.mivaro.mobile.paysdk.util.StringChecks;
import com.mivaro.mobile.paysdk.util.ToastUtils;
import com.mivaro.mobile.paysdk.util.callback.CallbackRegistry;
import com.mivaro.mobile.paysdk.util.callback.RequestLauncher;
import com.mivaro.mobile.paysdk.view.KeyInterceptor;
import com.mivaro.mobile.paysdk.view.PopupDialog;

/**
 * SDK验证码界面
 */
public class SdkSMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SdkSMSFragment.class.getSimpleName();
    Bundle arguments;
    private CashierPrepareResponseBean prepareResponse;
    private EppAccountStampBean payModeStamp;
    private View rootView;
    private BaseActivity activity;
    /**
     * Holds the code as read from the input at the moment confirm is tapped.
     */
    private String smsCode;
    TextView phoneHint;
    EditText smsCodeInput;
    private Button resendButton;
    private Button confirmButton;
    /**
     * Read in onClick: when non-null, its session id is used for payment ahead of the one in
     * CashierPayment's SMS info.
     */
    SdkSendSmsBean sendSmsBean;

    /**
     * Cached in onCreate so the switch popup can be capped at four fifths of the display height.
     */
    private int screenHeight;
    private TextView channelSwitchView;
    SmsCountDownTimer countDownTimer;
    /**
     * Registers smsListener in onCreateView and is cleared in onDestroy.
     */
    CallbackRegistry callbackHolder = new CallbackRegistry();
    private RequestLauncher smsListener = new LoadPrePageTask(this);

    /**
     * Index into the prepare response's pay mode list, taken from the "checkedModel" argument.
     */
    int checkedIndex;

    /**
     * One sender serves both the resend request (code 3) and the pay request (code 4).
     */
    SmsRequestSender smsRequester;
    private ResponseCallback<CashierSmsPay> smsPayCallback;
    private ResponseCallback<SdkSendSmsBean> sendSmsCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // Bundle.getInt returns 0 for a missing key, so without "checkedModel" the first pay mode
        // is used.
        checkedIndex = arguments.getInt("checkedModel");
        if (arguments.getBoolean("sendSmsCodeSucces")) {
            ToastUtils.showRes(StringIds.smsSent);
        }
        activity = (BaseActivity) getActivity();
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        prepareResponse = CashierPrepareResponseBean.getInstance();
        // The index must lie within the list, or get throws IndexOutOfBoundsException before any
        // view exists.
        payModeStamp = prepareResponse.getPayModeStamp().get(checkedIndex);
        smsRequester = new SmsRequestFlow<>();
        // Created once per fragment instance; smsPayCallback receives the pay result and
        // sendSmsCallback receives the resend result.
        smsPayCallback = new ChapterItemClickListener(this);
        sendSmsCallback = new ChargeWebViewClient(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.sdkSmsFragment, container, false);
        setTitleText(getString(StringIds.smsTitle));
        setLoggingClickListener(rootView);
        activity = (BaseActivity) getActivity();
        initFindViewById(rootView);
        // The timer is bound to resendButton, so initFindViewById must have run first; it starts
        // only when the caller reports the first send succeeded.
        countDownTimer = new SmsCountDownTimer(resendButton);
        if (arguments.getBoolean("sendSmsCodeSucces")) {
            countDownTimer.start();
        }
        callbackHolder.register(smsListener);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.resendButton) {// 重发验证码
            KeyInterceptor.getInstance().show(getActivity(), ResourceUtils.getString(StringIds.sendingSms));
            Bundle requestParams = new Bundle();
            // smsType is added only when SMS info exists; otherwise the key is absent from the
            // request.
            CashierPaySmsBean resendSmsInfo = CashierPayment.getInstance().getSmsInfo();
            if (resendSmsInfo != null) {
                requestParams.putString("smsType", resendSmsInfo.getSmsType());
            }
            // Order identifiers are sent only when order info is present, and then all three
            // together.
            if (CashierPrepareResponseBean.getInstance().getOrderInfo() != null) {
                requestParams.putString("tradeOrderId", CashierPrepareResponseBean.getInstance().getOrderInfo().getTradeOrderId());
                requestParams.putString("payOrderId", CashierPrepareResponseBean.getInstance().getOrderInfo().getPayOrderId());
                requestParams.putString("orderType", CashierPrepareResponseBean.getInstance().getOrderInfo().getOrderType());
            }
            if (CashierPrepareResponseBean.getInstance().getPayModeStamp() != null) {
                // Looks up the pay mode again through the argument index, which is the same index
                // stored in checkedIndex.
                requestParams.putString("payMode", CashierPrepareResponseBean.getInstance().getPayModeStamp().get(arguments.getInt("checkedModel")).getPayMode());
            }
            // Case-sensitive match: only a QuickPay mode adds authPK and bankRescId from its
            // quick-pay stamp.
            if (payModeStamp != null && payModeStamp.getPayMode().equals("QuickPay")) {
                requestParams.putString("authPK", payModeStamp.getQpayStamp().getAuthPK());
                requestParams.putString("bankRescId", payModeStamp.getQpayStamp().getBankRescId());
            }
            // The response is parsed as SdkSendSmsBean and handed to sendSmsCallback.
            smsRequester.sendRequest(requestParams, 3, sendSmsCallback, SdkSendSmsBean.class);
        } else if (viewId == ResourceIds.confirmButton) {
            smsCode = smsCodeInput.getText().toString();
            // The keyboard is hidden before validation, so it closes whether or not the code
            // passes.
            ActivityKeyboardHelper.hideKeyboard(activity);
            // Only a code accepted by StringChecks sends a request; otherwise a toast is shown and
            // nothing is sent.
            if (StringChecks.isValidSmsCode(smsCode)) {
                KeyInterceptor.getInstance().show(getActivity(), ResourceUtils.getString(StringIds.paying));
                Bundle payParams = new Bundle();

                if (CashierPrepareResponseBean.getInstance().getOrderInfo() != null) {
                    payParams.putString("payOrderId", CashierPrepareResponseBean.getInstance().getOrderInfo().getPayOrderId());
                    payParams.putString("tradeOrderId", CashierPrepareResponseBean.getInstance().getOrderInfo().getTradeOrderId());
                    payParams.putString("orderType", CashierPrepareResponseBean.getInstance().getOrderInfo().getOrderType());
                }
                if (CashierPrepareResponseBean.getInstance().getPayModeStamp() != null) {
                    payParams.putString("payMode", CashierPrepareResponseBean.getInstance().getPayModeStamp().get(arguments.getInt("checkedModel")).getPayMode());
                }
                payParams.putString("smsValideCode", smsCode);
                payParams.putString("securityStr", CashierPayment.getInstance().getSecurityStr());
                // Session id source, in order: sendSmsBean's data if set, else CashierPayment's
                // SMS info if present, else the empty string.
                String smsSessionId = "";
                if (sendSmsBean != null) {
                    smsSessionId = sendSmsBean.getData().getSmsSessionId();
                } else {
                    if (CashierPayment.getInstance().getSmsInfo() != null) {
                        smsSessionId = CashierPayment.getInstance().getSmsInfo().getSmsSessionId();
                    }
                }
                payParams.putString("smsSessionId", smsSessionId);
                if (payModeStamp != null && payModeStamp.getPayMode().equals("QuickPay")) {
                    payParams.putString("authPK", payModeStamp.getQpayStamp().getAuthPK());
                    payParams.putString("bankRescId", payModeStamp.getQpayStamp().getBankRescId());
                }
                // The response is parsed as CashierSmsPay and handed to smsPayCallback.
                smsRequester.sendRequest(payParams, 4, smsPayCallback, CashierSmsPay.class);
            } else {
                ToastUtils.showText(ResourceUtils.getString(StringIds.invalidSmsCode));
            }
        } else if (viewId == ResourceIds.switchPayModeText) {// 更换支付方式
            // maxHeight is static, so it applies to every later PopupDialog. Multiplying before
            // dividing keeps integer precision: a 1920 px screen gives 1536.
            PopupDialog.maxHeight = screenHeight * 4 / 5;
            PopupDialog popup = new PopupDialog(activity, ViewGroup.LayoutParams.WRAP_CONTENT);
            CashierPaySmsBean smsInfo = CashierPayment.getInstance().getSmsInfo();
            // Defaults to the quick-pay channel. EPP type selects EPP; SDK type selects quick-pay
            // for QuickPay (any case) and EPP otherwise. Any other type, or no SMS info, keeps the
            // default.
            String payId = PayConstants.QPAY_CHANNEL_ID;
            if (smsInfo != null) {
                if (smsInfo.getSmsType().equals("EPP")) {
                    payId = PayConstants.EPP_CHANNEL_ID;
                } else if (smsInfo.getSmsType().equals("SDK")) {
                    if (payModeStamp.getPayMode().equalsIgnoreCase("QuickPay")) {
                        payId = PayConstants.QPAY_CHANNEL_ID;
                    } else {
                        payId = PayConstants.EPP_CHANNEL_ID;
                    }
                }
            }
            popup.setContent(payId, ResourceUtils.getString(StringIds.switchPayModeTitle));
            popup.display(rootView);
        }
    }

    /**
     * Binds views, fills the phone hint, and routes all three clickable views to this fragment's
     * onClick, which dispatches by id.
     */
    private void initFindViewById(View view) {
        phoneHint = (TextView) view.findViewById(ResourceIds.phoneHintText);
        // The masked phone is shown only when sending succeeded and the mask is non-empty; every
        // other case uses the same fixed placeholder text.
        if (CashierPayment.getInstance().isSendSmsCodeSucces()) {
            if (!TextUtils.isEmpty(CashierPayment.getInstance().getSmsInfo().getMaskPhone())) {
                phoneHint.setText(ResourceUtils.getFormattedString(StringIds.smsPhoneHint, CashierPayment.getInstance().getSmsInfo().getMaskPhone()));
            } else {
                phoneHint.setText(ResourceUtils.getFormattedString(StringIds.smsPhoneHint, "\u9884\u7559\u624b\u673a"));
            }
        } else {
            phoneHint.setText(ResourceUtils.getFormattedString(StringIds.smsPhoneHint, "\u9884\u7559\u624b\u673a"));
        }
        smsCodeInput = (EditText) view.findViewById(ResourceIds.smsCodeInput);
        resendButton = (Button) view.findViewById(ResourceIds.resendButton);
        confirmButton = (Button) view.findViewById(ResourceIds.confirmButton);
        channelSwitchView = (TextView) view.findViewById(ResourceIds.switchPayModeText);
        resendButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        channelSwitchView.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This fragment set the SMS title in onCreateView, so the bind-phone title is restored
        // when that fragment is still in the manager.
        if (getFragmentManager().findFragmentByTag(EppBindPhoneFragment.TAG) != null) {
            setTitleText(getString(StringIds.bindPhoneTitle));
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onCreateView before the base teardown runs.
        callbackHolder.unregister();
        super.onDestroy();
    }
}
