/*
 * Shows the payment details for one chosen payment channel and sends the payment request. It lays
 * out the amount, any discount, the card label, the installment entry and the agreement entries,
 * then collects authorization in one of four ways: no password, small-amount free, the digit
 * password widget, or a text field. onCreate restores the cashier bean and selected index, and
 * loadCashierInfo derives the channel, sales modes, coupons and security flags from them.
 * onCreateView reads those fields, so it depends on that order, and onResume picks the input mode.
 * The pay button or the password listener leads to requestPayment. Dialogs from handlePayError,
 * and the fragments reached through showCheckedFragment and showInstallmentDetail, call back into
 * this fragment through showFragment and selectInstallment.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ButtonIds;
import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutRes;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentDetail;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PaymentRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.InputShowTask;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.PaySelectDialog;
import com.mivaro.mobile.paysdk.pay.common.view.ProtocolPopup;
import com.mivaro.mobile.paysdk.pay.common.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.pay.config.ConfigType;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 收银台-支付详情Fragment
 */
public class CashierPayFragment extends BaseFragment implements View.OnClickListener {

    /** 收银台参数 */
    CashierResponseInfoBean cashierInfo;
    /** 收银台选择索引 */
    int selectedIndex;
    /** 活动信息 */
    private ArrayList<SalesModeBean> salesModes;
    /** 订单活动 */
    private SalesModeBean salesMode;
    /** 支付方式活动 */
    SalesModeBean channelSalesMode;
    /** 优惠券信息 */
    private ArrayList<VirtualTicketBean> selectedCoupons;
    /** 支付时传的参数 */
    String payOrderId;
    /**
     * Sent with the payment and installment requests, but only when the array is non-empty.
     */
    String[] merchantOrderIds;
    /** 分期数 */
    String installmentCount = "1";
    /** 手续费率 */
    String rate = "";
    /** 授权码 */
    String authCode;
    /** 说明弹框标题 */
    private String emptyText = "";

    /** 切换收银台入口 */
    private TextView backView;
    /** 支付按钮*/
    Button payButton;
    /** cl_cardinfo，卡信息 */
    private TextView cardInfoView;
    /** cl_cardleadinfo，支付须知 */
    private TextView infoView;
    /** cl_orderamount，支付金额 */
    private TextView amountView;
    /** cl_payPasswordLayout*/
    private LinearLayout passwordLayout;
    /** cl_originalAmount，原价 */
    private TextView originalAmountView;
    /** cl_discountName，活动优惠名称 */
    private TextView discountNameView;
    /** cl_discountLayout */
    private LinearLayout discountLayout;
    /** cl_payPassword，支付密码控件*/
    SecurityPasswordEditText passwordEditText;

    /** 是否免密开关 */
    private boolean faceFreePwd;
    /** 是否显示密码输入框 */
    boolean amountInputVisible = false;
    /** 是否第一次进入 */
    private boolean isFirst = false;
    /** 支付通道信息 */
    private PayChannelInfoBean selectedChannel;
    /** 支付金额 */
    long payAmount;
    /** 原始订单金额 */
    long originalAmount = -1;
    /** 支付请求 */
    private CashierBaseRequest<PaymentResponse> payRequest;
    /** 支付结果回调监听 */
    private ResultCallback<PayResponse> paymentCallback;
    /** 异常容器 */
    private LinearLayout errorLayout;
    /** 异常文本 */
    private TextView errorTextView;
    /** 卡信息展示模板 */
    private String cardLabelTemplate;
    /** 卡尾号展示模板 */
    private String cardNumberTemplate;
    /** 支付金额展示模板 */
    private String amountTemplate;
    /** 分期明细请求 */
    CashierBaseRequest<InstallmentDetail> installmentRequest;
    /** 获取分期明细回调监听 */
    ResultCallback<PayResponse> installmentCallback;
    /** 获取分期信息显示 */
    private TextView installmentView;
    /** 分期项列表 */
    ArrayList<InstallmentItem> installmentItems;
    /** 分期信息列表索引 */
    int selectedInstallmentIndex = 0;
    /** 输入框弹出任务 */
    private InputShowTask inputTimer;
    /**Fragment根视图*/
    private View rootView;
    /**会话activity */
    BaseDialogActivity activity;
    /** 切换支付方式 */
    private LinearLayout switchPayModeLayout;
    /** 选中支付方式的 icon_arrow */
    private ImageView salesModeIcon;
    /**
     * Each entry is a map with the keys "name" and "url". updateProtocolEntries rebuilds it, and
     * onClick and the popup read it.
     */
    private LinkedList<HashMap<String, String>> protocolList;
    /**
     * Gets the same list as its data whenever there is more than one entry. With a single entry,
     * onClick opens the URL directly instead.
     */
    private ProtocolPopup protocolPopup;
	/** Protocol显示 */
    private TextView protocolEntryView;
    /** 海外协议地址 */
    private String overseasProtocolUrl;
    /** 是否phone密码验证开关标识位*/
    boolean phonePwdOpen;
    /** isOpenJotPay，开启小额免密支付，是否小额免密支付开关标识位*/
    private boolean jotPayOpen;
    /** jotAmount，小额免密支付金额 */
    private String jotAmount;
    /** 密码类型参数 */
    String simplePassMode = "";
    /** 保存bundle */
    Bundle savedBundle;

    /**
     * Builds the two request objects, their callbacks and the display templates, then restores the
     * cashier bean and channel index. These come from the saved state when present, otherwise from
     * the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseDialogActivity, because the title, left icon and addFragment
        // calls all go through this field.
        activity = (BaseDialogActivity) getActivity();
        payRequest = new PaymentRequest<>();
        paymentCallback = new PaymentResponseCallback(this);
        cardLabelTemplate = ResourceHelper.getStringById(PayStringRes.cl_cardinfo);
        cardNumberTemplate = ResourceHelper.getStringById(PayStringRes.cl_cardNumber);
        amountTemplate = ResourceHelper.getStringById(PayStringRes.cl_displayAmount);

        installmentRequest = new PaymentRequest<>();
        installmentCallback = new InstallmentResponseCallback(this);

        protocolPopup = new ProtocolPopup(getActivity());
        protocolList = new LinkedList<>();

        // The keys match onSaveInstanceState. isFirst is not saved, so after recreation it stays
        // false and the sales arrow check in updateSalesModeIcon is skipped.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("checkedModel");
            cashierInfo = savedInstanceState.getParcelable("cashierBean");
            loadCashierInfo();
        } else {
            selectedIndex = getArguments().getInt("checkedModel");
            cashierInfo = getArguments().getParcelable("cashierBean");
            isFirst = getArguments().getBoolean("isFirst");
            loadCashierInfo();
        }

    }

    /**
     * Inflates with a null parent, wires every view to this fragment's listeners, applies the
     * credit channel settings, then computes the discounted amount and the card label.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.cashier_pay_fragment, null);
        interceptClicks(rootView);
        activity.setLeftIcon(ButtonIds.left_back, this);
        activity.setTitleText(PayStringRes.cl_cashier);

        // This view is looked up in the activity, not in rootView. Because it sits outside this
        // fragment's layout, onHiddenChanged has to hide it explicitly.
        protocolEntryView = (TextView) getActivity().findViewById(IdRes.cl_protocol);
        backView = (TextView) rootView.findViewById(IdRes.cl_switchCashier);
        payButton = (Button) rootView.findViewById(IdRes.cl_pay);
        cardInfoView = (TextView) rootView.findViewById(IdRes.cl_cardinfo);
        infoView = (TextView) rootView.findViewById(IdRes.cl_cardleadinfo);
        amountView = (TextView) rootView.findViewById(IdRes.cl_orderamount);
        passwordEditText = (SecurityPasswordEditText) rootView.findViewById(IdRes.cl_payPassword);
        passwordLayout = (LinearLayout) rootView.findViewById(IdRes.cl_payPasswordLayout);
        errorLayout = (LinearLayout) rootView.findViewById(IdRes.cl_asv_errorlayout);
        errorTextView = (TextView) rootView.findViewById(IdRes.cl_cardError);
        amountEditText = (EditText) rootView.findViewById(IdRes.cl_paytopay_amount);
        switchPayModeLayout = (LinearLayout) rootView.findViewById(IdRes.cl_switchPayMode);

        discountLayout = (LinearLayout) rootView.findViewById(IdRes.cl_discountLayout);
        originalAmountView = (TextView) rootView.findViewById(IdRes.cl_originalAmount);
        discountNameView = (TextView) rootView.findViewById(IdRes.cl_discountName);
        // 添加贯穿线
        originalAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Draws the undiscounted total struck through in italic monospace. It only becomes visible
        // when the discount layout is shown below.
        originalAmountView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);

        discountLayout.setVisibility(View.GONE);

        salesModeIcon = (ImageView) rootView.findViewById(IdRes.cl_salesArrow);

        installmentView = (TextView) rootView.findViewById(IdRes.cl_asv_installmentinfo);

        protocolEntryView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        switchPayModeLayout.setOnClickListener(this);
        amountEditText.addTextChangedListener(amountWatcher);
        installmentView.setVisibility(View.GONE);
        installmentView.setOnClickListener(installmentClickListener);
        // For the credit channel, authCode and rate are taken from the channel only when
        // non-empty, so the defaults "" and "1" survive otherwise. The installment label is
        // formatted only for a count other than "1", for example "6" gives the cl_installment text
        // with 6.
        if ("EPP_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode())) {
            EpaLog.logInfoWithTag("installment", "user choose CreditCard");
            if (!TextUtils.isEmpty(selectedChannel.getAuthCode())) {
                authCode = selectedChannel.getAuthCode();
            }

            if(!TextUtils.isEmpty(selectedChannel.getRate())) {
                rate = selectedChannel.getRate();
            }
            if(selectedChannel.isCanInstallment()) {
                installmentView.setVisibility(View.VISIBLE);
                installmentCount = selectedChannel.getInstallments();
                if (!TextUtils.isEmpty(installmentCount) && !"1".equals(selectedChannel.getInstallments())) {
                    installmentView.setText(String.format(ResourceHelper.getStringById(PayStringRes.cl_installment), selectedChannel.getInstallments()));
                }
            }

        }

        // totalFee is parsed as a long and shown through PayUtils.fenToYuan. A non-numeric value
        // throws NumberFormatException here.
        payAmount = Long.parseLong(cashierInfo.getOrderInfo().getTotalFee());
        // Keeps the undiscounted total. handlePayError offers a retry button only when this is
        // non-zero.
        originalAmount = payAmount;
        originalAmountView.setText(PayUtils.fenToYuan(payAmount + ""));

        // A zero-amount order disables channel switching and hides the info link, the arrow, the
        // back entry, the discount and the installment row, and shows the infoFill label instead
        // of a card.
        if (payAmount == 0) {
            String displayAmount = PayUtils.fenToYuan(payAmount + "");
            amountView.setText(String.format(amountTemplate, displayAmount));
            switchPayModeLayout.setClickable(false);
            infoView.setVisibility(View.GONE);
            salesModeIcon.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            cardInfoView.setText(PayStringRes.infoFill);
            discountLayout.setVisibility(View.GONE);
            installmentView.setVisibility(View.GONE);
        } else {
            // Only has an effect on the first entry, because updateSalesModeIcon returns early
            // when isFirst is false.
            updateSalesModeIcon(cashierInfo.getPayModeStamp());
            // The order-level discount takes precedence over the channel one, and only one is
            // subtracted. For example, a total of 10000 with an order sale of 500 and a channel
            // sale of 300 gives 9500.
            if (salesMode != null && !TextUtils.isEmpty(salesMode.getOrderSaleAmount())) {
                discountLayout.setVisibility(View.VISIBLE);
                discountNameView.setText(salesMode.getActivityName());
                payAmount = Long.parseLong(cashierInfo.getOrderInfo().getTotalFee()) - Long.parseLong(salesMode.getOrderSaleAmount());
            } else if(channelSalesMode != null && !TextUtils.isEmpty(channelSalesMode.getOrderSaleAmount())) {
                discountLayout.setVisibility(View.VISIBLE);
                discountNameView.setText(channelSalesMode.getActivityName());
                payAmount = Long.parseLong(cashierInfo.getOrderInfo().getTotalFee()) - Long.parseLong(channelSalesMode.getOrderSaleAmount());
            }

            String displayAmount = PayUtils.fenToYuan(payAmount + "");
            amountView.setText(String.format(amountTemplate, displayAmount));

            // Builds the card label as bank name, then type, then the characters after the last
            // '*' of the end number. For example "****1234" gives "1234"; with no '*' the index is
            // -1, so the whole string is kept.
            if (selectedChannel.getQpayStamp() != null) {
                StringBuilder sb = new StringBuilder();
                String endNum = selectedChannel.getQpayStamp().getEndNum();
                sb.append(selectedChannel.getQpayStamp().getBankName() + selectedChannel.getQpayStamp().getTypecn())
                        .append(String.format(cardNumberTemplate, endNum.substring(endNum.lastIndexOf("*") + 1)));

                cardInfoView.setText(String.format(cardLabelTemplate, sb.toString()));
            } else {
                cardInfoView.setText(String.format(cardLabelTemplate, selectedChannel.getName()));
            }
        }
        // Also decides the pay button text, so it runs after the amount and card setup.
        updateProtocolEntries();

        return rootView;
    }

    /**
     * When hidden, only the activity-owned agreement entry needs hiding, since the rest belongs to
     * this fragment's view. When shown again, the title is restored and the entries are rebuilt,
     * because selectInstallment or a new channel may have changed state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            protocolEntryView.setVisibility(View.GONE);
        } else {
            // Guards against the fragment being detached before the title is set on the stored
            // activity.
            if(getActivity() != null && getActivity() instanceof BaseDialogActivity) {
                activity.setTitleText(PayStringRes.cl_cashier);
            }
            updateProtocolEntries();
        }
    }

    /**
     * 更新协议名称
     */
    private void updateProtocolEntries() {
        // Cleared first so that repeated show and hide cycles do not accumulate duplicate entries.
        // The overseas agreement comes first, followed by at most one channel agreement.
        protocolList.clear();
        protocolEntryView.setVisibility(View.GONE);
        if (overseasProtocolUrl != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", ResourceHelper.getStringById(PayStringRes.cl_protocol_overseas));
            map.put("url", overseasProtocolUrl);
            protocolList.add(map);
        }
        if (null != selectedChannel) {
            // The credit channel adds its agreement only when the auto-repay status equals "01",
            // even if its URL is empty. The other credit type requires a non-empty URL instead.
            if ("EPP_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode()) &&
                    "01".equals(selectedChannel.getAutoRepayStatus())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", ResourceHelper.getStringById(PayStringRes.cl_protocol_auto));
                map.put("url", selectedChannel.getProtocolUrl());
                protocolList.add(map);
            } else if ("BOF_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode()) && !TextUtils.isEmpty(selectedChannel.getProtocolUrl())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", ResourceHelper.getStringById(PayStringRes.cl_protocol_bnpl));
                map.put("url", selectedChannel.getProtocolUrl());
                protocolList.add(map);
            }
        }
        // Any entry switches the pay button to the cl_sureapply label and refreshes the popup
        // data; no entries restores the plain pay label.
        if (protocolList.size() > 0) {
            protocolEntryView.setVisibility(View.VISIBLE);
            protocolPopup.setData(getActivity(), protocolList);
            payButton.setText(PayStringRes.cl_sureapply);
        } else {
            protocolEntryView.setVisibility(View.GONE);
            payButton.setText(ResourceHelper.getStringById(PayStringRes.cl_pay));
        }
    }

    /**
     * 隐藏Fragment
     */
    final void hideFragment() {
        // commitAllowingStateLoss lets the hide go through even after the state is saved. The hide
        // then arrives in onHiddenChanged.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(this);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Runs on every resume, so returning from another activity or a dialog re-applies the input
     * mode and restarts the keyboard task.
     */
    @Override
    public void onResume() {
        super.onResume();
        startPaymentInput();

    }

    /**
     * 开始输入密码
     */
    public final void startPaymentInput() {
        // The checks run in order: password-free first, then small-amount free, then the phone
        // password widget, and finally the text field. Only the first matching branch runs.
        if (faceFreePwd) {
            showPayButtonState(true);
        } else {
            long jotAmountL = 0;
            // A null or non-numeric jotAmount leaves the limit at 0, so the small-amount branch
            // then only matches a payAmount of 0 or less. For example, a limit "20000" with
            // payAmount 9500 shows only the button.
            try {
                jotAmountL = Long.parseLong(jotAmount);
                EpaLog.logDebugLong("mira", "jotAmountL " + jotAmountL);
            } catch (Exception e) {
            }
            if (jotPayOpen && (payAmount <= jotAmountL)) {
                showPayButtonState(false);
            } else {
                // The digit widget hides the pay button. A new PasswordInputListener is attached
                // each time this branch runs.
                if (phonePwdOpen) {
                    amountInputVisible = false;
                    passwordEditText.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.GONE);
                    inputTimer = new InputShowTask(passwordEditText.getPasswordEdit(), InputType.TYPE_CLASS_NUMBER, getActivity());
                    inputTimer.start();
                    passwordEditText.listener = new PasswordInputListener(this);
                } else {
                    // amountInputVisible marks that the text field, not the widget, is the active
                    // input. The pay button then sends that field's text.
                    amountInputVisible = true;
                    payButton.setVisibility(View.VISIBLE);
                    passwordLayout.setVisibility(View.VISIBLE);
                    // The text input type combined with the password variation masks the typed
                    // characters on screen.
                    inputTimer = new InputShowTask(amountEditText, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getActivity());
                    inputTimer.start();
                }
            }
        }

    }

    /**
     * 发起支付请求
     */
    final void requestPayment(String paydetail, boolean isPasswordData) {

        // The session timestamp is recorded only when logging is enabled in the cashier config.
        if (CashierConfig.getInstance().isLoggingEnabled()) {
            CashierSession.getInstance().setSessionTime(System.currentTimeMillis());
        }

        // Every request sends the order id, order type, rate and installment count. The rate and
        // count are the current values left by onCreateView or selectInstallment.
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", cashierInfo.getOrderInfo().getPayOrderId());
        bundle.putString("orderType", cashierInfo.getOrderInfo().getOrderType());
        bundle.putString("rate", rate);
        bundle.putString("installment", installmentCount);
        // authCode is sent only for the credit channel; other channels omit the key.
        if("EPP_CREDITPAYMENT".equals(selectedChannel.getPayTypeCode())) {
            bundle.putString("authCode", authCode);
        }
        // Password-free sends an empty payPwd with mode "3". Widget input is encrypted with
        // PbeCrypto and sent with mode "1". Otherwise the text goes as given with mode "2". The
        // mode is also kept in simplePassMode.
        if (faceFreePwd) {
            simplePassMode = "3";
            paydetail = "";
        } else {
            if (isPasswordData) {
                String encryptedPaydetail = PbeCrypto.encryptPbe(paydetail);
                paydetail = encryptedPaydetail;
                simplePassMode = "1";
            } else {
                simplePassMode = "2";
            }
        }

        bundle.putString("payPwd", paydetail);
        bundle.putString("simplePass", simplePassMode);


        bundle.putString("rcsCode", selectedChannel.getRcsCode());
        bundle.putString("providerCode", selectedChannel.getProviderCode());
        bundle.putString("payTypeCode", selectedChannel.getPayTypeCode());
        bundle.putString("payChannelCode", selectedChannel.getPayChannelCode());
        // payMoney is the discounted payAmount, not originalAmount.
        bundle.putLong("payMoney", payAmount);
        if (null != selectedChannel.getQpayStamp()) {
            bundle.putString("quickAuthId", selectedChannel.getQpayStamp().getQuikAuthId());
            bundle.putString("bankName", selectedChannel.getQpayStamp().getBankName());
        }
        if (salesMode != null) {
            // Both the order and the channel sales modes are sent when present, even though the
            // display subtracts only one of them.
            bundle.putParcelable("salseMode", salesMode);
        }
        if (null != channelSalesMode) {
            bundle.putParcelable("channelSalesModeStamp", channelSalesMode);
        }

        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            bundle.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        if (selectedCoupons != null && selectedCoupons.size() > 0) {
            bundle.putParcelableArrayList("selectedCoupons", selectedCoupons);
        }
        // The response is delivered to paymentCallback and parsed as PaymentResponse.
        payRequest.sendRequest(bundle, 1001, paymentCallback, PaymentResponse.class);
    }

    /**
     * 根据错误码展示支付失败提示
     */
    void handlePayError(String errorCode, String errorMsg) {
        // Routes by error code. "0214"/"0216" open a re-input/forget dialog. "0215"/"0217" open a
        // non-cancelable cancel/reset dialog. "0206" and "0220" get confirm dialogs, and
        // "A9001"/"A9002"/"A9009" a shared one. "0218" shows a toast, and every other code gets
        // the generic dialog.
        if (!"0214".equals(errorCode) && !"0216".equals(errorCode)) {
            if (!"0215".equals(errorCode) && !"0217".equals(errorCode)) {
                if ("0206".equals(errorCode)) {
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, errorMsg);
                    CustomDialog.setLeftListener(new ErrorCode0206Listener(this));
                    // setCancelable(false) means only the confirm button can close this dialog.
                    CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
                } else if ("0220".equals(errorCode)) {
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, errorMsg);
                    CustomDialog.setLeftListener(new ErrorCode0220Listener(this));
                    CustomDialog.showDialog(getFragmentManager(), bundle);
                } else if (!"A9001".equals(errorCode) && !"A9002".equals(errorCode) && !"A9009".equals(errorCode)) {
                    if ("0218".equals(errorCode)) {
                        ToastUtils.showToast(errorMsg);
                    } else {
                        // An empty message is replaced by the default text with the code in
                        // parentheses, for example code "E1" gives the pay_error_default text
                        // followed by "(E1)". With no code, the default text is used alone.
                        if (TextUtils.isEmpty(errorMsg)) {
                            if (!TextUtils.isEmpty(errorCode)) {
                                errorMsg = ResourceHelper.getStringById(PayStringRes.pay_error_default) + "("
                                        + errorCode + ")";
                            } else {
                                errorMsg = ResourceHelper.getStringById(PayStringRes.pay_error_default);
                            }
                        }
                        if (TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMsg)) {
                            errorMsg = ResourceHelper.getStringById(PayStringRes.pay_error_default);
                        }
                        Bundle bundle = new Bundle();
                        CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_cancel);
                        CustomDialog.setLeftListener(new PayFailureCancelListener(this));
                        // A non-zero order gets the message plus a retry button. A zero-amount
                        // order gets the fixed pay_failed_tip text with only a cancel button.
                        if (originalAmount != 0L) {
                            CustomDialog.setContent(bundle, errorMsg);
                            CustomDialog.setRightButtonText(bundle, PayStringRes.dialog_retry);
                            CustomDialog.setRightListener(new PayFailureRetryListener(this));
                        } else {
                            CustomDialog.setContent(bundle,
                                    ResourceHelper.getStringById(PayStringRes.pay_failed_tip));
                        }
                        CustomDialog.showDialog(getFragmentManager(), bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, errorMsg);
                    CustomDialog.setLeftListener(new ErrorCodeA900Listener(this));
                    CustomDialog.showDialog(getFragmentManager(), bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_cancel);
                CustomDialog.setRightButtonText(bundle, PayStringRes.dialog_reset_password);
                CustomDialog.setContent(bundle, errorMsg);
                CustomDialog.setLeftListener(new LockedPwdCancelListener(this));
                // The code is handed to the forget listener so that forgetPassword can choose
                // which broadcast to send.
                CustomDialog.setRightListener(new LockedPwdForgetListener(this, errorCode));
                CustomDialog.showDialog(getFragmentManager(), bundle).setCancelable(false);
            }
        } else {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_reinput);
            CustomDialog.setRightButtonText(bundle, PayStringRes.dialog_forget_password);
            CustomDialog.setContent(bundle, errorMsg);
            CustomDialog.setLeftListener(new PayPwdRetryListener(this));
            CustomDialog.setRightListener(new PayPwdForgetListener(this, errorCode));
            CustomDialog.showDialog(getFragmentManager(), bundle);
        }
    }

    /**
     * Only the index and the cashier bean are saved. Everything else is re-derived by
     * loadCashierInfo or onCreateView, so installment choices made here are not kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("checkedModel", selectedIndex);
        outState.putParcelable("cashierBean", cashierInfo);
    }

    /**
     * 展示支付按钮
     */
    private void showPayButtonState(boolean isNoPwdPay) {
        // Used for both the password-free and small-amount cases. It reuses the error layout as a
        // notice line, whose text depends on isNoPwdPay, and enables the pay button.
        amountInputVisible = false;
        payButton.setEnabled(true);
        if (isNoPwdPay) {
            errorTextView.setText(ResourceHelper.getStringById(PayStringRes.quickpay_cashier_noPassword));
        } else {
            errorTextView.setText(ResourceHelper.getStringById(PayStringRes.quickpay_cashier_changeAmount));
        }
        errorLayout.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setTextColor(ResourceHelper.getColorById(ColorRes.pay_button_text));

    }

    /**
     * 忘记密码处理
     */
    void forgetPassword(String errorCode) {
        // Under the EPA config, "0214" and "0215" broadcast the FORGETPAYPWD action and every
        // other code broadcasts FORGETMOBILEPWD. Both then abort with ABORT.
        if (CashierConfig.getInstance().getConfigType() == ConfigType.EPA) {
            if (!"0214".equals(errorCode) && !"0215".equals(errorCode)) {
                PayContext.getApplication()
                        .sendBroadcast(new Intent("com.mivaro.mobile.paysdk.intent.action.FORGETMOBILEPWD"));
                PayFlowHelper.abortPaySession(CashierStep.ABORT);
            } else {
                PayContext.getApplication()
                        .sendBroadcast(new Intent("com.mivaro.mobile.paysdk.intent.action.FORGETPAYPWD"));
                PayFlowHelper.abortPaySession(CashierStep.ABORT);
            }
        } else {
            // Outside EPA, this launches the configured package when it is installed, otherwise
            // opens the download URL. Either way the session ends with FAILURE.
            if (PayCommonUtils.isPackageInstalled(PayContext.getApplication(),
                    ResourceHelper.getStringById(PayStringRes.app_package_name))) {
                startActivity(getActivity().getPackageManager()
                        .getLaunchIntentForPackage(ResourceHelper.getStringById(PayStringRes.app_package_name)));
            } else {
                Uri uri = Uri.parse(ResourceHelper.getStringById(PayStringRes.app_download_url));
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                getActivity().startActivity(intent);
            }
            PayFlowHelper.abortPaySession(CashierStep.FAILURE);
        }
    }

    /**
     * 报文解析
     */
    private void loadCashierInfo() {
        // Runs before any view exists, so it only fills fields. onCreateView and startPaymentInput
        // read them later.
        payOrderId = cashierInfo.getOrderInfo().getPayOrderId();
        merchantOrderIds = cashierInfo.getOrderInfo().getMerchantOrderIds();
        overseasProtocolUrl = cashierInfo.getOrderInfo().getOverseasProtocol();
        salesModes = cashierInfo.getSalesModeStamp();
        if (salesModes != null && salesModes.size() > 0) {
            // Only the first order sales mode is used; any later entries are ignored.
            salesMode = salesModes.get(0);
        }

        if (cashierInfo.getCouponInfo() != null && cashierInfo.getCouponInfo().size() > 0) {
            // Coupons are kept only when the list is non-empty, so requestPayment omits the key
            // otherwise.
            selectedCoupons = cashierInfo.getCouponInfo();
        }

        // Without a security block, all four flags stay false and jotAmount null. The text field
        // mode is then chosen.
        if (cashierInfo.getSecurity() != null) {
            phonePwdOpen = cashierInfo.getSecurity().isIsOpenPhonePwd();
            jotPayOpen = cashierInfo.getSecurity().isIsOpenJotPay();
            jotAmount = cashierInfo.getSecurity().getJotAmount();
            faceFreePwd = cashierInfo.getSecurity().isIsFaceFreePwd();
        }

        // selectedIndex indexes the pay mode ArrayList, so an index outside it throws
        // IndexOutOfBoundsException.
        selectedChannel = (PayChannelInfoBean) cashierInfo.getPayModeStamp().get(selectedIndex);
        if (null != selectedChannel) {
            channelSalesMode = selectedChannel.getSalesStamp();
        }
    }

    /**
     * 跳转回收银台选择界面
     */
    private void showCheckedFragment() {
        // Clearing isFirst means a later view rebuild skips the arrow check. The current index,
        // bean and order sales mode are passed on to the selection fragment.
        isFirst = false;
        Bundle bundle = new Bundle();
        bundle.putInt("checkedModel", selectedIndex);
        bundle.putParcelable("cashierBean", cashierInfo);
        if (salesMode != null) {
            bundle.putParcelable("salseModeBean", salesMode);
        }

        CashierCheckedFragment cashierCheckedFragment = new CashierCheckedFragment();
        cashierCheckedFragment.setArguments(bundle);
        // The selection fragment is added before this one is hidden. The keyboard is closed only
        // when the window's soft input mode is exactly SOFT_INPUT_STATE_VISIBLE.
        activity.addFragment(cashierCheckedFragment, CashierCheckedFragment.class.getSimpleName());
        hideFragment();
        if (activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            PayCommonUtils.hideKeyboard(activity);
        }
    }

    /**
     * 是否显示协议弹框
     */
    public final boolean isProtocolPopupShowing() {
        return protocolPopup.isShowing();
    }

    /**
     * 消除协议弹框显示
     */
    public final void dismissProtocolPopup() {
        protocolPopup.dismissPopup();
    }

    /**
     * The return path from the other fragments. It re-shows this fragment and replaces the left
     * icon's listener with a BackPressListener instead of this fragment.
     */
    public final void showFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.show(this);
        transaction.commitAllowingStateLoss();
        activity.setLeftIcon(ButtonIds.left_back, new BackPressListener(this));
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view id. The switch-cashier entry and the switch-pay-mode row both open
        // the selection fragment.
        int id = view.getId();
        if (id == IdRes.cl_close) {
            PayFlowHelper.abortPaySession(CashierStep.ABORT);
        } else if (id == IdRes.cl_protocol) {
            // A single agreement opens in WapViewActivity directly. With more than one, the
            // keyboard is hidden and the popup appears at the bottom of rootView.
            if (protocolList.size() > 0) {
                if (protocolList.size() == 1) {
                    Intent intent = new Intent(getActivity(), WapViewActivity.class);
                    intent.putExtra("url", protocolList.get(0).get("url"));
                    getActivity().startActivity(intent);
                } else {
                    PayCommonUtils.hideKeyboard(getActivity());
                    protocolPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
            }
        } else if (id == IdRes.cl_switchCashier) {
            showCheckedFragment();
        } else if (id == IdRes.cl_pay) {
            FullScreenTip.getInstance().showWithMessage(activity, ResourceHelper.getStringById(PayStringRes.loading_pay));
            // The loading tip is shown first, then the text field's trimmed content is sent with
            // isPasswordData false. That gives mode "2", or "3" when password-free.
            requestPayment(amountEditText.getEditableText().toString().trim(), false);
            PayCommonUtils.hideKeyboard(getActivity());
        } else if (id == IdRes.cl_cardleadinfo) {
            PayCommonUtils.hideKeyboard(getActivity());
            // Shows the card_leading_info text under the header set from emptyText.
            PaySelectDialog selectDialog = new PaySelectDialog(activity, -1);
            selectDialog.setHeader(emptyText, ResourceHelper.getStringById(PayStringRes.card_leading_info));
            selectDialog.show(rootView);
        } else if (id == IdRes.cl_switchPayMode) {
            showCheckedFragment();
        }
    }

    /** 根据支付通道的活动判断是否显示箭头 */
    private void updateSalesModeIcon(ArrayList<PayChannelInfoBean> channels) {
        // Only runs on the first entry into this fragment.
        if (!isFirst) {
            return;
        }
        boolean showIcon = false;
        for (PayChannelInfoBean channel :
                channels) {

            // Compares by reference. The arrow shows if any channel has a non-null sales stamp
            // that is not the same object as the selected channel's, so the selected channel's own
            // stamp never counts.
            if (channelSalesMode != channel.getSalesStamp() && channel.getSalesStamp() != null) {

                showIcon = true;
                break;
            }
        }
        if (showIcon) {
            salesModeIcon.setVisibility(View.VISIBLE);
        } else {
            salesModeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in onCreateView. The watcher below is created at field initialization with this
     * fragment, before any view exists.
     */
    EditText amountEditText;
    private TextWatcher amountWatcher = new AmountTextWatcher(this);

    /** 获取分期信息 */
    View.OnClickListener installmentClickListener = new InstallmentClickListener(this);

    /**
     * 跳转分期明细界面
     */
    void showInstallmentDetail() {
        // Requires installmentItems to be filled. The loop selects the item matching the current
        // count, for example items "3","6","12" with count "6" give index 1. With no match, the
        // previous index is kept.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("installment", installmentItems);
        for (int i = 0; i < installmentItems.size(); i++) {
            if (installmentCount.equals(installmentItems.get(i).getInstalments())) {
                selectedInstallmentIndex = i;
                break;
            }
        }
        bundle.putInt("index", selectedInstallmentIndex);
        // The detail fragment gets the discounted payAmount as a string, together with the order
        // info.
        bundle.putString("amount", String.valueOf(payAmount));
        bundle.putParcelable("orderInfo", cashierInfo.getOrderInfo());
        CashierInstallmentDetailFragment detailFragment = new CashierInstallmentDetailFragment();
        detailFragment.setArguments(bundle);
        activity.addFragment(detailFragment, CashierInstallmentDetailFragment.class.getSimpleName());
        hideFragment();
    }

    /**
     * 请求分期明细
     */
    void requestInstallmentDetail() {
        // Shows a loading tip, then requests installment details for the discounted amount. The
        // order ids are added only when present, and the result goes to installmentCallback.
        FullScreenTip.getInstance()
                .showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loading_installment));
        Bundle bundle = new Bundle();
        bundle.putString("amount", "" + payAmount);
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            bundle.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        if (!TextUtils.isEmpty(payOrderId)) {
            bundle.putString("payOrderId", payOrderId);
        }
        installmentRequest.sendRequest(bundle, 1004, installmentCallback, InstallmentDetail.class);
    }

    /**
     * 更新分期选择信息
     * @param index 分期项列表索引
     * @param authCode 分期授权码
     * @param rate 手续费率
     */
    public final void selectInstallment(int index, String authCode, String rate) {
        // An index of -1 keeps the previous count and authCode, but a non-empty rate still
        // replaces the current one. For example, index 2 over "3","6","12" sets the count to "12"
        // and formats the label with 12, while a count of "1" shows the cl_installmentinfo text.
        installmentView.setVisibility(View.VISIBLE);
        if(index != -1) {
            selectedInstallmentIndex = index;
            installmentCount = installmentItems.get(selectedInstallmentIndex).getInstalments();
            this.authCode = authCode;
        }
        if(!TextUtils.isEmpty(rate)) {
            this.rate = rate;
        }
        if("1".equals(installmentCount)) {
            installmentView.setText(ResourceHelper.getStringById(PayStringRes.cl_installmentinfo));
        } else {
            installmentView.setText(String.format(ResourceHelper.getStringById(PayStringRes.cl_installment), installmentCount));
        }
    }
}
