/*
 * Holds one parsed server reply. parseFields, run by the JSON constructor through BaseJsonBean,
 * copies the status and message fields from the top-level object and decrypts the responseData or
 * data string into a JSONObject. Fields whose keys are absent keep their defaults of null or
 * false. The data, extra and error fields are never filled from JSON and are set only through
 * their setters.
 */
package com.mivaro.mobile.paysdk.pay.common.net.response;

import com.android.volley.VolleyError;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.utils.JsonHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResponse extends BaseJsonBean {

    /**
     * 原始的JSONObject
     */
    private JSONObject rawJson;

    private String responseCode;
    private String responseMsg;
    /**
     * Null when neither responseData nor data is present; otherwise it holds a decrypted object or
     * an empty one.
     */
    private JSONObject responseData;

    /**
     * Set only through setData and unrelated to the "data" key in the JSON.
     */
    private Object data;

    private VolleyError error;

    public final VolleyError getError() {
        return this.error;
    }


    public final void setError(VolleyError volleyError) {
        this.error = volleyError;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    private String errorCode;
    private String errorMessage;

    private boolean success;

    /**
     * Extra data.
     */
    private Object extra;
    private static final String logTag = PayResponse.class.getSimpleName();

    public PayResponse() {
    }

    public PayResponse(JSONObject json) throws JSONException {
        super(json);
    }

    @Override
    protected final void parseFields(final JSONObject json) throws JSONException {
        // The unparsed object is kept so callers can read keys that are not copied into fields.
        this.rawJson = json;
        if (json.has("errorCode")) {
            this.errorCode = JsonHelper.getStringOrEmpty(json, "errorCode");
        }

        if (json.has("message")) {
            // The message text goes through stripQueryString before it is stored, as responseMsg
            // does.
            this.errorMessage = PayCommonUtils.stripQueryString(JsonHelper.getStringOrEmpty(json, "message"));
        }

        if (json.has("success")) {
            this.success = JsonHelper.getBooleanOrFalse(json, "success");
        }

        if (json.has("responseCode")) {
            this.responseCode = JsonHelper.getStringOrEmpty(json, "responseCode");
        }

        if (json.has("responseMsg")) {
            this.responseMsg = PayCommonUtils.stripQueryString(JsonHelper.getStringOrEmpty(json, "responseMsg"));
        }

        if (json.has("responseData") || json.has("data")) {
            // Starts empty, so a payload that is present but null yields an empty object rather
            // than null.
            responseData = new JSONObject();
            // One non-null key is enough; each key is then read, and an empty string from
            // JsonHelper is skipped.
            if (!json.isNull("responseData") || !json.isNull("data")) {
                try {
                    String encryptedResponseData = JsonHelper.getStringOrEmpty(json, "responseData");
                    if (!TextUtils.isEmpty(encryptedResponseData)) {
                        final String decryptedResponseData = PbeCrypto.decryptPbe(encryptedResponseData);
                        EpaLog.logDebugLong("CashierBean responseData", decryptedResponseData);
                        this.responseData = new JSONObject(decryptedResponseData);
                    }
                    // When both keys hold text, data is decrypted after responseData and replaces
                    // it.
                    String data = JsonHelper.getStringOrEmpty(json, "data");
                    if (!TextUtils.isEmpty(data)) {
                        final String decryptedData = PbeCrypto.decryptPbe(data);
                        EpaLog.logDebugLong("CashierBean data", decryptedData);
                        this.responseData = new JSONObject(decryptedData);
                    }
                } catch (JSONException jsonex) {
                    EpaLog.logErrorWithTag(logTag, "json error");
                    // Rethrown so the caller sees the failure; in SdkJsonRequest it becomes a
                    // ParseError.
                    throw new JSONException(jsonex.getMessage());
                }
            }
        }
    }

    public final String getResponseCode() {
        return responseCode;
    }

    public final void setExtra(Object extra) {
        this.extra = extra;
    }

    public final String getResponseMsg() {
        return responseMsg;
    }

    public final JSONObject getResponseData() {
        return responseData;
    }

    public final Object getData() {
        return data;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final Object getExtra() {
        return extra;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final JSONObject getRawJson() {
        return rawJson;
    }
}
