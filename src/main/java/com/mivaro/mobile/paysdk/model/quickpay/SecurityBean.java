/*
 * Security data read from a JSON response whose fields sit in a nested "security" object: pay
 * password, uuid string, signature and sign time. The whole outer object is also kept as
 * jsonObject for callers that need other keys.
 */
package com.mivaro.mobile.paysdk.model.quickpay;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.ModelBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全验证
 */
public class SecurityBean extends ModelBean {

    private String payPwd;
    private String uuidStr;
    private String signature;
    private String signTime;
    private JSONObject jsonObject;

    public SecurityBean(JSONObject js) {
        super(js);
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSignature() {
        return signature;
    }

    public String getUuidStr() {
        return uuidStr;
    }

    @Override
    protected void json2Bean(JSONObject js) throws JSONException {
        setJsonObject(js);
        // Without a "security" key, only jsonObject is set. If the key is present but its value is
        // not an object, getJSONObject throws JSONException, which json2Bean passes on.
        if (js.has("security")) {
            // This local name hides the jsonObject field, so the reads below use the nested
            // object, not the stored outer one.
            JSONObject jsonObject = js.getJSONObject("security");
            if (jsonObject.has("payPwd")) {
                payPwd = JsonUtil.getString(jsonObject, "payPwd");
            }
            if (jsonObject.has("uuidStr")) {
                uuidStr = JsonUtil.getString(jsonObject, "uuidStr");
            }
            if (jsonObject.has("signature")) {
                signature= JsonUtil.getString(jsonObject, "signature");
            }
            if (jsonObject.has("signTime")) {
                signTime= JsonUtil.getString(jsonObject, "signTime");
            }
        }
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
