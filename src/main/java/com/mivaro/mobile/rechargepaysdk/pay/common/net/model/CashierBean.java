/*
 * Parses a cashier server reply into status fields and a decrypted payload. The
 * JsonBean(JSONObject) constructor calls parseJson, which keeps the raw object and copies each
 * status key that is present. It shortens the two message strings through
 * KeyboardUtil.truncateAtDelimiter. It then decrypts the "responseData" and/or "data" string with
 * CryptoUtils and parses the result into a JSONObject. volleyError and attachedObject are set
 * afterwards by callers; for example, JsonResponseListener stores the typed parse of responseData
 * in attachedObject.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.CryptoUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.JsonParamFormatter;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

import org.json.JSONException;
import org.json.JSONObject;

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
    /**
     * parseJson runs inside the superclass constructor, before this class's field initializers
     * would run; the fields have no initializers, so the parsed values survive, but adding one
     * such as "= null" would wipe the parsed value once super returns.
     */
    public CashierBean(JSONObject json) {
        super(json);
    }
    public final VolleyError getVolleyError() {
        return volleyError;
    }
    public final void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }
    public final void setAttachedObject(Object attachedObject) {
        this.attachedObject = attachedObject;
    }
    @Override
    protected final void parseJson(JSONObject json) {
        this.rawJson = json;
        // A key that is absent leaves its field at the default, so the strings stay null and
        // success stays false.
        if (json.has("errorCode")) {
            this.errorCode = JsonParamFormatter.optStringValue(json, "errorCode");
        }
        if (json.has("message")) {
            this.message = KeyboardUtil.truncateAtDelimiter(JsonParamFormatter.optStringValue(json, "message"));
        }
        if (json.has("success")) {
            this.success = JsonParamFormatter.optBooleanValue(json, "success");
        }
        if (json.has("responseCode")) {
            this.responseCode = JsonParamFormatter.optStringValue(json, "responseCode");
        }
        if (json.has("responseMsg")) {
            this.responseMsg = KeyboardUtil.truncateAtDelimiter(JsonParamFormatter.optStringValue(json, "responseMsg"));
        }
        // the payload comes encrypted under "responseData" or "data"; a non-empty "data" wins
        if ((json.has("responseData")) || (json.has("data"))) {
            // Whenever either key exists, responseData becomes at least an empty object, so
            // {"data":null} yields {} rather than null, and JsonResponseListener then goes on to
            // parse that empty object.
            this.responseData = new JSONObject();
            if ((!json.isNull("responseData") ||
                (!json
                .isNull("data"))))
                try {
                    String payload = JsonParamFormatter.optStringValue(json, "responseData");
                    if (!TextUtils.isEmpty(payload)) {
                        payload = CryptoUtils.decrypt(payload);
                        Logger.debugWithTag("CashierBean responseData", payload);
                        this.responseData = new JSONObject(payload);
                    }
                    // The "data" value is read even after a "responseData" value has been decoded,
                    // which is why "data" takes precedence when both are filled.
                    payload = JsonParamFormatter.optStringValue(json, "data");
                    if (!TextUtils.isEmpty(payload)) {
                        payload = CryptoUtils.decrypt(payload);
                        Logger.debugWithTag("CashierBean data", payload);
                        this.responseData = new JSONObject(payload);
                    }
                    return;
                } catch (JSONException e) {
                    Logger.errorWithTag(TAG, "json error");
                    // Building a new JSONException keeps only the message and drops the original
                    // stack trace; rethrow lets this checked exception leave parseJson, and
                    // therefore the constructor, even though neither declares it.
                    throw rethrow(new JSONException(e.getMessage()));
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
        // Because of erasure the cast to T does nothing at runtime, so the original Throwable is
        // thrown unchanged; the RuntimeException return type lets callers write "throw
        // rethrow(...)" so the compiler sees that the branch ends there.
        throw (T) thrown;
    }
}
