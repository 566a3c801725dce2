/*
 * Holds the security section of the preparation response: three flags and two string values, which
 * CashierPrepareBean stores when its security key holds an object. Each value is copied only when
 * its key is present, so absent flags read false and absent strings read null. The keys can appear
 * in any order.
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;

public class Security extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean jotPayEnabled;
    private boolean isReqSDKSmsCheck;
    private boolean isReqPaymentPwd;
    private String eppSmsChkQuota;
    /**
     * eppSmsChkQuota and jotPayCredit stay as the strings from the response; no numeric parsing is
     * done here.
     */
    private String jotPayCredit;

    /**
     * This is the only constructor, so every instance is built from JSON and filled before the
     * constructor returns.
     */
    public Security(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getEppSmsChkQuota() {
        return eppSmsChkQuota;
    }

    public String getJotPayCredit() {
        return jotPayCredit;
    }

    public boolean isJotPayEnabled() {
        return jotPayEnabled;
    }

    public boolean isReqPaymentPwd() {
        return isReqPaymentPwd;
    }

    public boolean isReqSDKSmsCheck() {
        return isReqSDKSmsCheck;
    }

    @Override
    protected void json2Bean(JSONObject jsonObject) {
        if (jsonObject.has("jotPayEnabled")) {
            setJotPayEnabled(JsonUtil.getBoolean(jsonObject, "jotPayEnabled"));
        }
        if (jsonObject.has("isReqSDKSmsCheck")) {
            setReqSDKSmsCheck(JsonUtil.getBoolean(jsonObject, "isReqSDKSmsCheck"));
        }
        if (jsonObject.has("isReqPaymentPwd")) {
            setReqPaymentPwd(JsonUtil.getBoolean(jsonObject, "isReqPaymentPwd"));
        }
        if (jsonObject.has("eppSmsChkQuota")) {
            setEppSmsChkQuota(JsonUtil.getString(jsonObject, "eppSmsChkQuota"));
        }
        if (jsonObject.has("jotPayCredit")) {
            setJotPayCredit(JsonUtil.getString(jsonObject, "jotPayCredit"));
        }
    }

    public void setEppSmsChkQuota(String eppSmsChkQuota) {
        this.eppSmsChkQuota = eppSmsChkQuota;
    }

    public void setJotPayCredit(String jotPayCredit) {
        this.jotPayCredit = jotPayCredit;
    }

    public void setJotPayEnabled(boolean jotPayEnabled) {
        this.jotPayEnabled = jotPayEnabled;
    }

    public void setReqPaymentPwd(boolean isReqPaymentPwd) {
        this.isReqPaymentPwd = isReqPaymentPwd;
    }

    public void setReqSDKSmsCheck(boolean isReqSDKSmsCheck) {
        this.isReqSDKSmsCheck = isReqSDKSmsCheck;
    }
}
