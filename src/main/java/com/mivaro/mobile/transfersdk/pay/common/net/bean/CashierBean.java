/*
 * Holds one decoded server response: flags, codes, sanitized messages and a decrypted JSON
 * payload. Callers may later attach an error and an extra object.
 */
package com.mivaro.mobile.transfersdk.pay.common.net.bean;

import com.android.volley.VolleyError;
import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.common.utils.CryptoUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.JsonFieldUtil;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierBean
  extends BaseBean
{
  private static final String tag = CashierBean.class.getSimpleName();
  
  private String responseMsg;
  private JSONObject responseData;
  private String message;
  private String responseCode;
  private String errorCode;
  private Object extra;
  private boolean success;
  private VolleyError error;
  
  public CashierBean() {}
  
  public CashierBean(JSONObject jsonObject)
  {
    super(jsonObject);
  }
  
  public final VolleyError getError()
  {
    return this.error;
  }
  
  public final void setError(VolleyError error)
  {
    this.error = error;
  }
  
  public final void setExtra(Object extra)
  {
    this.extra = extra;
  }
  
  @Override
  protected final void parseJson(JSONObject jsonObj)
    throws JSONException
  {
    // Each field is set only when its key is present. Missing keys leave strings null and success
    // false.
    if (jsonObj.has("errorCode")) {
      this.errorCode = JsonFieldUtil.getString(jsonObj, "errorCode");
    }
    if (jsonObj.has("message")) {
      this.message = InputUtils.sanitize(JsonFieldUtil.getString(jsonObj, "message"));
    }
    if (jsonObj.has("success")) {
      this.success = JsonFieldUtil.getBoolean(jsonObj, "success");
    }
    if (jsonObj.has("responseCode")) {
      this.responseCode = JsonFieldUtil.getString(jsonObj, "responseCode");
    }
    if (jsonObj.has("responseMsg")) {
      this.responseMsg = InputUtils.sanitize(JsonFieldUtil.getString(jsonObj, "responseMsg"));
    }
    if ((jsonObj.has("responseData")) || (jsonObj.has("data")))
    {
      // When either payload key exists, responseData starts as an empty object, so callers get an
      // empty object rather than null even if nothing can be decrypted.
      this.responseData = new JSONObject();
      // The block runs when at least one of the two keys holds a non-null value.
      if ((!jsonObj.isNull("responseData")) || (!jsonObj.isNull("data")))
      {
        String tempEncrytStr = "";
        String tempDecrytStr = "";
        try
        {
          tempEncrytStr = JsonFieldUtil.getString(jsonObj, "responseData");
          if (!TextUtils.isEmpty(tempEncrytStr))
          {
            tempDecrytStr = CryptoUtils.decrypt(tempEncrytStr);
            AppLog.logDebugWithTag("CashierBean responseData", tempDecrytStr);
            this.responseData = new JSONObject(tempDecrytStr);
          }
          // "data" is handled after "responseData", so when both decrypt to non-empty JSON the
          // "data" object replaces the first one.
          tempEncrytStr = JsonFieldUtil.getString(jsonObj, "data");
          if (!TextUtils.isEmpty(tempEncrytStr))
          {
            tempDecrytStr = CryptoUtils.decrypt(tempEncrytStr);
            AppLog.logDebugWithTag("CashierBean data", tempDecrytStr);
            this.responseData = new JSONObject(tempDecrytStr);
          }
        }
        catch (JSONException e)
        {
          AppLog.logErrorWithTag(tag, "json error");
          // The rethrow is caught by BaseBean. responseData then keeps its last successful value,
          // or the empty object, and all scalar fields were already parsed earlier.
          throw new JSONException(e.getMessage());
        }
      }
    }
  }
  
  public final String getResponseCode()
  {
    return this.responseCode;
  }
  
  public final String getResponseMsg()
  {
    return this.responseMsg;
  }
  
  public final JSONObject getResponseData()
  {
    return this.responseData;
  }
  
  public final Object getExtra()
  {
    return this.extra;
  }
  
  public final String getMessage()
  {
    return this.message;
  }
  
  public final boolean isSuccess()
  {
    return this.success;
  }
}
