/*
 * Builds the endpoint for each authentication call from the environment token that the host
 * listener returns, and maps Volley failures to user-facing text. Every URL getter follows the
 * same pattern. "sit" and "pre" pick fixed hosts, and "prd" picks the production host, which prd()
 * can redirect to a configured server. Any other token yields null. Callers must set the manager's
 * listener first and must handle a null URL.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;

public final class AdvancedAuthUrls {

    /** The prd address, on the server that the setting "paysdk.server" names when it is given. */
    private static String prd(String url) {
        // When EnvConfig.server gives null, no override applies and the production URL is returned
        // unchanged.
        String server = EnvConfig.server("paysdk.server");
        return server == null ? url : url.replace("https://auth.example", server);
    }

    public static String getOcrIdentityUrl() {
        // Reads the token from the listener given to AdvancedAuthManager.setListener.
        // equalsIgnoreCase on a literal tolerates a null token, which falls through to null like
        // any unknown value. "SIT" matches the same as "sit".
        String token = AdvancedAuthManager.INSTANCE.listener.getToken();
        if ("sit".equalsIgnoreCase(token)) {
            return "https://sit.auth.example/phonepad/ocr/ocrIdentity.do?service=ocrIdentity";
        }
        if ("pre".equalsIgnoreCase(token)) {
            return "https://pre.auth.example/phonepad/ocr/ocrIdentity.do?service=ocrIdentity";
        }
        if ("prd".equalsIgnoreCase(token)) {
            return prd("https://auth.example/phonepad/ocr/ocrIdentity.do?service=ocrIdentity");
        }
        return null;
    }

    /**
     * TimeoutError is checked before NoConnectionError. Any other VolleyError, including server
     * and parse errors, gets the generic poor-network text, and so does a null argument, since
     * instanceof is false for null.
     */
    public static String getErrorMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "联网超时，请稍后再试。";
        }
        if (error instanceof NoConnectionError) {
            return "网络未连接。";
        }
        return "当前网络不佳，请稍后再试。";
    }

    public static String getApplyByFaceUrl() {
        String token = AdvancedAuthManager.INSTANCE.listener.getToken();
        if ("sit".equalsIgnoreCase(token)) {
            return "https://sit.auth.example/phonepad/ocr/applyByFace.do?service=applyByFace";
        }
        if ("pre".equalsIgnoreCase(token)) {
            return "https://pre.auth.example/phonepad/ocr/applyByFace.do?service=applyByFace";
        }
        if ("prd".equalsIgnoreCase(token)) {
            return prd("https://auth.example/phonepad/ocr/applyByFace.do?service=applyByFace");
        }
        return null;
    }

    /**
     * Unlike the other getters, the service parameter here does not repeat the path name.
     */
    public static String getCertImgUploadUrl() {
        String token = AdvancedAuthManager.INSTANCE.listener.getToken();
        if ("sit".equalsIgnoreCase(token)) {
            return "https://sit.auth.example/phonepad/ocr/certImgUpload.do?service=uploadImgAndAdvancedRealAuth";
        }
        if ("pre".equalsIgnoreCase(token)) {
            return "https://pre.auth.example/phonepad/ocr/certImgUpload.do?service=uploadImgAndAdvancedRealAuth";
        }
        if ("prd".equalsIgnoreCase(token)) {
            return prd("https://auth.example/phonepad/ocr/certImgUpload.do?service=uploadImgAndAdvancedRealAuth");
        }
        return null;
    }

    public static String getAuthInfoStatusUrl() {
        String token = AdvancedAuthManager.INSTANCE.listener.getToken();
        if ("sit".equalsIgnoreCase(token)) {
            return "https://sit.auth.example/phonepad/ocr/findAuthInfoStatus.do?service=findAuthInfoStatus";
        }
        if ("pre".equalsIgnoreCase(token)) {
            return "https://pre.auth.example/phonepad/ocr/findAuthInfoStatus.do?service=findAuthInfoStatus";
        }
        if ("prd".equalsIgnoreCase(token)) {
            return prd("https://auth.example/phonepad/ocr/findAuthInfoStatus.do?service=findAuthInfoStatus");
        }
        return null;
    }

    /**
     * This endpoint sits under /phonepad/preview rather than /phonepad/ocr.
     */
    public static String getSystemInfoUrl() {
        String token = AdvancedAuthManager.INSTANCE.listener.getToken();
        if ("sit".equalsIgnoreCase(token)) {
            return "https://sit.auth.example/phonepad/preview/querySystemInfo.do?service=querySystemInfo";
        }
        if ("pre".equalsIgnoreCase(token)) {
            return "https://pre.auth.example/phonepad/preview/querySystemInfo.do?service=querySystemInfo";
        }
        if ("prd".equalsIgnoreCase(token)) {
            return prd("https://auth.example/phonepad/preview/querySystemInfo.do?service=querySystemInfo");
        }
        return null;
    }

    /**
     * Instead of a service parameter, this URL carries a fixed JSON data query that asks for the
     * faceIDSwitch setting.
     */
    public static String getRealNameSwitchUrl() {
        String token = AdvancedAuthManager.INSTANCE.listener.getToken();
        if ("sit".equalsIgnoreCase(token)) {
            return "https://sit.auth.example/phonepad/ocr/realNameSwitch.do?data={\"confKey\":\"faceIDSwitch\"}";
        }
        if ("pre".equalsIgnoreCase(token)) {
            return "https://pre.auth.example/phonepad/ocr/realNameSwitch.do?data={\"confKey\":\"faceIDSwitch\"}";
        }
        if ("prd".equalsIgnoreCase(token)) {
            return prd("https://auth.example/phonepad/ocr/realNameSwitch.do?data={\"confKey\":\"faceIDSwitch\"}");
        }
        return null;
    }
}
