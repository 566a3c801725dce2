/*
 * Client for the reset-password endpoints: fetching the validation rule, checking a quick card,
 * resetting the simple password and resetting the pay password. Each method serializes its
 * parameters to JSON, encrypts them with PbeCrypto into a single "data" parameter, and queues a
 * SdkJsonRequest on the shared RequestManager. Each endpoint has its own listener that reads the
 * matching callback field here, so a callback must be set before its reply arrives. Errors go to
 * the inherited SdkErrorListener.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.paysdk.pay.common.PayState;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

import java.util.HashMap;
import java.util.Map;

public final class ValidateRequest extends SdkErrorListener {
    /**
     * Receives fetchValidateRule results. PwdFlowStarter sets it to a PwdVerifyCallback or a
     * CreditPwdCallback.
     */
    ResultCallback<PwdSetResponse> validateCallback = null;
    ResultCallback<PwdSetResponse> quickCardCallback = null;
    /**
     * Receives resetPwd results. When set, PwdResetListener uses it ahead of simpleCallback.
     */
    ResultCallback<PwdSetResponse> pwdCallback = null;
    /**
     * Receives resetSimplePwd results, which are null on failure. It also receives resetPwd
     * results when pwdCallback is unset.
     */
    ResultCallback<PayResponse> simpleCallback = null;
    private Response.Listener<PayResponse> ruleListener = new ValidateRuleListener(this);
    /**
     * Sent with fetchValidateRule. It stays null unless setMerchantOrderIds is called, which the
     * credit flows never do.
     */
    private String[] merchantOrderIds = null;
    private Response.Listener<PayResponse> quickCardListener = new QuickCardListener(this);
    private Response.Listener<PayResponse> resetPwdListener = new PwdResetListener(this);
    private Response.Listener<PayResponse> simplePwdListener = new SimplePwdListener(this);

    public void setValidateCallback(ResultCallback<PwdSetResponse> callback) {
        this.validateCallback = callback;
    }

    public void fetchValidateRule(String payOrderId) {
        String base = UrlConfig.getInstance().sdkServiceUrl;
        base += "sdkResetPwd/getValidateRule.do?";
        Map<String, String> requestParam = new HashMap<String, String>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("payOrderId", payOrderId);
        // The rule request reads this field, while validateQuickCard reads PayState.messages.
        // PwdFlowStarter sets both to the same ids.
        params.put("merchantOrderIds", merchantOrderIds);
        String data = JSON.toJSONString(params);

        requestParam.put("data", PbeCrypto.encryptPbe(data));
        SdkJsonRequest ruleRequest = new SdkJsonRequest(
                base,
                requestParam,
                ruleListener, this);

        RequestManager.getInstance().addToQueue(ruleRequest);
    }

    /**
     * The card number and order id are passed in, and the reply reaches quickCardCallback as a
     * PwdSetResponse.
     */
    public void validateQuickCard(String cardNo, String payOrderId) {
        String base = UrlConfig.getInstance().sdkServiceUrl;
        base += "sdkResetPwd/validateQuickCard.do?";
        Map<String, String> requestParam = new HashMap<String, String>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cardNo", cardNo);
        params.put("payOrderId", payOrderId);
        // The order ids come from PayState.messages, so a flow must have set it before this call.
        params.put("merchantOrderIds", PayState.messages);
        String data = JSON.toJSONString(params);

        requestParam.put("data", PbeCrypto.encryptPbe(data));
        SdkJsonRequest quickCardRequest = new SdkJsonRequest(
                base,
                requestParam,
                quickCardListener, this);

        RequestManager.getInstance().addToQueue(quickCardRequest);
    }

    public void setMerchantOrderIds(String[] ids) {
        this.merchantOrderIds = ids;
    }

    public void setQuickCardCallback(ResultCallback<PwdSetResponse> callback) {
        this.quickCardCallback = callback;
    }

    public void resetSimplePwd(String pwd) {
        String base = UrlConfig.getInstance().sdkServiceUrl;
        base += "sdkResetPwd/comPwdUserResetSimPwd.do?";
        Map<String, String> requestParam = new HashMap<>();
        Map<String, Object> params = new HashMap<String, Object>();
        // Unlike resetPwd, no pwdType is sent.
        params.put("passWord", pwd);

        String data = JSON.toJSONString(params);

        requestParam.put("data", PbeCrypto.encryptPbe(data));
        SdkJsonRequest simpleRequest = new SdkJsonRequest(
                base,
                requestParam,
                simplePwdListener, this);

        RequestManager.getInstance().addToQueue(simpleRequest);
    }

    /**
     * type is sent as pwdType alongside the password. The reply goes to pwdCallback or, when that
     * is unset, to simpleCallback.
     */
    public void resetPwd(String pwd, String type) {
        String base = UrlConfig.getInstance().sdkServiceUrl;
        base += "sdkResetPwd/resetPwd.do?";
        Map<String, String> requestParam = new HashMap<String, String>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passWord", pwd);
        params.put("pwdType", type);

        String data = JSON.toJSONString(params);

        requestParam.put("data", PbeCrypto.encryptPbe(data));
        SdkJsonRequest resetRequest = new SdkJsonRequest(
                base,
                requestParam,
                resetPwdListener, this);

        RequestManager.getInstance().addToQueue(resetRequest);
    }

    public void setPwdCallback(ResultCallback<PwdSetResponse> callback) {
        this.pwdCallback = callback;
    }

    public void setSimplePwdCallback(ResultCallback<PayResponse> callback) {
        this.simpleCallback = callback;
    }
}
