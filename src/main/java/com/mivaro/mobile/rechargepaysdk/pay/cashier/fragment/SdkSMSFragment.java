/*
 * Runs the SMS verification step of a payment. It takes the order, the chosen channel and the pay
 * response from its arguments, lets the user request a code and submit it, and routes server error
 * codes to toasts or dialogs. onCreate must run first, because it fills cashierInfo, payChannel,
 * paymentResponse, the requester and both callbacks that onCreateView and onClick use. Request
 * fields come from quickPayInfo once it is set, or from the original paymentResponse before that.
 * An SmsObserver is registered when the view is built and unregistered in onDestroy.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.listener.CashierRequester;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.PayChannelInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.SalesModeBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sms.RechargeData;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sms.SmsValidateData;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.pay.PaymentResponse;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.SmsCountDownTimer;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.StringUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsListener;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsObserver;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

import java.util.ArrayList;

public class SdkSMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SdkSMSFragment.class.getSimpleName();
    private Button sendSmsButton, submitButton;
    TextView phoneHintText;
    private TextView helpText;
    EditText smsCodeInput;
    private String inputSmsCode;
    private View rootView;
    SmsCountDownTimer countDownTimer;
    private ArrayList<SalesModeBean> salesModes;
    private SalesModeBean salesMode;
    private CashierResponseInfoBean cashierInfo;
    private BaseActivity activity;
    private long payMoney;
    private PayChannelInfoBean payChannel;
    private PaymentResponse paymentResponse;
    /**
     * Starts null, and while it stays null both requests take their SMS fields from
     * paymentResponse.
     */
    RechargeData quickPayInfo;
    /**
     * Seeded in onCreate from the order info and replaced only by non-empty order ids from later
     * responses, so a blank id never overwrites a known one.
     */
    String payOrderId;
    /**
     * True only when the pay response carries SMS info with a bound phone; it decides whether the
     * countdown starts when the view opens.
     */
    boolean countdownEnabled;
    String payLogTag;
    /**
     * Index into cashierInfo's pay channel list, taken from the checkedModel argument.
     */
    int checkedIndex;

    /**
     * Created with the fragment and given smsListener in onCreateView; onDestroy unregisters it.
     */
    SmsObserver smsObserver = new SmsObserver();
    private SmsListener smsListener = new SmsCodeListener(this);
    private CashierRequester netRequest;
    private ResponseCallback<CashierBean> sendCallback;
    private ResponseCallback<CashierBean> verifyCallback;
    /**
     * Wall-clock time of the latest verify submission, 0 until the first submit.
     */
    long submitStartTime = 0l;

    // 按返回码提示错误：0218、0219只弹toast，其余弹对话框
    void showErrorDialog(String code, String message) {
        // Codes 0206, 0234, 0235 and 0236 show a single-button dialog that cannot be cancelled, so
        // the user must press its button; 0220 shows a single-button dialog that can be cancelled.
        if (!"0218".equals(code) && !"0219".equals(code)) {
            // On confirm, 0206 runs AbortClickListener.
            if ("0206".equals(code)) {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, StringRes.dialog_confirm);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftClickListener(new AbortClickListener(this));
                CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
            } else if ("0220".equals(code)) {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, StringRes.dialog_confirm);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftClickListener(new DismissClickListener(this));
                CustomDialog.showDialog(getFragmentManager(), bundle);
            } else if ("0234".equals(code)) {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, StringRes.dialog_confirm);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftClickListener(new SuccessClickListener(this));
                CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
            } else if (!"0235".equals(code) && !"0236".equals(code)) {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, StringRes.dialog_left_button);
                CustomDialog.setRightButtonText(bundle, StringRes.dialog_right_button);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftClickListener(new FailureClickListener(this));
                CustomDialog.setRightClickListener(new ReturnClickListener(this));
                CustomDialog.showDialog(getFragmentManager(), bundle);
            } else {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, StringRes.dialog_confirm);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftClickListener(new ErrorClickListener(this));
                CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
            }
        } else {
            // 0218 and 0219 only show the message as a toast, with no dialog and no follow-up
            // listener.
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.sms_send_button) {
            TipOverlay.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.sms_sending));
            // Channel fields map onto request keys here (icon to providerCode, code to
            // payTypeCode, name to payChannelCode, description to rcsCode), and the submit branch
            // uses the same mapping.
            Bundle requestData = new Bundle();
            requestData.putString("orderType", cashierInfo.getOrderInfo().getOrderType());
            requestData.putString("providerCode", payChannel.getChannelIcon());
            requestData.putString("payTypeCode", payChannel.getChannelCode());
            requestData.putString("payChannelCode", payChannel.getChannelName());
            requestData.putString("rcsCode", payChannel.getChannelDesc());
            String smsType = "";//短信类型
            String quickPayScene = "";

            // Once quickPayInfo is set, the SMS type, scene and order id come from it; otherwise
            // they come from paymentResponse, and quickPayScene stays empty.
            if (null != quickPayInfo) {

                if (!TextUtils.isEmpty(quickPayInfo.getPayOrderId())) {
                    payOrderId = quickPayInfo.getPayOrderId();
                }
                quickPayScene = quickPayInfo.getQuickPayScene();
                smsType = quickPayInfo.getSmsType();
            } else {

                if (!TextUtils.isEmpty(paymentResponse.getOrderNo())) {
                    payOrderId = paymentResponse.getOrderNo();
                }
                smsType = paymentResponse.getSmsType();
            }

            requestData.putString("smsType", smsType);
            requestData.putString("quickPayScene", quickPayScene);
            requestData.putString("payOrderId", payOrderId);
            requestData.putLong("payMoney", payMoney);
            // Card fields are added only for channels that carry card info.
            if (payChannel.getCardInfo() != null) {
                requestData.putString("quickAuthId", payChannel.getCardInfo().getQuickAuthId());
                requestData.putString("bankName", payChannel.getCardInfo().getBankName());
            }
            if (null != salesMode) {
                // The key is spelled salseMode here and in the submit request, and only the first
                // sales mode chosen in onCreate is sent.
                requestData.putParcelable("salseMode", salesMode);
            }

            // Type 1002 sends the code request, and sendCallback receives the reply parsed as
            // RechargeData.
            netRequest.sendRequestByType(requestData, 1002, sendCallback, RechargeData.class);

        } else if (id == IdRes.sms_submit_button) {
            // The code is trimmed before the checks, so ' 123456 ' is checked and sent as
            // '123456'.
            inputSmsCode = smsCodeInput.getText().toString().trim();
            KeyboardUtil.hideKeyboard(activity);

            // The empty check runs before the format check. Either failure shows a toast and
            // returns before the overlay or any request.
            if (!StringUtils.isNotEmpty(inputSmsCode)) {
                ToastUtils.showToast(StringRes.sms_code_empty);
                return;
            }

            if (!StringUtils.isValidSmsCode(inputSmsCode)) {
                ToastUtils.showToast(ResourceUtils.getString(StringRes.sms_code_invalid));
                return;
            }
            TipOverlay.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.paying));

            Bundle requestData = new Bundle();
            requestData.putString("orderType", cashierInfo.getOrderInfo().getOrderType());
            // Installment and rate are always sent empty from this screen.
            requestData.putString("installment", "");
            requestData.putString("rate", "");
            // The uuid, signature and sign time always come from paymentResponse, even when the
            // SMS fields below come from quickPayInfo.
            requestData.putString("uuidStr", paymentResponse.getUuid());
            requestData.putString("signature", paymentResponse.getSignature());
            requestData.putString("signTime", paymentResponse.getSignTime());
            requestData.putString("rcsCode", payChannel.getChannelDesc());
            if (payChannel.getCardInfo() != null) {
                requestData.putString("quickAuthId", payChannel.getCardInfo().getQuickAuthId());
                requestData.putString("bankName", payChannel.getCardInfo().getBankName());
            }
            requestData.putString("providerCode", payChannel.getChannelIcon());
            requestData.putString("payTypeCode", payChannel.getChannelCode());
            requestData.putString("payChannelCode", payChannel.getChannelName());

            String smsType = "";
            String smsSessionId = "";
            String paySerialNum = "";
            if (null != quickPayInfo) {
                smsType = quickPayInfo.getSmsType();
                // Session id and serial number come from the same source as the SMS type, so the
                // three values always match one another.
                smsSessionId = quickPayInfo.getSmsInfo().getSmsSessionId();
                paySerialNum = quickPayInfo.getSmsInfo().getPaySerialNum();
                if (!TextUtils.isEmpty(quickPayInfo.getPayOrderId())) {
                    payOrderId = quickPayInfo.getPayOrderId();
                }
            } else {
                smsType = paymentResponse.getSmsType();
                smsSessionId = paymentResponse.getSms().getSmsSessionId();
                paySerialNum = paymentResponse.getSms().getPaySerialNum();
                if (!TextUtils.isEmpty(paymentResponse.getOrderNo())) {
                    payOrderId = paymentResponse.getOrderNo();
                }
            }
            requestData.putString("payOrderId", payOrderId);
            requestData.putString("smsType", smsType);
            requestData.putString("smsSessionId", smsSessionId);
            requestData.putString("paySerialNum", paySerialNum);
            requestData.putString("smsCode", inputSmsCode);
            requestData.putLong("payMoney", payMoney);
            if (null != salesMode) {
                requestData.putParcelable("salseMode", salesMode);
            }
            // Stamped just before the request so the measured time covers the network call; the
            // statistics event is logged under payLogTag.
            submitStartTime = System.currentTimeMillis();
            StatisticsReporter.reportEvent(payLogTag);
            // Type 1003 submits the code, and verifyCallback receives the reply parsed as
            // SmsValidateData.
            netRequest.sendRequestByType(requestData, 1003, verifyCallback, SmsValidateData.class);
        } else if (id == IdRes.sms_help_text) {
            // Shows the remindUrl page in a popup anchored on rootView, so onCreateView must
            // already have run.
            WebPopUpWindow webPopUp = new WebPopUpWindow(activity, WindowManager.LayoutParams.WRAP_CONTENT);
            webPopUp.showPage(ServerConfig.getInstance().remindUrl, ResourceUtils.getString(StringRes.sms_help_title));
            webPopUp.show(rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payLogTag = "sdk2.0-充值-短信提交支付";
        // The argument keys match those PaymentCallback puts in its bundle, including the spelling
        // chasierBean.
        checkedIndex = getArguments().getInt("checkedModel");
        paymentResponse = getArguments().getParcelable("paySms");
        cashierInfo = getArguments().getParcelable("chasierBean");
        payOrderId = cashierInfo.getOrderInfo().getPayOrderId();
        // Only the first sales mode is used. A null or empty list leaves salesMode null, and both
        // requests then leave it out.
        salesModes = cashierInfo.getSalesModes();
        if (salesModes != null) {
            if (salesModes.size() > 0) {
                salesMode = salesModes.get(0);
            }
        }
        // checkedIndex must be a valid index into the channel list, or get throws.
        payChannel = cashierInfo.getPayChannels().get(checkedIndex);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        // The requester and both callbacks are built once here and reused for every send and
        // submit, and each callback holds this fragment.
        netRequest = new CashierRequester<>();
        verifyCallback = new SmsValidateCallback(this);
        sendCallback = new RechargeDataCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.sdk_sms_fragment, container, false);
        setTitle(getString(StringRes.sms_check_title));

        //初始化输入短信验证码时的界面
        setClickInterceptor(rootView);
        View root = rootView;
        phoneHintText = (TextView) root.findViewById(IdRes.sms_phone_hint);

        // Setup the info text
        if (null != paymentResponse.getSms()) {
            // The bound number is shown only when the SMS info marks a bound phone and gives a
            // non-empty number; otherwise a fixed placeholder label fills the message. With no SMS
            // info the hint keeps its layout text.
            if (paymentResponse.getSms().isBindingPhone()) {
                if (!TextUtils.isEmpty(paymentResponse.getSms().getBindingPhone())) {
                    phoneHintText.setText(ResourceUtils.getFormattedString(StringRes.sms_sent_to,
                            new Object[]{paymentResponse.getSms().getBindingPhone()}));
                } else {
                    phoneHintText.setText(ResourceUtils.getFormattedString(StringRes.sms_sent_to, new Object[]{"预留手机"}));
                }
            } else {
                phoneHintText.setText(ResourceUtils.getFormattedString(StringRes.sms_sent_to, new Object[]{"预留手机"}));
            }
        }
        countdownEnabled = null != paymentResponse.getSms() && paymentResponse.getSms().isBindingPhone();

        smsCodeInput = (EditText) root.findViewById(IdRes.sms_code_input);
        sendSmsButton = (Button) root.findViewById(IdRes.sms_send_button);
        submitButton = (Button) root.findViewById(IdRes.sms_submit_button);
        helpText = (TextView) root.findViewById(IdRes.sms_help_text);

        sendSmsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        helpText.setOnClickListener(this);

        // The countdown timer is built on sendSmsButton.
        countDownTimer = new SmsCountDownTimer(sendSmsButton);
        try {
            // payMoney is reassigned from the order amount each time the view is created, before
            // the discount comes off, so a rebuilt view does not subtract twice while the amount
            // parses; e.g. an amount of 10000 and a discount of 500 give 9500.
            payMoney = Long.parseLong(cashierInfo.getOrderInfo().getOrderAmount());
        } catch (Exception e) {
            Logger.error("money parse error");
        }
        if (null != salesMode) {
            try {
                long discountMoney = Long.parseLong(salesMode.getAmount());
                payMoney -= discountMoney;
            } catch (Exception e) {
                Logger.error("money parse error");
            }
        }
        // Without a bound phone the countdown is not started here.
        if (countdownEnabled) {
            countDownTimer.start();
        }
        // 注册短信监听
        smsObserver.register(smsListener);

        return rootView;

    }

    @Override
    public void onDestroy() {
        // Unregisters the observer that onCreateView registered, before the base teardown runs.
        smsObserver.unregister();
        super.onDestroy();
    }

}
