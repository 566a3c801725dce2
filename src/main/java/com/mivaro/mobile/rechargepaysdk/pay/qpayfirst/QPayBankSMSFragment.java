/*
 * Drives the SMS verification step of a first-time card payment. On view creation it unpacks the
 * cashier, card-bin and sent-SMS parcelables from the fragment arguments, starts the resend
 * countdown and registers an SMS observer. Clicks route through one onClick, which either resends
 * the code or validates the typed code and calls signPay on the PayCardApi presenter. Both
 * requests share the arguments Bundle, which is changed in place before each call, and their
 * results come back through the two response callbacks wired up in onCreateView. Teardown cancels
 * the presenter's requests and unregisters the SMS observer.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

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
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.AccountInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.OrderInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.SalesModeBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.AmountUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter.PayCardApi;

import java.util.ArrayList;

public class QPayBankSMSFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = QPayBankSMSFragment.class.getSimpleName();
    /**
     * Result of the earlier send-SMS step; its request id, session id and SMS info feed the
     * requests built in onClick.
     */
    CashierSendSms sendSmsInfo;
    EditText smsCodeInput;
    String payTitle;
    AccountInfoBean accountInfo;
    Button submitButton;
    /**
     * The fragment's own arguments Bundle, not a copy, so keys written by one request, such as
     * smsCode or payMode, are still present for the next one.
     */
    Bundle arguments;
    com.mivaro.mobile.rechargepaysdk.pay.common.util.SmsCountDownTimer countDown;
    /**
     * Created with the fragment, registered with smsListener in onCreateView and unregistered in
     * onDestroy.
     */
    com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsObserver smsObserver = new com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsObserver();
    com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsListener smsListener = new SmsAutoFillCallback(this);
    /**
     * Wall-clock milliseconds of the latest signPay call; zero until the first submit.
     */
    long lastSendTime = 0L;
    private TextView phoneTipView;
    private Button getCodeButton;
    private TextView agreementView;
    private View rootView;
    private BaseActivity activity;
    private OrderInfoBean orderInfo;
    private CardBinCheck cardBinInfo;
    private CashierResponseInfoBean cashierInfo;
    private PayCardApi presenter;
    private SendSmsResponseCallback sendSmsCallback;
    private SignPayResponseCallback signPayCallback;
    TextWatcher smsCodeWatcher = new SmsCodeTextWatcher(this);

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (id == com.mivaro.mobile.rechargepaysdk.pay.IdRes.btn_resend_sms) {
            com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay.getInstance().show(getActivity(), com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.loading_send_sms));

            // The order id sent is the SMS step's request id when it is non-empty, otherwise the
            // cashier order id; the submit branch makes the same choice.
            if (!TextUtils.isEmpty(sendSmsInfo.getRequestId())) {
                arguments.putString("payOrderId", sendSmsInfo.getRequestId());
            } else {
                arguments.putString("payOrderId", orderInfo.getOrderId());
            }
            // Resend passes the whole shared Bundle, including anything an earlier submit left in
            // it.
            presenter.sendSms(arguments);
        } else if (id == com.mivaro.mobile.rechargepaysdk.pay.IdRes.btn_submit) {
            final String smsCode = smsCodeInput.getText().toString().trim();
            // Rule string taken from the arguments, falling back to an empty string when the key
            // is absent.
            final String validateRule = com.mivaro.mobile.rechargepaysdk.pay.common.util.AmountUtils.getStringOrDefault(arguments, "phoneValidateCodeRule", "");
            // Two checks in order: the general code format first, then the supplied rule; each
            // failure shows its own toast and sends nothing.
            if (!com.mivaro.mobile.rechargepaysdk.pay.common.util.StringUtils.isValidSmsCode(smsCode)) {
                ToastUtils.showToast(com.mivaro.mobile.rechargepaysdk.pay.StringRes.sms_code_format_error);
            } else if (!AmountUtils.matchesPattern(smsCode, validateRule)) {
                ToastUtils.showToast(com.mivaro.mobile.rechargepaysdk.pay.StringRes.sms_code_rule_error);
            } else {
                KeyboardUtil.hideKeyboard(activity);
                com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay.getInstance().show(getActivity(), com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.loading_pay));

                if (!TextUtils.isEmpty(sendSmsInfo.getRequestId())) {
                    arguments.putString("payOrderId", sendSmsInfo.getRequestId());
                } else {
                    arguments.putString("payOrderId", orderInfo.getOrderId());
                }
                arguments.putString("smsCode", smsCode);
                com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger.debugWithTag("smsCode", smsCode);

                arguments.putString("smsType", sendSmsInfo.getMobileNo());
                final ArrayList<SalesModeBean> sales = cashierInfo.getSalesModes();
                SalesModeBean salesMode = null;
                ArrayList<PayModeBean> payModes = new ArrayList<>();
                // When the cashier offered sales modes, only the first is copied field by field
                // into a PayModeBean, making it the first entry of payMode.
                if (null != sales && sales.size() > 0) {
                    salesMode = sales.get(0);
                    PayModeBean mode = new PayModeBean();
                    mode.setModeName(salesMode.getModeName());
                    mode.setModeIcon(salesMode.getModeIcon());
                    mode.setModeDesc(salesMode.getModeDesc());
                    mode.setModeTag(salesMode.getModeTag());
                    mode.setModeId(salesMode.getModeId());
                    mode.setExtra1(salesMode.getExtra1());
                    mode.setModeStatus(salesMode.getModeStatus());
                    payModes.add(mode);
                }
                // The second entry is always added and packs card-bin and SMS data into
                // PayModeBean fields: pay tips as icon, card type as description, bank id as tag,
                // and account type, SMS tip and session id as the three extras.
                PayModeBean mode = new PayModeBean();
                mode.setModeIcon(cardBinInfo.getPayTips());
                mode.setModeDesc(cardBinInfo.getCardType());
                mode.setModeTag(cardBinInfo.getBankId());
                mode.setExtra1(cardBinInfo.getAccountType());
                mode.setExtra2(sendSmsInfo.getSmsTip());
                mode.setExtra3(sendSmsInfo.getSessionId());
                // modeId here carries the order amount minus the sales mode's id, e.g. orderAmount
                // "1000" with modeId "200" gives "800"; without a sales mode it is the order
                // amount alone. Both strings must parse as int, or Integer.valueOf throws
                // NumberFormatException.
                if (salesMode != null) {
                    mode.setModeId((Integer.valueOf(orderInfo.getOrderAmount()) - Integer.valueOf(salesMode.getModeId())) + "");
                } else {
                    mode.setModeId(Integer.valueOf(orderInfo.getOrderAmount()) + "");
                }
                payModes.add(mode);
                arguments.putParcelableArrayList("payMode", payModes);
                // getSmsInfo() must be non-null here; it supplies the SMS session id and payment
                // serial number.
                arguments.putString("smsSessionId", sendSmsInfo.getSmsInfo().getSmsSessionId());
                arguments.putString("paySerialNum", sendSmsInfo.getSmsInfo().getPaySerialNum());
                lastSendTime = System.currentTimeMillis();
                // 统计
                StatisticsReporter.reportEvent(payTitle);
                presenter.signPay(arguments);
            }

        } else if (id == com.mivaro.mobile.rechargepaysdk.pay.IdRes.tv_agreement) {
            // The agreement popup loads the remind URL from ServerConfig and is shown anchored to
            // the fragment's root view.
            WebPopUpWindow webPopUpWindow = new WebPopUpWindow(activity, -2);
            webPopUpWindow.showPage(com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig.getInstance().remindUrl, com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.remind_title));
            webPopUpWindow.show(rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event name reported to StatisticsReporter on each submit that passes validation.
        payTitle = "sdk2.0-充值-签约提交支付";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(com.mivaro.mobile.rechargepaysdk.pay.LayoutRes.fragment_qpay_bank_sms, container, false);
        setClickInterceptor(rootView);

        final View view = rootView;
        setTitle(com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.bank_sms_title));
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        arguments = getArguments();
        // The arguments must hold cashierBean with at least one account info, since index 0 is
        // read with no size check.
        cashierInfo = arguments.getParcelable("cashierBean");
        orderInfo = cashierInfo.getOrderInfo();
        accountInfo = (AccountInfoBean) cashierInfo.getAccountInfos().get(0);
        cardBinInfo = arguments.getParcelable("cardBinCheck");
        sendSmsInfo = arguments.getParcelable("cashierSms");

        phoneTipView = (TextView) view.findViewById(com.mivaro.mobile.rechargepaysdk.pay.IdRes.tv_phone_tip);
        String tip = com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.sms_sent_tip_format);
        // The masked phone number, or a default resource string when absent, fills the placeholder
        // of the sent-tip format.
        String arg = AmountUtils.getStringOrDefault(arguments, "maskPhone", getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.default_mask_phone));
        phoneTipView.setText(String.format(tip, arg));

        smsCodeInput = (EditText) view.findViewById(com.mivaro.mobile.rechargepaysdk.pay.IdRes.et_sms_code);
        getCodeButton = (Button) view.findViewById(com.mivaro.mobile.rechargepaysdk.pay.IdRes.btn_resend_sms);
        getCodeButton.setOnClickListener(this);
        submitButton = (Button) view.findViewById(com.mivaro.mobile.rechargepaysdk.pay.IdRes.btn_submit);
        submitButton.setOnClickListener(this);
        // Submit starts disabled; smsCodeWatcher is attached to the code input right after.
        submitButton.setEnabled(false);

        smsCodeInput.addTextChangedListener(smsCodeWatcher);

        agreementView = (TextView) view.findViewById(com.mivaro.mobile.rechargepaysdk.pay.IdRes.tv_agreement);
        agreementView.setOnClickListener(this);

        // The countdown is bound to the resend button and starts as soon as the view is built.
        countDown = new com.mivaro.mobile.rechargepaysdk.pay.common.util.SmsCountDownTimer(getCodeButton);
        countDown.start();
        smsObserver.register(smsListener);
        // The presenter and both response callbacks exist only after this point, so onClick and
        // onDestroy reach the presenter only once onCreateView has run.
        presenter = new PayCardApi();
        sendSmsCallback = new SendSmsResponseCallback(this);
        presenter.setSendSmsListener(sendSmsCallback);
        signPayCallback = new SignPayResponseCallback(this);
        presenter.setSignPayListener(signPayCallback);

        return rootView;
    }

    @Override
    public void onDestroy() {

        if (presenter != null) {
            // Asks RequestController to cancel requests registered for this presenter; skipped
            // when onCreateView never ran.
            com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController.getInstance().cancelRequests(presenter);
        }
        smsObserver.unregister();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        // When the card-signing fragment is still held by the fragment manager, it is told to show
        // its sign hint as this page's view is torn down.
        if (getFragmentManager().findFragmentByTag(QPaySignCardFragment.class
                .getSimpleName()) != null) {
            ((QPaySignCardFragment) getFragmentManager().findFragmentByTag(QPaySignCardFragment
                    .class.getSimpleName())).showSignHint();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {

        FragmentActivity activity = getActivity();
        com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.bank_sms_page_name);
        PageTracker.onPause(activity);
        super.onPause();
    }

    @Override
    public void onResume() {

        // Page tracking uses the bank SMS page name; onPause closes the same tracking session.
        PageTracker.onResume(getActivity(), com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils.getString(com.mivaro.mobile.rechargepaysdk.pay.StringRes.bank_sms_page_name));
        super.onResume();
    }
}
