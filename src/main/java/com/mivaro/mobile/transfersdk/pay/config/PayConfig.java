/*
 * Builds, once per process, the pay SDK's service URLs and RSA public key for the environment that
 * EnvironmentConfig names. The constructor picks hosts and a key for prd, pre, sit or dev, and
 * falls back to the production service hosts and key for any other name. An external server
 * setting can then replace every host, and a key setting can replace the key. The remind page URL
 * is built last from whichever respay host is in effect, so it follows any override.
 */
package com.mivaro.mobile.transfersdk.pay.config;

import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

/**
 * 支付环境相关的配置信息
 * 
 */
public final class PayConfig {
    /**
     * Created when the class is initialized, so the environment is read only once and later
     * changes are not seen.
     */
    private static PayConfig instance = new PayConfig();

    // ENV环境及不同的URL配置
    public static final Integer successCode = 0;// 操作成功响约码
    
            
    // 实名认证
    public String authSuccessUrl = "https://www.vendor.example/paysdk/authstatus/success.htm";// 实名认证成功回调路由
    /**
     * Stays empty in dev and for unknown environment names unless a server override is set.
     */
    public String realAuthUrl = "";// 实名认证入口路由（短）

    // prd
    public String realAuthPrdUrl = "https://mpay.mall.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";

    // pre
    public String realAuthPreUrl = "https://mpaypre.internal.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";

    // sit
    public String realAuthSitUrl = "https://mpaysit.internal.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";
    

    // 账户员工认证
    public String identityUrl = "";// 账户员工认证入口路由（短）

    // PRD
    public String identityPrdUrl = "https://mpay.mall.example/epwm/identity/toIdentityVerification.htm?backUrl=";

    // PRE
    public String identityPreUrl = "https://mpaypre.internal.example/epwm/identity/toIdentityVerification.htm?backUrl=";

    // SIT
    public String identitySitUrl = "https://mpaysit.internal.example/epwm/identity/toIdentityVerification.htm?backUrl=";

    
    // 快捷支付变更
    public String shiftSuccessUrl = "https://www.mall.example/paysdk/shift/success.htm";
    
    // 快捷支付变更公用路由
    public String categoryUrl = "";
    /**
     * Each prefix ends in backUrl=, so the constructor places shiftSuccessUrl directly after it as
     * the query value, without encoding.
     */
    public String categoryPrdUrl = "https://mpay.mall.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    public String categoryPreUrl = "https://mpaypre.internal.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    public String categorySitUrl = "https://mpaysit.internal.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    

   
    /**
     * Every branch of the constructor sets sdkServiceUrl, respayUrl and rsaPublicKey.
     */
    public String sdkServiceUrl;// sdk订单服务
    public String respayUrl;
    public String rsaPublicKey;
   
    /**
     * Derived from respayUrl only after any server override has been applied.
     */
    public String remindUrl;// 提示页

    
    /**
     * @Title: getInstance
     * @Description: 获得实例
     * @return :@return PayConfig
     */
    public static PayConfig getInstance() {

        return instance;
    }

    private PayConfig() {

        // The EnvironmentConfig shown here initializes this value to "prd".
        String  env=EnvironmentConfig.getInstance().getEnvironment();
        
        AppLog.logDebug("SDK-----use--- "+env+"environment");
        // The literal is compared first, so a null environment reaches the final else branch
        // instead of throwing.
        if("prd".equals(env)) {
            sdkServiceUrl = "https://sdks.mall.example/sdkservice/";
            respayUrl = "https://respay.mall.example/";
            realAuthUrl= realAuthPrdUrl+authSuccessUrl;
            identityUrl=identityPrdUrl+authSuccessUrl;
            categoryUrl = categoryPrdUrl + shiftSuccessUrl;

            // The fallback branch repeats this same key string.
            rsaPublicKey =  "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";
            
        }else if ("pre".equals(env)){
            sdkServiceUrl = "https://sdkspre.internal.example/sdkservice/";
            respayUrl = "http://respaypre.mall.example/";
            realAuthUrl = realAuthPreUrl + authSuccessUrl;
            identityUrl = identityPreUrl + authSuccessUrl;
            categoryUrl = categoryPreUrl + shiftSuccessUrl;
            
            // The pre, sit and dev branches all use this same key string.
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
        }else if ("sit".equals(env)){
            sdkServiceUrl = "https://sdkssit.internal.example/sdkservice/";
            respayUrl = "http://respaysit.mall.example/";
            realAuthUrl = realAuthSitUrl + authSuccessUrl;
            identityUrl = identitySitUrl + authSuccessUrl;
            categoryUrl = categorySitUrl + shiftSuccessUrl;

            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
        }else if ("dev".equals(env)) {

            // Dev sets only the service host, the respay host and the key; the three auth and
            // category URLs keep their empty values.
            sdkServiceUrl = "https://10.22.33.60:8898/sdkservice/";
            respayUrl = "http://respaysit.mall.example/";
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
        }else {
            // Any other name logs a notice and reuses the production service hosts and key, again
            // without the auth URLs.
            AppLog.logDebug("environment  check it");
            sdkServiceUrl = "https://sdks.mall.example/sdkservice/";
            respayUrl = "https://respay.mall.example/";
            rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";
        }

        // The setting "transfersdk.server" (system property, or TRANSFERSDK_SERVER) points the hosts at
        // that server, each under its own path; "transfersdk.publicKey" replaces the cashier request's key.
        String server = EnvConfig.server("transfersdk.server");
        // The override replaces all five hosts and keeps each path and success callback; a server
        // value of S gives S/sdkservice/ and S/, so a trailing slash on S would produce a double
        // slash.
        if (server != null) {
            sdkServiceUrl = server + "/sdkservice/";
            respayUrl = server + "/";
            realAuthUrl = server + "/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=" + authSuccessUrl;
            identityUrl = server + "/epwm/identity/toIdentityVerification.htm?backUrl=" + authSuccessUrl;
            categoryUrl = server + "/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=" + shiftSuccessUrl;
        }
        // The key chosen above is passed as the fallback value for the setting.
        rsaPublicKey = EnvConfig.setting("transfersdk.publicKey", rsaPublicKey);
        // This must follow the override; with the prd host it gives the respay host followed by
        // eppClientApp/html/remind/MobileMsg.html.
        remindUrl = respayUrl + "eppClientApp/html/remind/MobileMsg.html";
    }
}
