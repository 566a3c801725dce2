package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.CryptoUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.JsonParamFormatter;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Envelope of a cashier response: status fields plus the decrypted payload in responseData.
 */
public class CashierBean
        extends JsonBean {
    private static final String TAG = CashierBean.class.getSimpleName();
    private String errorCode;
    private String message;
    private boolean success;
    private String responseCode;
    private String responseMsg;
    private JSONObject responseData;
    private JSONObject rawJson;
    private Object attachedObject;
    private VolleyError volleyError;

    public CashierBean() {

    }
    public CashierBean(JSONObject paramJSONObject) {
        super(paramJSONObject);
    }
    public final VolleyError getVolleyError() {
        return volleyError;
    }
    public final void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }
    public final void setAttachedObject(Object paramObject) {
        this.attachedObject = paramObject;
    }
    /**
     * Each field is set only when its key is present, so an absent key leaves the earlier value in
     * place, such as false for success.
     */
    @Override
    protected final void parseJson(JSONObject paramJSONObject) {
        this.rawJson = paramJSONObject;
        if (paramJSONObject.has("errorCode")) {
            this.errorCode = JsonParamFormatter.optStringValue(paramJSONObject, "errorCode");
        }
        if (paramJSONObject.has("message")) {
            this.message = KeyboardUtil.truncateAtDelimiter(JsonParamFormatter.optStringValue(paramJSONObject, "message"));
        }
        if (paramJSONObject.has("success")) {
            this.success = JsonParamFormatter.optBooleanValue(paramJSONObject, "success");
        }
        if (paramJSONObject.has("responseCode")) {
            this.responseCode = JsonParamFormatter.optStringValue(paramJSONObject, "responseCode");
        }
        if (paramJSONObject.has("responseMsg")) {
            this.responseMsg = KeyboardUtil.truncateAtDelimiter(JsonParamFormatter.optStringValue(paramJSONObject, "responseMsg"));
        }
        // the payload comes encrypted under "responseData" or "data"; a non-empty "data" wins
        if ((paramJSONObject.has("responseData")) || (paramJSONObject.has("data"))) {
            // Once either key exists, responseData is at least an empty object, never null, even
            // when both values are JSON null or empty.
            this.responseData = new JSONObject();
            if ((!paramJSONObject.isNull("responseData") ||
                (!paramJSONObject
                .isNull("data"))))
                try {
                    Object  decryptJsonBean = JsonParamFormatter.optStringValue(paramJSONObject, "responseData");
                    if (!TextUtils.isEmpty((CharSequence)decryptJsonBean)) {
                        decryptJsonBean = CryptoUtils.decrypt((String)decryptJsonBean);
                        Logger2.debugWithTag("CashierBean responseData", (String)decryptJsonBean);
                        this.responseData = new JSONObject((String)decryptJsonBean);
                    }
                    // Runs after responseData has already been decoded, so a non-empty data value
                    // replaces it.
                    decryptJsonBean = JsonParamFormatter.optStringValue(paramJSONObject, "data");
                    if (!TextUtils.isEmpty((CharSequence)decryptJsonBean)) {
                        decryptJsonBean = CryptoUtils.decrypt((String)decryptJsonBean);
                        Logger2.debugWithTag("CashierBean data", (String)decryptJsonBean);
                        this.responseData = new JSONObject((String)decryptJsonBean);
                    }
                    // A decrypted string that is not valid JSON lands in the catch below; it is
                    // logged and a new JSONException is thrown without a checked declaration, out
                    // of the constructor.
                    return;
                } catch (JSONException decryptJsonBean) {
                    Logger2.errorWithTag(TAG, "json error");
                    throw rethrow(new JSONException(decryptJsonBean.getMessage()));
                }
        }
    }
    public final String getResponseCode() {
        return this.responseCode;
    }


    public final String getResponseMsg() {
        return this.responseMsg;
    }


    public final JSONObject getResponseData() {
        return this.responseData;
    }

    public final Object getAttachedObject() {
        return this.attachedObject;
    }
    public final String getMessage() {
        return this.message;
    }
    public final boolean isSuccess() {
        return this.success;
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
