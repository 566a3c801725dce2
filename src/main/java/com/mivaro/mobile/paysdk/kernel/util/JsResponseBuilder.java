/*
 * Turns a bridge call's outcome into the JSON text returned to the page's prompt call.
 */
package com.mivaro.mobile.paysdk.kernel.util;

import org.json.JSONException;
import org.json.JSONObject;

final class JsResponseBuilder {

    final CertificateBridge bridge;

    JsResponseBuilder(CertificateBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * 将调用结果转换为标准JSON对象.
     *
     * @param success 调用结果
     * @param result  调用结果内容
     */
    static String buildResponse(boolean success, String result) {
        JSONObject response = new JSONObject();
        try {
            // The code field is text, not a number. buildResponse(true, "[]") gives
            // {"code":"0","msg":"[]"}, and false gives code "-1" with the same msg field.
            if (success) {
                response.put("code", "0");
            } else {
                response.put("code", "-1");
            }
            response.put("msg", result);
        } catch (JSONException e) {
            EpaLog.logErrorUntagged(e);
        }
        return response.toString();
    }

}
