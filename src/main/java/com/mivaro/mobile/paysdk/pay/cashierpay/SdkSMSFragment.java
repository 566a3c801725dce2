/*
 * Provides the SMS-verified payment step of the cashier: it shows where the code was sent, lets
 * the user request a new code (request 1002) and submit the code to pay (request 1003). onCreate
 * pulls the payment response, cashier bean, chosen pay channel, installment, password and amount
 * from the fragment arguments. onClick builds each request bundle from these fields. When
 * smsResponse is non-null, its SMS type, session data and order id are used in place of those from
 * paymentResponse. putSalesExtras adds the promotion data that both requests carry. The countdown
 * and SMS observer start only when the payment response reports a sent SMS, and onDestroy
 * unregisters the observer.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.security.cert.CertManager;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.activation.EppBindPhoneFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay.SmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PaymentRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ButtonCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PreferenceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsVerifyCodeReader;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.WebViewPopUpWindow;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager.RestitutionManager;

import java.util.ArrayList;

public class SdkSMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SdkSMSFragment.class.getSimpleName();

    /**
     * Starts as the order's payOrderId and is overwritten by any non-empty payOrderId from
     * smsResponse or paymentResponse each time a request is built, so later requests carry the
     * newest id.
     */
    String payOrderId;
    CashierResponseInfoBean cashierBean;

    private CashierBaseRequest request;
    private View rootView;

    ButtonCountDownTimer countdown;
    BaseActivity activity;
    EditText codeEdit;
    private String smsCode;


    private TextView agreementLink;
    private Button nextButton;
    private Button sendButton;
    private ResultCallback<PayResponse> payCallback;
    private ResultCallback<PayResponse> sendCallback;
    private KeyboardPopWindow keyboard;

    /**
     * While this is null, onClick takes SMS type, session data and order id from paymentResponse;
     * once it is non-null, it is read instead.
     */
    SmsResponseInfo smsResponse;
    private PaymentResponse paymentResponse;
    private String installment;
    String reportTag;
    /**
     * Index into the cashier bean's pay-mode list, selecting the channel the user chose.
     */
    int checkedModel;
    private Promotion promotion;
    private PayChannelInfoBean payChannel;
    boolean smsSendStatus;

    TextView tipView;
    private String maskPhone;
    long payMoney;
    private String simplePass;

    SmsVerifyCodeReader smsReader=new SmsVerifyCodeReader();

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == IdRes.smsSendButton) {
            keyboard.hide();
            FullScreenTip.getInstance().showWithMessage(this.getActivity(), ResourceHelper.getStringById(PayStringRes.loadingSendSms));
            //获取短信验证码
            Bundle bundle = new Bundle();
            // The channel identifiers come from payChannel, which onCreate looked up by
            // checkedModel.
            bundle.putString("orderType",cashierBean.getOrderInfo().getOrderType());
            bundle.putString("providerCode", payChannel.getProviderCode());
            bundle.putString("payTypeCode", payChannel.getPayTypeCode());
            bundle.putString("payChannelCode", payChannel.getPayChannelCode());
            bundle.putString("rcsCode", payChannel.getRcsCode());
            // Only smsResponse supplies quickPayScene, so with smsResponse null the key is still
            // sent, as an empty string.
            String payScene = "";
            String smsType = "";
            if (smsResponse != null) {
                // A blank payOrderId in the response keeps the current one. The field itself is
                // updated, so a new id also carries into the later submit request.
                if (!TextUtils.isEmpty(smsResponse.getPayOrderId())) {
                    payOrderId = smsResponse.getPayOrderId();
                }
                payScene = smsResponse.getQuickPayScene();
                smsType = smsResponse.getSmsType();
            } else {
                // paymentResponse must be non-null here. It is read from the arguments in
                // onCreate, and onCreateView already dereferences it.
                if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                    payOrderId = paymentResponse.getPayOrderId();
                }
                smsType = paymentResponse.getSmsType();
            }
            bundle.putString("smsType", smsType);
            bundle.putString("quickPayScene", payScene);
            bundle.putString("payOrderId", payOrderId);
            bundle.putLong("payMoney", payMoney);

            // quickAuthId and bankName are sent only for channels with a quick-pay stamp;
            // otherwise both keys are absent. The submit branch follows the same rule.
            if (payChannel.getQpayStamp() != null) {
                bundle.putString("quickAuthId", payChannel.getQpayStamp().getQuikAuthId());
                bundle.putString("bankName", payChannel.getQpayStamp().getBankName());
            }
            putSalesExtras(bundle);
            // Sales extras may add salesModeStamp, selectedCoupons and coupondsSalses before the
            // request is sent. The SmsResponseInfo result is delivered to sendCallback.
            request.sendRequest(bundle, 1002, sendCallback, SmsResponseInfo.class);

        } else if (vId == IdRes.smsSubmitButton) {
            keyboard.hide();
            // Trimmed before checking, so surrounding spaces neither fail validation nor get sent.
            // Both the pop-up keyboard and the system soft keyboard are hidden before any toast or
            // request.
            smsCode = codeEdit.getText().toString().trim();
            PayCommonUtils.hideKeyboard(activity);

            //验证验证码
            if (!PwdRuleUtils.isNotEmpty(smsCode)) {
                ToastUtils.showToast(PayStringRes.smsCodeRequired);
            } else if (PwdRuleUtils.isValidSmsCode(smsCode)) {
                // Only a non-empty code that passes isValidSmsCode reaches here. Empty input shows
                // the code-required toast, and any other input shows the invalid-code toast.
                FullScreenTip.getInstance().showWithMessage(this.getActivity(), ResourceHelper.getStringById(PayStringRes.loadingSubmit));
                Bundle bundle = new Bundle();
                bundle.putString("orderType", cashierBean.getOrderInfo().getOrderType());
                bundle.putString("installment", installment);
                // uuidStr, signature and signTime always come from the first payment response,
                // even when a later smsResponse exists.
                bundle.putString("uuidStr", paymentResponse.getUuidStr());
                bundle.putString("signature", paymentResponse.getSignature());
                bundle.putString("signTime", paymentResponse.getSignTime());
                bundle.putString("rcsCode", payChannel.getRcsCode());
                bundle.putString("simplePass", simplePass);
                if (payChannel.getQpayStamp() != null) {
                    bundle.putString("quickAuthId", payChannel.getQpayStamp().getQuikAuthId());
                    bundle.putString("bankName", payChannel.getQpayStamp().getBankName());
                }
                bundle.putString("providerCode", payChannel.getProviderCode());
                bundle.putString("payTypeCode", payChannel.getPayTypeCode());
                boolean isBalancePay = false;
                // Balance pay is detected by an exact match on EPP_BALANCE. equals is called on
                // getPayTypeCode(), so that value must be non-null.
                if (payChannel.getPayTypeCode().equals("EPP_BALANCE")) {
                    isBalancePay = true;
                }
                bundle.putString("payChannelCode", payChannel.getPayChannelCode());
                String type="";
                String sessionId="";
                String serialNum="";
                if (smsResponse != null) {
                    type=smsResponse.getSmsType();
                    // In this branch smsResponse's smsInfo must be non-null. The paymentResponse
                    // branch below checks smsInfo and keeps empty strings when it is missing.
                    sessionId=smsResponse.getSmsInfo().getSmsSessionId();
                    serialNum=smsResponse.getSmsInfo().getPaySerialNum();
                    if (!TextUtils.isEmpty(smsResponse.getPayOrderId())) {
                        payOrderId = smsResponse.getPayOrderId();
                    }
                } else {
                    type=paymentResponse.getSmsType();
                    if (paymentResponse.getSmsInfo() != null) {
                        sessionId=paymentResponse.getSmsInfo().getSmsSessionId();
                        serialNum=paymentResponse.getSmsInfo().getPaySerialNum();
                    }

                    if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                        payOrderId = paymentResponse.getPayOrderId();
                    }
                }
                bundle.putString("payOrderId",  payOrderId);
                bundle.putString("smsType", type);
                bundle.putString("smsSessionId", sessionId);
                bundle.putString("paySerialNum", serialNum);
                bundle.putString("smsCode", smsCode);
                bundle.putLong("payMoney", payMoney);
                // needCert is always sent. The signing extras are added only when the cashier
                // needs a certificate, findInstalledCertSn returns a non-empty sn from the
                // cashier's serial-number list, and the channel is balance pay. That method must
                // not return null, since equals is called on its result.
                bundle.putBoolean("needCert",cashierBean.getSecurity().isNeedCert());
                if(cashierBean.getSecurity().isNeedCert()){
                    String[] cerSeriNum=cashierBean.getSecurity().getCerSeirlNumberList();
                    String sn= PayCommonUtils.findInstalledCertSn(this.getActivity(),cerSeriNum);
                    if(!sn.equals("")&&isBalancePay){
                        bundle.putBoolean("isNeedCert", true);
                        bundle.putString("sn", sn);
                        // The signature is made over the fixed text "test" with the found
                        // certificate, using SHA-1 and PKCS#1, the same as
                        // ScapSmsFragment.buildSignedArguments.
                        String signData="test";
                        bundle.putString("signData", signData);
                        String signValue= CertManager.sign(this.getActivity(), "CERT_PIN_PLACEHOLDER",signData,sn, cfca.mobile.param.HashType.HASH_SHA1 , cfca.mobile.param.SignType.SIGN_PKCS1);
                        bundle.putString("signValue", signValue);
                    }
                }
                putSalesExtras(bundle);
                // paySendTime is stamped just before sending, so it marks when request 1003 left.
                // The reported event name is reportTag, set in onCreate.
                paySendTime=System.currentTimeMillis();
                StatisticsReporter.reportEvent(reportTag);
                // The pay result is parsed as SmsAndPayResponse and handed to payCallback.
                request.sendRequest(bundle, 1003, payCallback, SmsAndPayResponse.class);

            } else {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.smsCodeInvalid));
            }

        } else if (vId == IdRes.smsRemindLink) {
            keyboard.hide();
            WebViewPopUpWindow dialog = new WebViewPopUpWindow(activity);
            dialog.loadPage(UrlConfig.getInstance().remindMessageUrl, ResourceHelper.getStringById(PayStringRes.remindDialogTitle));
            dialog.showAt(rootView);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportTag="sdk2.0-支付-短信提交支付";
        // The cashier bean is read under the key chasierBean exactly as spelled. A caller using
        // any other key leaves it null, and the payOrderId line then throws.
        installment=getArguments().getString("installment");
        checkedModel=getArguments().getInt("checkedModel");
        paymentResponse=getArguments().getParcelable("paySms");
        simplePass=getArguments().getString("simplePass");
        cashierBean=getArguments().getParcelable("chasierBean");
        payOrderId=cashierBean.getOrderInfo().getPayOrderId();
        // payMoney is 0 when the key is missing, as Bundle.getLong defaults to 0, and that value
        // is then sent in both requests.
        payMoney=getArguments().getLong("payMoney");
        // checkedModel defaults to 0, so a missing key picks the first pay mode. The cast requires
        // the selected entry to be a PayChannelInfoBean.
        payChannel=(PayChannelInfoBean) cashierBean.getPayModeStamp().get(checkedModel);
        // The promotion is the channel's own, replaced by the rxf promotion for EPP_CREDITPAYMENT
        // channels that have one. With neither, it stays null and putSalesExtras adds nothing.
        if (payChannel.getPromotion() != null) {
            promotion = payChannel.getPromotion();
        }
        if("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode()) && payChannel.getRxfPromotion()!=null){
            promotion=payChannel.getRxfPromotion();
        }
        activity = (BaseActivity) getActivity();
        // The request service and both callbacks are created once per fragment, and each callback
        // is given this fragment.
        request = new PaymentRequest<>();
        payCallback = new SdkSmsPayCallback(this);
        sendCallback = new SdkSmsSendCallback(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.smsVerifyFragment, container, false);
        setTitleText(this.getString(PayStringRes.smsTitle));
        interceptClicks(rootView);
        tipView = (TextView) rootView.findViewById(IdRes.smsTipText);

        maskPhone = ResourceHelper.getStringById(PayStringRes.defaultPhoneMask);
        // The phone mask comes from paymentResponse's smsInfo when present and non-empty,
        // otherwise from the default mask text.
        if (paymentResponse.getSmsInfo() != null && !TextUtils.isEmpty(paymentResponse.getSmsInfo().getHidePhone())) {
            maskPhone = paymentResponse.getSmsInfo().getHidePhone();
        }
        tipView.setText(ResourceHelper.getStringWithArgs(PayStringRes.smsSentTip, maskPhone));

        // smsSendStatus is false when smsInfo is null, so the countdown and SMS observer start
        // only when the payment response reports a sent SMS.
        smsSendStatus = paymentResponse.getSmsInfo() != null && paymentResponse.getSmsInfo().isSendSmsStatus();
        codeEdit = (EditText) rootView.findViewById(IdRes.smsCodeEdit);
        keyboard=new KeyboardPopWindow(getActivity(),codeEdit,3);

        sendButton = (Button) rootView.findViewById(IdRes.smsSendButton);
        nextButton = (Button) rootView.findViewById(IdRes.smsSubmitButton);
        agreementLink = (TextView) rootView.findViewById(IdRes.smsRemindLink);
        sendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);

        countdown = new ButtonCountDownTimer(sendButton);
        if(smsSendStatus){
            countdown.start();
            // smsListener is a field initialiser, and those run when the fragment is constructed,
            // so it is already set here even though it is declared further down.
            smsReader.registerObserver(smsListener);
        }


        return rootView;
    }

    private void putSalesExtras(Bundle bundle) {
        if (promotion != null) {
            // Sales entries are filtered to the current installment by filterSalesByInstalment
            // before being sent.
            bundle.putParcelableArrayList("salesModeStamp", PayCommonUtils.filterSalesByInstalment(promotion.getEppSalesInfoV2(), installment));
        }
        if (promotion != null && promotion.getEppCouponsInfo() != null && promotion.getEppCouponsInfo().getCouponsInfo() != null) {
            bundle.putParcelableArrayList("selectedCoupons", promotion.getEppCouponsInfo().getCouponsInfo());
        }
        // rxfPromotion is true only for EPP_CREDITPAYMENT channels whose promotion has at least
        // one couponInfos entry. A credit channel with two coupon entries qualifies, and a balance
        // channel never does.
        boolean rxfPromotion = false;
        if (!"EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode())) {
            rxfPromotion = false;
        } else if (promotion != null && promotion.getCouponInfos() != null && promotion.getCouponInfos().size() > 0) {
            rxfPromotion = true;
        }
        // sdkSwitch defaults to true when unset, so these coupons are sent unless false is stored.
        // Only entries whose installment period equals installment are kept: with installment "3",
        // only entries with period "3" are kept. installment must be non-null, since equals is
        // called on it. An empty list is still sent when nothing matches.
        if (PreferenceHelper.getBooleanPref(PayContext.getApplication(), "sdkSwitch", true) && rxfPromotion) {
            ArrayList<CoupondsSalse> couponInfos = new ArrayList<>();
            for (CoupondsSalse coupondsSalse : promotion.getCouponInfos()) {
                if (installment.equals(coupondsSalse.getInstallmentPeriods())) {
                    couponInfos.add(coupondsSalse);
                }
            }
            bundle.putParcelableArrayList("coupondsSalses", couponInfos);
        }
    }
    @Override
    public void onDestroy() {
        // This runs whether or not onCreateView registered the observer, which happens only when
        // smsSendStatus was true.
        smsReader.unregisterObserver();
        super.onDestroy();
    }

    SmsListener smsListener=new SdkSmsCodeListener(this);
    RestitutionManager restitutionManager = new RestitutionManager();
    long paySendTime=0;

    @Override
    public void onPause() {
        // Hiding on pause keeps the pop-up keyboard from outliving the visible fragment.
        keyboard.hide();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the bind-phone fragment is still registered under its TAG when this view is torn
        // down, the title is switched to the bind-phone title instead of being left as the SMS
        // title.
        if (getFragmentManager().findFragmentByTag(EppBindPhoneFragment.TAG) != null) {
            this.setTitleText(this.getString(PayStringRes.bindPhoneTitle));
        }

    }
}
