package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.security.cert.CertManager;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.BaseCashierRequest;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;

/**
 * The type Handler base fragment.
 */
public abstract class NewTransferHandlerBaseFragment extends NewTransferBaseFragment {
  /**
   * The Payment proxy.
   */
  protected BaseCashierRequest<PaymentResponse> paymentHandler;

  /**
   * The Payment callback.
   */
  protected ResponseCallback<CashierBean> paymentCallback;

  /**
   * The Host fragment.
   */
  protected NewTransferHandlerBaseFragment hostFragment;

  /**
   * The Checked model.
   */
  protected int checkedModel;

  /**
   * The Cashier info.
   */
  CashierResponseInfoBean cashierInfo;

  /**
   * The Pay money.
   */
  protected long payMoney;

  /**
   * The Pay channel.
   */
  protected PayChannelInfoBean payChannel;

  /**
   * The Payment loading tag.
   */
  String loadingTag;

  /**
   * The Password encrypted.
   */
  protected boolean passwordEncrypted;

  /**
   * The Pay password.
   */
  protected String payPassword;

  /**
   * The Last request time.
   */
  long lastRequestTime = 0;

  /**
   * On verify result.
   *
   * @param uuidStr     the uuid str
   * @param errorString the error string
   */
  protected void onVerifyResult(String uuidStr, String errorString) {
  }

  /**
   * Hook for subclasses to reset their page state.
   */
  protected void onReset() {
  }

  /**
   * Build pay args bundle.
   *
   * @param tradeLinkageId the trade linkage id
   * @param safeResult     the safe result
   * @param timeStamp      the time stamp
   * @return the bundle
   */
  protected final Bundle buildPayArgs(String tradeLinkageId, String safeResult, String timeStamp) {
    // Uses cashierInfo, which submitPayment assigns, and payChannel; both must be set before this
    // is called.
    Bundle bundle = new Bundle();
    bundle.putString("payOrderId", cashierInfo.getOrderInfo().getOrderId());
    bundle.putString("rate", "");
    // 分期额度
    bundle.putString("installment", "");
    // 密码加密状态
    String payPwd;
    String simplePass;
    // simplePass "1" marks payPwd as encrypted by InputUtils and "2" as sent as entered.
    // submitPayment uses the same codes.
    if (passwordEncrypted) {
      payPwd = InputUtils.encrypt(payPassword);
      simplePass = "1";
    } else {
      payPwd = payPassword;
      simplePass = "2";
    }
    bundle.putString("payPwd", payPwd);
    bundle.putString("simplePass", simplePass);
    bundle.putString("uuidStr", tradeLinkageId);
    bundle.putString("signature", safeResult);
    bundle.putString("signTime", timeStamp);
    // The keys differ from the getters: rcsCode takes the channel icon, provideCode the URL,
    // payChannelCode the name. Both builders must keep this mapping.
    bundle.putString("rcsCode", payChannel.getChannelIcon());
    bundle.putString("provideCode", payChannel.getChannelUrl());
    bundle.putString("payTypeCode", payChannel.getChannelCode());
    bundle.putString("payChannelCode", payChannel.getChannelName());
    bundle.putLong("payMoney", payMoney);

    if (payChannel.getCardInfo() != null) {
      bundle.putString("quickAuthId", payChannel.getCardInfo().getQuickAuthId());
      bundle.putString("bankName", payChannel.getCardInfo().getBankName());
    }

    return bundle;
  }

  /**
   * Submit payment.
   *
   * @param cashierInfo the cashier info
   * @param safeInput   the safe input
   * @param inputString the input string
   * @param payChannel  the pay channel
   * @param payMoney    the pay money
   */
  protected final void submitPayment(CashierResponseInfoBean cashierInfo, boolean safeInput,
      String inputString, PayChannelInfoBean payChannel, long payMoney) {
    // Stored so buildPayArgs and later callbacks use the same bean as this request.
    this.cashierInfo = cashierInfo;

    Bundle bundle = new Bundle();
    bundle.putString("payOrderId", cashierInfo.getOrderInfo().getOrderId());
    // 费率
    bundle.putString("rate", "");
    // 分期额度
    bundle.putString("installment", "");
    // 密码加密状态
    String payPwd;
    String simplePass;
    if (safeInput) {
      payPwd = InputUtils.encrypt(inputString);
      simplePass = "1";
    } else {
      payPwd = inputString;
      simplePass = "2";
    }
    bundle.putString("payPwd", payPwd);
    bundle.putString("simplePass", simplePass);
    bundle.putString("rcsCode", payChannel.getChannelIcon());
    bundle.putString("provideCode", payChannel.getChannelUrl());
    bundle.putString("payTypeCode", payChannel.getChannelCode());
    // 支付通道code
    boolean isbalance = payChannel.getChannelCode().equals("EPP_BALANCE");
    bundle.putString("payChannelCode", payChannel.getChannelName());
    // 支付金额
    bundle.putLong("payMoney", payMoney);

    if (payChannel.getCardInfo() != null) {
      // 通道卡信息
      bundle.putString("quickAuthId", payChannel.getCardInfo().getQuickAuthId());
      bundle.putString("bankName", payChannel.getCardInfo().getBankName());
    }

    // needCert is always sent; the sn and sign fields are added only when a serial is found and
    // the channel is balance.
    bundle.putBoolean("needCert", cashierInfo.getSecurityInfo().isNeedCert());

    if (cashierInfo.getSecurityInfo().isNeedCert()) {
      String[] certNumbers = cashierInfo.getSecurityInfo().getCertNumbers();
      String sn = InputUtils.findCertSerialNumber(getActivity(), certNumbers);

      // sn must not be null; an empty serial skips signing.
      if (!sn.equals("") && isbalance) {
        bundle.putBoolean("isNeedCert", true);
        bundle.putString("sn", sn);
        String signData = "test";
        bundle.putString("signData", signData);
        // Signs with a SHA-1 hash and a PKCS#1 signature, using the cert chosen by sn.
        String signValue =
            CertManager.sign(getActivity(), "CERT_PASSWORD_PLACEHOLDER", signData, sn,
                cfca.mobile.param.HashType.HASH_SHA1, cfca.mobile.param.SignType.SIGN_PKCS1);
        bundle.putString("signValue", signValue);
      }
    }

    lastRequestTime = System.currentTimeMillis();
    // loadingTag is set in onCreate; a submit before onCreate reports a null event name.
    StatisticsReporter.reportEvent(loadingTag);

    // 1001 is passed as the request code; the response is parsed as PaymentResponse and delivered
    // to paymentCallback, which the subclass must set first.
    paymentHandler.sendRequest(bundle, 1001, paymentCallback,
        PaymentResponse.class);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Event name reported on every payment submit.
    loadingTag = "sdk2.0-转账-提交支付";
  }
}
