/*
 * Builds Volley requests whose responses are parsed into a CashierBean. GET calls put URL-encoded
 * name-value pairs in the query string, and POST calls send a form body built from a map. Parsing
 * first checks the response headers for either of two login-related names. If one is present, it
 * ends the pay flow with a need-logon result and reports a NeedLogonError. Otherwise it parses the
 * body as JSON.
 */
package com.mivaro.mobile.transfersdk.pay.common.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class FormRequest
  extends JsonRequest<CashierBean>
{
  /**
   * Sent as the body content type for every request, GET ones included.
   */
  private static final String contentType = String.format("application/x-www-form-urlencoded; charset=%s", new Object[] { "utf-8" });
  
  private FormRequest(int method, String url, String paramsStr, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener)
  {
    super(method, url, paramsStr, listener, errorListener);
    AppLog.logInfoWithTag("volley request url", url);
    // Timeout of 6000 ms with zero retries and a backoff multiplier of 1.0, so each request gets
    // exactly one attempt.
    setRetryPolicy(new DefaultRetryPolicy(6000, 0, 1.0F));
  }
  
  private FormRequest(String url, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener)
  {
    // Method 0 is Volley's GET. With an empty body string, no form parameters are sent.
    this(0, url, "", listener, errorListener);
  }
  
  public FormRequest(String url, List<? extends NameValuePair> nameValuePair, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener)
  {
    // For url "/pay" with pairs a=1 and b="x y", this yields "/pay?a=1&b=x+y".
    this(new StringBuilder(url).append("?").append(URLEncodedUtils.format(nameValuePair, "UTF-8")).toString(), listener, errorListener);
  }
  
  public FormRequest(String url, Map<String, String> paramsMap, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener)
  {
    // Method 1 is Volley's POST. The encoded map becomes the request body.
    this(1, url, encodeParams(paramsMap), listener, errorListener);
  }
  
  /**
   * Joins entries as key=value separated by '&', in the map's iteration order, appending keys and
   * values as given. For example, {a=1, b=2} gives "a=1&b=2". A null or empty map returns null,
   * and JsonRequest then sends no body.
   */
  private static String encodeParams(Map<String, String> params)
  {
    String paramString = null;
    if ((params != null) && (params.size() > 0))
    {
      StringBuilder encodedParams = new StringBuilder();
      Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry<String, String> entry = iterator.next();
        encodedParams.append(entry.getKey());
        encodedParams.append('=');
        encodedParams.append(entry.getValue());
        if (iterator.hasNext()) {
          encodedParams.append('&');
        }
      }
      paramString = encodedParams.toString();
    }
    return paramString;
  }
  
  @Override
  protected final Response<CashierBean> parseNetworkResponse(NetworkResponse response)
  {
    Response<CashierBean> result;
    try
    {
      // The charset comes from the Content-Type header. Volley falls back to ISO-8859-1 when none
      // is given.
      String netStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      AppLog.logDebugWithTag("volley network result", netStr);
      // a login flag or session timeout header means the user has to log in again
      for (Map.Entry<String, String> entry : response.headers.entrySet())
      {
        // Only the header name is compared, and the match is case-sensitive. The header's value is
        // ignored.
        if (!entry.getKey().equals("passport.login.flag") && !entry.getKey().equals("sdk.session.timeout")) {
          continue;
        }
        AppLog.logDebug("passport need login  ");
        // The flow is finished before the error is returned, so NetErrorListener only logs this
        // case and shows no toast.
        ResultNavigator.finishWithResult(PayResult.NEEDLOGON);
        return Response.error(new NeedLogonError());
      }
      JSONObject jsonObject = new JSONObject(netStr);
      // Parse failures inside CashierBean are caught and logged by BaseBean, so the JSONException
      // catch below is reached only when the body itself is not valid JSON.
      result = Response.success(new CashierBean(jsonObject), HttpHeaderParser.parseCacheHeaders(response));
    }
    catch (UnsupportedEncodingException e)
    {
      // Both failure kinds become ParseError, which VolleyErrorHelper turns into the parse-error
      // message.
      result = Response.error(new ParseError(e));
    }
    catch (JSONException e)
    {
      result = Response.error(new ParseError(e));
    }
    return result;
  }
  
  @Override
  public String getBodyContentType()
  {
    return contentType;
  }
}
