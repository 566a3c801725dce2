/*
 * Response wrapper used by the reset-flow listeners. parseJson keeps the raw JSON, copies the
 * optional status fields, runs message and responseMsg through KeyboardUtil.formatMessage, and
 * decrypts the payload under "responseData" or "data" with PbeCrypto into responseData. extra
 * holds an object a caller attaches later, such as the SpecialSecurityInfoBean set by
 * SpecialSecurityCallback. Listeners like RuleCallback use getRawJson to build their own beans
 * from the full response.
 */
package com.mivaro.mobile.paysdk.kernel.util.request.response;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.JsonUtils;
import com.mivaro.mobile.paysdk.kernel.util.KeyboardUtil;
import com.mivaro.mobile.paysdk.kernel.util.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.password.response.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierBean extends JsonBean {
    private static final String TAG = CashierBean.class.getSimpleName();
    //返回参数
    private String errorCode;
    private String message; 
    private boolean success;
    private String responseCode;
    private String responseMsg;
    private JSONObject responseData;
    private Object extra;
    private JSONObject rawJson;
    
    public CashierBean() {
    }
    
    public CashierBean(JSONObject json) throws JSONException {
        super(json);
    }
    
    public final String getResponseCode() {
        return this.responseCode;
    }
    
    public final void setExtra(Object extra) {
        this.extra = extra;
    }
    
    @Override
    protected final void parseJson(JSONObject json) throws JSONException {
        // Stored first, so the raw response is kept even if decrypting the payload later throws.
        this.rawJson = json;
        // Each field is assigned only when its key is present, so a missing key leaves strings
        // null and success false.
        if (json.has("errorCode")) {
            this.errorCode = JsonUtils.getJsonString(json, "errorCode");
        }
        if (json.has("message")) {
            this.message = JsonUtils.getJsonString(json, "message");
            this.message = KeyboardUtil.formatMessage(this.message);
        }
        if (json.has("success")) {
            this.success = JsonUtils.getJsonBoolean(json, "success");
        }
        if (json.has("responseCode")) {
            this.responseCode = JsonUtils.getJsonString(json, "responseCode");
        }
        if (json.has("responseMsg")) {
            this.responseMsg = JsonUtils.getJsonString(json, "responseMsg");
            this.responseMsg = KeyboardUtil.formatMessage(this.responseMsg);
        }
        // A payload key that is present but null or empty leaves responseData as an empty
        // JSONObject rather than null; for example {"responseData":null} gives {}, while
        // {"responseCode":"0000"} leaves it null.
        if (json.has("responseData") || json.has("data")) {
            this.responseData = new JSONObject();
            if (!json.isNull("responseData") || !json.isNull("data")) {
                try {
                    String responseData = JsonUtils.getJsonString(json, "responseData");
                    if (!TextUtils.isEmpty(responseData)) {
                        responseData = PbeCrypto.decrypt(responseData);
                        EpaLog.logDebug("CashierBean responseData", responseData);
                        this.responseData = new JSONObject(responseData);
                    }
                    // When both keys carry text, "data" is decrypted last and its object replaces
                    // the one from "responseData".
                    String dataStr = JsonUtils.getJsonString(json, "data");
                    if (!TextUtils.isEmpty(dataStr)) {
                        dataStr = PbeCrypto.decrypt(dataStr);
                        EpaLog.logDebug("CashierBean data", dataStr);
                        this.responseData = new JSONObject(dataStr);
                    }
                }  catch (JSONException e) {
                    EpaLog.logError(TAG,"json error");
                    throw new JSONException(e.getMessage());
                }
            }
        }
    }
    
    public final String getResponseMsg() {
        return responseMsg;
    }
    
    public final JSONObject getResponseData() {
        return responseData;
    }
    
    public final Object getExtra() {
        return extra;
    }
    
    public final JSONObject getRawJson() {
        return this.rawJson;
    }
}
