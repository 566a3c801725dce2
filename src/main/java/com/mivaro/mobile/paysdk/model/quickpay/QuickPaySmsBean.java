/*
 * SMS-step data for quick pay, read from a JSON response. json2Bean keeps the whole object and
 * copies payOrderId, authPK, smsSessionId and maskPhone when each key is present. The raw object
 * stays reachable through getJsonObject for keys not mapped here.
 */
package com.mivaro.mobile.paysdk.model.quickpay;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.ModelBean;

import org.json.JSONObject;

/**
 * 快捷支付的短信bean
 */
public class QuickPaySmsBean extends ModelBean {

    private String payOrderId;
    private String authPK;
    private String smsSessionId;
    private String maskPhone;
    private JSONObject jsonObject;

    public QuickPaySmsBean(final JSONObject js) {
        super(js);
    }

    public String getAuthPK() {
        return authPK;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getMaskPhone() {
        return maskPhone;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getSmsSessionId() {
        return smsSessionId;
    }

    @Override
    protected void json2Bean(JSONObject js) {
        // The raw object is stored first and unconditionally, so it is kept even when none of the
        // four keys are present.
        setJsonObject(js);
        // Each field is set only if its key exists, so an absent key leaves that field null on a
        // new object.
        if (js.has("payOrderId")) {
            payOrderId = JsonUtil.getString(js, "payOrderId");
        }
        if (js.has("authPK")) {
            authPK = JsonUtil.getString(js, "authPK");
        }
        if (js.has("smsSessionId")) {
            smsSessionId = JsonUtil.getString(js, "smsSessionId");
        }
        if (js.has("maskPhone")) {
            maskPhone = JsonUtil.getString(js, "maskPhone");
        }
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
