/*
 * Chooses the server addresses and public key once, when the class loads, from the name
 * Environment reports. prd, pre, sit and dev each set their own values, and any other name falls
 * back to the production hosts and key. A configured server then replaces the service, resource
 * and auth addresses, a configured key replaces the key, and remindUrl is derived last from
 * respayUrl. With Environment as shown, the name is always prd. The fields are public and mutable,
 * and getInstance hands out the one shared instance.
 */
package com.mivaro.mobile.rechargepaysdk.pay.context;

import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

/**
 * 网络中心配置.
 */
public final class ServerConfig {
    /**
     * Built during class initialisation, so the URLs and key are fixed by whatever Environment
     * reports at that moment and are never recomputed.
     */
    private static ServerConfig instance = new ServerConfig();
    public static final Integer DEFAULT_CODE = 0;

    public String publicKey;// 公钥
    public String sdkServiceUrl;// 服务器地址
    public String authSuccessUrl = "https://www.vendor.example/paysdk/authstatus/success.htm";
    /**
     * Left empty by the dev and fallback branches unless a server is configured.
     */
    public String authUrl = "";// 实名制认证地址
    public String sitAuthUrl = "https://mpaysit.vendor-test.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";//测试实名制url
    public String preAuthUrl = "https://mpaypre.vendor-test.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";//预发实名制url
    public String prdAuthUrl = "https://mpay.vendor.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";//生产实名制url
    /**
     * Only the prd and pre branches fill this in; the server setting does not touch it.
     */
    public String uploadUrl = "";//上传图片
    public String preUploadUrl = "https://mpaypre.vendor-test.example/epwm/realAuth/certImgUploadForAndroid.htm";//预发上传图片地址
    public String prdUploadUrl = "https://mpay.vendor.example/epwm/realAuth/certImgUploadForAndroid.htm";//正式上传图片地址
    public String respayUrl;// 资源服务地址
    public String remindUrl;// 提示信息URL，结合respayUrl拼接
    /**
     * Stays empty in the dev and fallback branches; the server setting leaves it as the branch set
     * it.
     */
    public String phonepadUrl = "";//token化地址
    /**
     * Instance field initialisers run before the constructor body, so these finals and the auth
     * and upload bases are already set when the branches read them.
     */
    private final String phonepadSitUrl = "https://fiappsit.vendor-test.example/phonepad/";//token化地址，测试
    private final String phonepadPreUrl = "https://fiapppre.vendor-test.example/phonepad/";//token化地址，预发
    private final String phonepadPrdUrl = "https://fiapp.vendor.example/phonepad/";//token化地址，生产

    private ServerConfig() {
        // Environment must be initialised first; its field initialisers run before this
        // constructor reads the environment.
        String environment = Environment.getInstance().getEnvironment();
        Logger.debug("SDK-----use--- " + environment + "environment");

        //生产环境
        if ("prd".equals(environment)) {
            sdkServiceUrl = "https://sdks.vendor.example/sdkservice/";
            respayUrl = "https://respay.vendor.example/";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";
            // Each auth base ends in a backUrl query parameter, so appending authSuccessUrl makes
            // the success page its value, unencoded.
            authUrl = prdAuthUrl + authSuccessUrl;
            uploadUrl = prdUploadUrl;
            phonepadUrl = phonepadPrdUrl;
        }//预发环境
        else if ("pre".equals(environment)) {
            sdkServiceUrl = "https://sdkspre.vendor-test.example/sdkservice/";
            respayUrl = "https://respaypre.vendor.example/";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            authUrl = preAuthUrl + authSuccessUrl;
            uploadUrl = preUploadUrl;
            phonepadUrl = phonepadPreUrl;
        }//测试环境
        else if ("sit".equals(environment)) {
            sdkServiceUrl = "https://sdkssit.vendor-test.example/sdkservice/";
            respayUrl = "https://respaysit.vendor.example/";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            // The sit branch sets no uploadUrl, so it stays empty.
            authUrl = sitAuthUrl + authSuccessUrl;
            phonepadUrl = phonepadSitUrl;
        }//开发环境
        else if ("dev".equals(environment)) {
            sdkServiceUrl = "https://10.22.33.60:8898/sdkservice/";
            respayUrl = "https://respaysit.vendor.example/";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
        }//默认生产环境
        else {
            // Logs that the name was not recognised, then uses the production service address,
            // resource host and key.
            Logger.debug("environment  check it");
            sdkServiceUrl = "https://sdks.vendor.example/sdkservice/";
            respayUrl = "https://respay.vendor.example/";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";
        }
        // The setting "rechargepaysdk.server" (system property, or RECHARGEPAYSDK_SERVER) points the
        // hosts at that server, each under its own path; "rechargepaysdk.publicKey" replaces the key.
        String server = EnvConfig.server("rechargepaysdk.server");
        // Only the service, resource and auth addresses follow the server. uploadUrl and
        // phonepadUrl keep their branch values, and the key is handled on its own below.
        if (server != null) {
            sdkServiceUrl = server + "/sdkservice/";
            respayUrl = server + "/";
            authUrl = server + "/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=" + authSuccessUrl;
        }
        // Runs after the branch choice, so a configured key takes precedence over the branch's
        // key.
        publicKey = EnvConfig.setting("rechargepaysdk.publicKey", publicKey);
        // Built after the override so it follows respayUrl: with a server S it becomes S, a slash,
        // then the remind page path.
        remindUrl = respayUrl + "eppClientApp/html/remind/MobileMsg.html";
    }


    /**
     * Returns the instance built at class load; callers share it and can change its public fields.
     */
    public static ServerConfig getInstance() {
        return instance;
    }

}
