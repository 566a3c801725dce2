/*
 * Client for the password-reset endpoints: fetching the validation rule, checking a quick card,
 * resetting a simple password and resetting the password with a type. Every request is built the
 * same way: parameters go into a map, fastjson turns the map into JSON, PbeCrypto encrypts that
 * JSON, and the ciphertext is posted as "data" through RequestManager with this object as error
 * listener. Each endpoint has its own success listener, which reads the matching package-private
 * observer field, so a null observer means that response is ignored. merchantOrderIds is shared
 * between the rule request and the quick-card request.
 */
package com.mivaro.mobile.paysdk.kernel.password.find;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.PbeCrypto;
import com.mivaro.mobile.paysdk.kernel.network.http.BaseErrorListener;
import com.mivaro.mobile.paysdk.kernel.network.http.JsonRequest;
import com.mivaro.mobile.paysdk.kernel.network.http.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能描述：密码重置Request
 *
 */
public final class PwdResetRequest extends BaseErrorListener {

    /**
     * Receives the getValidateRule result through RuleCallback.
     */
    ResultCallback<FindPayPwdMethodBean> validateRuleObserver = null;
    /**
     * Receives the validateQuickCard result through QuickCardCallback.
     */
    ResultCallback<FindPayPwdMethodBean> quickCardObserver = null;
    /**
     * Receives the resetPwd result through ResetPwdCallback.
     */
    ResultCallback<FindPayPwdMethodBean> resetPwdObserver = null;
    /**
     * Typed as CashierBean because SpecialSecurityCallback passes the whole response on, with the
     * parsed security info attached as its extra.
     */
    ResultCallback<CashierBean> specialSecurityObserver = null;
    
    /**
     * Sent with the rule and quick-card requests; it is private and only set here by
     * clearMerchantOrderIds.
     */
    private String[] merchantOrderIds = null;
    
    /**
     * One listener per endpoint; each one holds this instance and reads its observer only when the
     * response arrives.
     */
    private Response.Listener<CashierBean> ruleCallback = new RuleCallback(this);
    private Response.Listener<CashierBean> quickCardCallback = new QuickCardCallback(this);
    private Response.Listener<CashierBean> resetCallback = new ResetPwdCallback(this);
    private Response.Listener<CashierBean> specialSecurityCallback = new SpecialSecurityCallback(this);
    
    /**
     * PayPwdRetriever calls this before requestValidateRule, so the rule request always starts
     * without merchant order ids.
     */
    public final void clearMerchantOrderIds() {
        this.merchantOrderIds = null;
    }

    public final void setValidateRuleObserver(ResultCallback<FindPayPwdMethodBean> callback) {
        this.validateRuleObserver = callback;
    }

    /**
     * The result arrives through RuleCallback at validateRuleObserver, so the observer should be
     * set first.
     */
    public final void requestValidateRule(String payOrderId) {
        StringBuilder stringBuilder = new StringBuilder(EnvConfig.getInstance().sdkServiceUrl);
        stringBuilder.append("sdkResetPwd/getValidateRule.do?");
        Map requestParams = new HashMap();
        requestParams.put("payOrderId", payOrderId);
        requestParams.put("merchantOrderIds", this.merchantOrderIds);
        String jsonStr = JSON.toJSONString(requestParams);
        // A new map replaces the plain parameters, so only the encrypted JSON is posted.
        requestParams = new HashMap();
        requestParams.put("data", PbeCrypto.encrypt(jsonStr));
        JsonRequest jsonRequest = new JsonRequest(stringBuilder.toString(), requestParams, ruleCallback, this);
        RequestManager.getInstance().add(jsonRequest);
    }

    /**
     * The result goes to quickCardObserver; the same merchantOrderIds value as in the rule request
     * is sent.
     */
    public final void validateQuickCard(String cardNo, String payOrderId) {
        StringBuilder stringBuilder = new StringBuilder(EnvConfig.getInstance().sdkServiceUrl);
        stringBuilder.append("sdkResetPwd/validateQuickCard.do?");
        Map requestParams = new HashMap();
        requestParams.put("cardNo", cardNo);
        requestParams.put("payOrderId", payOrderId);
        requestParams.put("merchantOrderIds", this.merchantOrderIds);
        String jsonStr = JSON.toJSONString(requestParams);
        requestParams = new HashMap();
        requestParams.put("data", PbeCrypto.encrypt(jsonStr));
        JsonRequest jsonRequest = new JsonRequest(stringBuilder.toString(), requestParams, quickCardCallback, this);
        RequestManager.getInstance().add(jsonRequest);
    }

    /**
     * The response is routed to SpecialSecurityCallback, which parses its data into a
     * SpecialSecurityInfoBean before notifying specialSecurityObserver.
     */
    public final void requestResetSimplePwd(String password) {
        StringBuilder stringBuilder = new StringBuilder(EnvConfig.getInstance().sdkServiceUrl);
        stringBuilder.append("sdkResetPwd/comPwdUserResetSimPwd.do?");
        Map requestParams = new HashMap();
        requestParams.put("passWord", password);
        String jsonStr = JSON.toJSONString(requestParams);
        requestParams = new HashMap();
        requestParams.put("data", PbeCrypto.encrypt(jsonStr));
        JsonRequest jsonRequest = new JsonRequest(stringBuilder.toString(), requestParams, specialSecurityCallback, this);
        RequestManager.getInstance().add(jsonRequest);
    }

    /**
     * The result goes to resetPwdObserver through ResetPwdCallback; password and type are
     * encrypted together in one payload.
     */
    public final void resetPwd(String password, String pwdType) {
        StringBuilder stringBuilder = new StringBuilder(EnvConfig.getInstance().sdkServiceUrl);
        stringBuilder.append("sdkResetPwd/resetPwd.do?");
        Map requestParams = new HashMap();
        requestParams.put("passWord", password);
        requestParams.put("pwdType", pwdType);
        String jsonStr = JSON.toJSONString(requestParams);
        requestParams = new HashMap();
        requestParams.put("data", PbeCrypto.encrypt(jsonStr));
        JsonRequest jsonRequest = new JsonRequest(stringBuilder.toString(), requestParams, resetCallback, this);
        RequestManager.getInstance().add(jsonRequest);
    }

    public final void setResetPwdObserver(ResultCallback<FindPayPwdMethodBean> observer) {
        this.resetPwdObserver = observer;
    }

    public final void setSpecialSecurityObserver(ResultCallback<CashierBean> observer) {
        this.specialSecurityObserver = observer;
    }

    public final void setQuickCardObserver(ResultCallback<FindPayPwdMethodBean> observer) {
        this.quickCardObserver = observer;
    }

}
