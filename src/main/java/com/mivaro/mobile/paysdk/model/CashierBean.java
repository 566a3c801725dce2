/*
 * Parses a cashier response envelope: an error code, a display message, a success flag and an
 * encoded data payload, which json2Bean decodes into a nested JSON object. Parsing runs from the
 * ModelBean constructor, and the no-argument constructor leaves every field at its default.
 */
package com.mivaro.mobile.paysdk.model;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.util.StringUtil;
import com.mivaro.mobile.paysdk.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierBean extends ModelBean {
    private static final String TAG = CashierBean.class.getSimpleName();
    private String errorCode;
    private String message;
    private boolean success;
    private Object data;
    private JSONObject jsonObject;

    public CashierBean() {
    }

    public CashierBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    public Object getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    protected void json2Bean(JSONObject jo) throws JSONException {
        // The object is kept by reference, so the data entry replaced at the end of this method is
        // visible through getJsonObject.
        setJsonObject(jo);
        if (jo.has("errorCode")) {
            setErrorCode(JsonUtil.getString(jo, "errorCode"));
        }
        if (jo.has("message")) {
            String msg = JsonUtil.getString(jo, "message");
            // Cut the message at the first '&' or '<'
            int index = msg.indexOf('&');
            if (index == -1)
                index = msg.indexOf('<');
            if (index > 0)
                msg = msg.substring(0, index);
            setMessage(msg);
        }
        if (jo.has("success")) {
            setSuccess(JsonUtil.getBoolean(jo, "success"));
        }
        if (jo.has("data")) {
            // Defaults to an empty object, which is written back when data is JSON null, is an
            // empty string, or fails to decode or parse. The local catch keeps such a failure from
            // stopping the parse.
            JSONObject jsonObject = new JSONObject();
            if (!jo.isNull("data")) {
                try {
                    String jojo = JsonUtil.getString(jo, "data");
                    if (!TextUtils.isEmpty(jojo)) {
                        jojo = StringUtil.decode(jojo);
                        Logger.debug("CashierBean data", jojo);
                        jsonObject = new JSONObject(jojo);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "json error");
                }
            }
            // Replaces the raw string in the source object; the data field itself is set only
            // through setData.
            jo.put("data", jsonObject);
        }
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
