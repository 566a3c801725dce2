/*
 * Holds the shared state for submitting a cashier payment and turns it into request Bundles.
 * setupPayMode picks one pay channel and its promotion from the cashier response, and setPassword
 * records the password and simple-pass value. submitPay then builds the full request and sends it
 * through paymentCaller with code 1001. buildWillPayArgs builds a similar Bundle with signature
 * fields but sends nothing, while submitWillPay sends a short request through willPayCaller with
 * code 1016. Both builders dereference payChannel and cashierResponse, so setupPayMode must run
 * first. View state from onCollectState is kept in the fragment arguments and given back to
 * restoreViewState in onActivityCreated.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.security.cert.CertManager;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay.WillPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PreferenceHelper;

import java.util.ArrayList;

/**
 * 支付逻辑处理基类
 */
public class NewPayHandlerFragment extends NewPayBaseFragment {

    /**
     * Becomes true only when setPassword receives simplePass "2". Nothing in this class resets it,
     * so once set it stays true for the fragment's life.
     */
    boolean simplePassSelected = false;

    /**
     * Makes sure an arguments Bundle exists from construction, because saveViewState can only
     * persist state into arguments that are present.
     */
    public NewPayHandlerFragment() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    /**
     * Last collected snapshot. It is kept after the view is gone, so a later save writes the
     * previous snapshot again instead of dropping it.
     */
    protected Bundle savedViewState;

    // 将视图状态保存到 arguments 中
    private void saveViewState() {
        // Fresh state is collected only while a view exists. Without a view, the earlier snapshot
        // is reused rather than replaced by an empty Bundle.
        if (getView() != null) {
            Bundle state = new Bundle();
            onCollectState(state);
            this.savedViewState = state;
        }
        if (this.savedViewState != null ) {
            Bundle arguments = getArguments();
            if (arguments != null ) {
                // onActivityCreated reads the state back under the same literal key, so the two
                // strings must stay identical.
                arguments.putBundle("internalSavedViewState8954201239547", savedViewState);
            }
        }
    }



    /**
     * Subclasses override this to write their view fields into outState. The default writes
     * nothing, so the stored Bundle is empty but not null.
     */
    protected void onCollectState(Bundle outState) {
        return;
    }


    //初始化支付通道参数
    CashierResponseInfoBean cashierResponse;
    int payModeIndex;
    String installment;
    private Promotion promotion;
    private String[] merchantOrderIds;
    PayChannelInfoBean payChannel;

    /**
     * payModeIndex must be a valid index into getPayModeStamp(), or get throws. The promotion
     * field is only ever assigned, never cleared. If the chosen channel has no promotion, the
     * value from an earlier call stays in place.
     */
    protected final void setupPayMode(CashierResponseInfoBean cashierResponse, int payModeIndex, String installment, String[] merchantOrderIds) {
        this.cashierResponse = cashierResponse;
        this.merchantOrderIds = merchantOrderIds;
        this.payModeIndex = payModeIndex;
        this.installment = installment;
        this.payChannel = cashierResponse.getPayModeStamp().get(payModeIndex);
        if (payChannel.getPromotion() != null) {
            this.promotion = payChannel.getPromotion();
        }

        // Credit pay prefers its Rxf promotion. For example, a channel of type EPP_CREDITPAYMENT
        // with both promotions set ends up using getRxfPromotion(). Any other type keeps
        // getPromotion().
        if ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode())) {
            if (payChannel.getRxfPromotion()!=null){
                this.promotion = payChannel.getRxfPromotion();
            }
        }
    }

    String analyticsPageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // submitPay reports this page name as its analytics event.
        analyticsPageName = "sdk2.0-支付-提交支付";
    }

    /**
     * 复写本方法实现视图状态的恢复
     */
    public void restoreViewState(Bundle savedState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // State is restored only when saveViewState stored a Bundle under the shared key earlier.
        // The first creation finds none and skips restoreViewState.
        Bundle arguments = getArguments();
        if (arguments != null) {
            savedViewState = arguments.getBundle("internalSavedViewState8954201239547");
            if (savedViewState != null) {
                if (savedViewState != null) {
                    restoreViewState(savedViewState);
                }
            }
        }
    }

    /**
     * 输入密码
     */
    protected final void setPassword(String payPassword, String simplePass) {
        // The password is stored as given. Only simplePass "2" changes the flag.
        this.payPassword = payPassword;
        this.simplePass = simplePass;
        if ("2".equals(simplePass)) {
            this.simplePassSelected = true;
        }

    }

    public String payPassword;
    protected String simplePass;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here and in onSaveInstanceState keeps the state in both cases: when the view is
        // torn down while the fragment lives on, and when the instance state is saved.
        saveViewState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveViewState();
    }

    /**
     * 判断是否需要使用优惠劵
     */
    public boolean canUseCoupons() {
        // True only for EPP_CREDITPAYMENT with a non-empty coupon list. It reads payChannel, so it
        // needs setupPayMode to have run.
        return ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode()) && promotion != null
                && promotion.getCouponInfos() != null && promotion.getCouponInfos().size() > 0);
    }

    protected void onPayPrepared() {

    }

    Bundle pendingBundle;
    long payMoney;

    /**
     * 提交支付
     */
    protected final void submitPay() {
        // The submit time is recorded before the request is built.
        startTime = System.currentTimeMillis();
        StatisticsReporter.reportEvent(analyticsPageName);
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", cashierResponse.getOrderInfo().getPayOrderId());
        bundle.putString("orderType", cashierResponse.getOrderInfo().getOrderType());
        bundle.putString("installment", installment);
        bundle.putString("payPwd", payPassword);
        bundle.putString("simplePass", simplePass);
        bundle.putString("rcsCode", payChannel.getRcsCode());
        bundle.putString("providerCode", payChannel.getProviderCode());
        bundle.putString("payTypeCode", payChannel.getPayTypeCode());
        boolean pay2001Flag = false;
        //易付宝余额支付
        if (payChannel.getPayTypeCode().equals("EPP_BALANCE")) {
            pay2001Flag = true;
        }
        bundle.putString("payChannelCode", payChannel.getPayChannelCode());

        // payMoney is settled in two steps. A zero final amount puts 0 first. Credit pay then
        // overrides it with getRxfPayMoney(), and any other non-empty final amount is parsed
        // again. For example, finalPayAmount "0" on a balance channel gives 0 twice, while credit
        // pay with rxfPayMoney "1200" gives 1200. If no branch applies, the key is absent and the
        // field keeps its old value. Non-numeric text makes Long.parseLong throw
        // NumberFormatException.
        if (!PayCommonUtils.isEmptyOrNullString(payChannel.getFinalPayAmount()) && Long.parseLong(payChannel.getFinalPayAmount()) == 0) {
            bundle.putLong("payMoney", 0);
            payMoney = 0;
        }

        if ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode())) {
            bundle.putLong("payMoney", Long.parseLong(payChannel.getRxfPayMoney()));
            payMoney = Long.parseLong(payChannel.getRxfPayMoney());
        } else if (!PayCommonUtils.isEmptyOrNullString(payChannel.getFinalPayAmount())) {
            bundle.putLong("payMoney", Long.parseLong(payChannel.getFinalPayAmount()));
            payMoney = Long.parseLong(payChannel.getFinalPayAmount());
        }
        if (payChannel.getQpayStamp() != null) {
            bundle.putString("quickAuthId", payChannel.getQpayStamp().getQuikAuthId());
            bundle.putString("bankName", payChannel.getQpayStamp().getBankName());
        }

        if (promotion != null) {
            // Only sales entries that match the chosen installment are sent.
            bundle.putParcelableArrayList("salesModeStamp", PayCommonUtils.filterSalesByInstalment(promotion.getEppSalesInfoV2(), installment));
        }
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            bundle.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        if (promotion != null && promotion.getEppCouponsInfo() != null && promotion.getEppCouponsInfo().getCouponsInfo() != null) {
            bundle.putParcelableArrayList("selectedCoupons", promotion.getEppCouponsInfo().getCouponsInfo());
        }
        // The "sdkSwitch" preference defaults to true when it was never set. Coupons are kept only
        // when their installment period equals installment, which must be non-null on this path.
        if (PreferenceHelper.getBooleanPref(PayContext.getApplication(), "sdkSwitch", true) && canUseCoupons()) {
            ArrayList<CoupondsSalse> listCoupons = new ArrayList<CoupondsSalse>();
            for (CoupondsSalse coupon : promotion.getCouponInfos()) {
                if (this.installment.equals(coupon.getInstallmentPeriods())) {
                    listCoupons.add(coupon);
                }
            }
            bundle.putParcelableArrayList("coupondsSalses", listCoupons);
        }

        // needCert is always sent. The sn, signData and signValue fields are added only in the
        // else branch below.
        bundle.putBoolean("needCert", cashierResponse.getSecurity().isNeedCert());
        if (cashierResponse.getSecurity().isNeedCert()) {
            final String[] sns = cashierResponse.getSecurity().getCerSeirlNumberList();
            String sn = PayCommonUtils.findInstalledCertSn(getActivity(), sns);
            // 仅余额支付且找到证书时才签名
            if (sn.equals("") || !pay2001Flag) {
            } else {
                // The fixed content is signed with the installed certificate's serial number,
                // using a SHA-1 hash and a PKCS#1 signature. Both the content and its signature go
                // into the request.
                bundle.putBoolean("isNeedCert", true);
                bundle.putString("sn", sn);
                String content = "test";
                String signValue = CertManager.sign(getActivity(), "CERT_PASSWORD_PLACEHOLDER",
                        content, sn, cfca.mobile.param.HashType.HASH_SHA1, cfca.mobile.param.SignType.SIGN_PKCS1);
                bundle.putString("signData", content);
                bundle.putString("signValue", signValue);
            }
        }
        // paymentCaller and paymentListener must be set by the subclass before this call. The
        // reply is parsed as PaymentResponse.
        paymentCaller.sendRequest(bundle, 1001, paymentListener, PaymentResponse.class);
    }

    protected CashierBaseRequest<PaymentResponse> paymentCaller;
    /** The page that pays through this handler; the subclasses set it to themselves. */
    NewPayHandlerFragment hostFragment;
    protected CashierBaseRequest<WillPaymentResponse> willPayCaller;
    protected ResultCallback<PayResponse> paymentListener;
    protected ResultCallback<PayResponse> willPayListener;
    protected NewPayBaseFragment payFragment;


    protected void onSalesChanged(String promotions, String coupons) {

    }

    /**
     * Stays 0 until the first submitPay.
     */
    long startTime = 0;

    /**
     * 提交未支付订单的支付请求
     */
    public final void submitWillPay(String payOrderId, String payMode, String simplePass) {
        // payOrderId and simplePass come from the parameters, but the password comes from the
        // field that setPassword filled.
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", payOrderId);
        bundle.putString("payModeKey", payMode);
        bundle.putString("payPwd", payPassword);
        bundle.putString("simplePass", simplePass);
        // Request code 1016 and willPayListener separate this call from the payment request sent
        // with 1001.
        willPayCaller.sendRequest(bundle, 1016, willPayListener, WillPaymentResponse.class);
    }

    /**
     * 组装未支付到支付的请求参数
     */
    protected final Bundle buildWillPayArgs(String uuidStr, String securityText, String timestamp) {
        // Mirrors submitPay with these differences: payOrderId comes from the CashierSession
        // singleton, uuidStr, signature and signTime are added, and no certificate fields are set.
        // It also updates the payMoney field as a side effect.
        Bundle willPayCallerArgs = new Bundle();
        willPayCallerArgs.putString("payOrderId", CashierSession.getInstance().getPayOrderId());
        willPayCallerArgs.putString("orderType", cashierResponse.getOrderInfo().getOrderType());
        willPayCallerArgs.putString("installment", installment);
        willPayCallerArgs.putString("payPwd", payPassword);
        willPayCallerArgs.putString("simplePass", simplePass);
        willPayCallerArgs.putString("uuidStr", uuidStr);
        willPayCallerArgs.putString("signature", securityText);
        willPayCallerArgs.putString("signTime", timestamp);
        willPayCallerArgs.putString("rcsCode", payChannel.getRcsCode());
        willPayCallerArgs.putString("providerCode", payChannel.getProviderCode());
        willPayCallerArgs.putString("payTypeCode", payChannel.getPayTypeCode());
        willPayCallerArgs.putString("payChannelCode", payChannel.getPayChannelCode());

        // Uses the same payMoney rules as submitPay, so a change to one builder must be copied to
        // the other.
        if (!PayCommonUtils.isEmptyOrNullString(payChannel.getFinalPayAmount()) && Long.parseLong(payChannel.getFinalPayAmount()) == 0) {
            willPayCallerArgs.putLong("payMoney", 0);
            payMoney = 0;
        }

        if ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode())) {
            willPayCallerArgs.putLong("payMoney", Long.parseLong(payChannel.getRxfPayMoney()));
            payMoney = Long.parseLong(payChannel.getRxfPayMoney());
        } else if (!PayCommonUtils.isEmptyOrNullString(payChannel.getFinalPayAmount())) {
            willPayCallerArgs.putLong("payMoney", Long.parseLong(payChannel.getFinalPayAmount()));
            payMoney = Long.parseLong(payChannel.getFinalPayAmount());
        }

        if (payChannel.getQpayStamp() != null) {
            willPayCallerArgs.putString("quickAuthId", payChannel.getQpayStamp().getQuikAuthId());
            willPayCallerArgs.putString("bankName", payChannel.getQpayStamp().getBankName());
        }

        if (promotion != null) {
            willPayCallerArgs.putParcelableArrayList("salesModeStamp", PayCommonUtils.filterSalesByInstalment(promotion.getEppSalesInfoV2(), installment));
        }
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            willPayCallerArgs.putStringArray("merchantOrderIds", merchantOrderIds);
        }

        if (promotion != null && promotion.getEppCouponsInfo() != null && promotion.getEppCouponsInfo().getCouponsInfo() != null) {
            willPayCallerArgs.putParcelableArrayList("selectedCoupons", promotion.getEppCouponsInfo().getCouponsInfo());
        }
        if (PreferenceHelper.getBooleanPref(PayContext.getApplication(), "sdkSwitch", true) && canUseCoupons()) {
            ArrayList<CoupondsSalse> listCoupons = new ArrayList<CoupondsSalse>();
            for (CoupondsSalse coupon : promotion.getCouponInfos()) {
                if (this.installment.equals(coupon.getInstallmentPeriods())) {
                    listCoupons.add(coupon);
                }
            }
            willPayCallerArgs.putParcelableArrayList("coupondsSalses", listCoupons);
        }
        // Only returns the Bundle; the caller decides how to send it.
        return willPayCallerArgs;
    };

}
