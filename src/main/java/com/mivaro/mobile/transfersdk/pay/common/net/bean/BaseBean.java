/*
 * Base for response beans that fill their fields from a JSON object through a subclass hook.
 */
package com.mivaro.mobile.transfersdk.pay.common.net.bean;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBean
{
  public BaseBean() {}
  
  public BaseBean(JSONObject jsonObject)
  {
    try
    {
      // A JSONException is logged and swallowed here, so the bean keeps whatever fields were set
      // before the failure.
      parseJson(jsonObject);
    }
    catch (JSONException e)
    {
      AppLog.logError(BaseBean.class, e);
    }
  }
  
  protected abstract void parseJson(JSONObject jsonObject)
    throws JSONException;
}
