/*
 * Builds, once per process, the server endpoints and page addresses the payment SDK uses, choosing
 * them by the environment read from CashierConfig. The constructor works in three stages. It first
 * sets the base hosts and public key for "prd", "pre", "sit", "dev" or any other value. It then
 * optionally redirects the bases to a server given through EnvConfig. Finally it derives the page
 * URLs from the resulting bases. The fields are public and are computed only in the constructor,
 * so an environment change after first use is not reflected.
 */
package com.mivaro.mobile.paysdk.pay.config;

import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public final class UrlConfig {
    /**
     * Created during class initialization, so the constructor runs on the first access to
     * UrlConfig and uses whatever environment CashierConfig holds at that moment.
     */
    private static UrlConfig instance = new UrlConfig();

    /**
     * 内核获取服务端配置信息的接口地址
     */
    public String sdkServiceUrl;

    /**
     * 登录服务基础url
     */
    public String passportUrl;

    /**
     * 评分微服务接口基础地址
     */
    public String respayUrl;

    /**
     * 评分微服务接口基础地址参数加密公钥
     */
    public String publicKey;
    /**
     * Static initializers run in textual order, so this is assigned only after instance has been
     * constructed; the constructor does not read it.
     */
    public static final Integer defaultValue = 0;

    /**
     * 注册成功的跳转页面 如果重名的页面需要外部人员自行处理返回时页面跳转逻辑
     */
    public String registSuccessUrl = "https://www.vendor.example/paysdk/regist/success.html";

    /**
     * 激活成功的跳转页面 如果重名的页面需要外部人员自行处理返回时页面跳转逻辑
     */
    public String activateSuccessUrl = "https://www.vendor.example/paysdk/activate/success.html";

    /**
     * 实名认证成功的跳转页面 如果重名的页面需要外部人员自行处理返回时页面跳转逻辑
     */
    public String authSuccessUrl = "https://www.vendor.example/paysdk/auth/success.html";
    /**
     * Set in every constructor branch and replaced by the server setting, then used at the end of
     * the constructor to build the page URLs.
     */
    public String epwmBaseUrl;


    // 注册、实名、账户升级相关地址
    /**
     * 最终实名地址
     */
    public String authStatusSuccessUrl = "https://www.vendor.example/paysdk/authstatus/success.htm";

    /**
     * 高级实名跳转地址
     */
    public String realAuthUrl = "";

    /**
     * The Sit, Pre and Prd variants each end in an open backUrl= parameter. The constructor
     * appends a success page to the variant matching the environment and stores the result in the
     * unsuffixed field; under "prd", realAuthUrl is realAuthPrdUrl followed by
     * authStatusSuccessUrl.
     */
    public String realAuthSitUrl =
            "https://mpaysit.vendortest.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";
    public String realAuthPreUrl =
            "https://mpaypre.vendortest.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";
    public String realAuthPrdUrl =
            "https://mpay.vendor.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";

    /**
     * 实名认证接口
     */
    public String identityUrl = "";
    public String identitySitUrl =
            "https://mpaysit.vendortest.example/epwm/identity/toIdentityVerification.htm?backUrl=";
    public String identityPreUrl =
            "https://mpaypre.vendortest.example/epwm/identity/toIdentityVerification.htm?backUrl=";
    public String identityPrdUrl =
            "https://mpay.vendor.example/epwm/identity/toIdentityVerification.htm?backUrl=";

    /**
     * 回调url
     */
    public String authStatusCallbackUrl =
            "https://www.vendor.example/paysdk/authstatus/success.htm";

    /**
     * 注册接口
     */
    public String registUrl = "";
    /**
     * These variants carry onlyRegist=1 before backUrl=, while registPageUrl, built at the end of
     * the constructor, has no such flag and uses registSuccessUrl as its back page.
     */
    public String registSitUrl =
            "https://mpaysit.vendortest.example/epwm/regist/doRegistInit.htm?onlyRegist=1&backUrl=";
    public String registPreUrl =
            "https://mpaypre.vendortest.example/epwm/regist/doRegistInit.htm?onlyRegist=1&backUrl=";
    public String registPrdUrl =
            "https://mpay.vendor.example/epwm/regist/doRegistInit.htm?onlyRegist=1&backUrl=";
    /**
     * These four stay null until the last statements of the constructor derive them from respayUrl
     * or epwmBaseUrl.
     */
    public String remindMessageUrl;
    public String registPageUrl;
    public String completeInfoPageUrl;
    public String identityPageUrl;
    /** Pages the restrict-mode login (codes 0027-0029) and the risk checks (0052-0088) lead to. */
    public String restrictTargetUrl;
    public String altRestrictTargetUrl;
    public String riskTargetUrl;
    public String altRiskTargetUrl;
    /**
     * Used as the back page for userAliasUrl and the alt restrict and risk targets; the other
     * derived addresses use authStatusSuccessUrl.
     */
    public String authStatusDefaultUrl =
            "https://www.vendor.example/paysdk/authstatus/success.htm";

    /**
     * 设置用户名称接口地址
     */
    public String userAliasUrl = "";
    /**
     * userAliasUrl joins one of these, authStatusDefaultUrl and "#/userAlias". Under URL parsing,
     * that "#" starts the fragment of the whole address rather than belonging to the backUrl
     * value.
     */
    public String modifyPwdSitUrl =
            "https://mpaysit.vendortest.example/epwm/modifyLoginPwd/index.htm?backUrl=";
    public String modifyPwdPreUrl =
            "https://mpaypre.vendortest.example/epwm/modifyLoginPwd/index.htm?backUrl=";
    public String modifyPwdPrdUrl =
            "https://mpay.vendor.example/epwm/modifyLoginPwd/index.htm?backUrl=";


    /**
     * 账户升级地址
     */
    public String shiftSuccessUrl = "https://www.vendor.example/paysdk/shift/success.htm";
    /**
     * Filled only by the prd, pre and sit branches or by the server setting; otherwise it stays
     * "".
     */
    public String accountCategoryUrl = "";
    public String accountCategorySitUrl =
            "https://mpaysit.vendortest.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    public String accountCategoryPreUrl =
            "https://mpaypre.vendortest.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    public String accountCategoryPrdUrl =
            "https://mpay.vendor.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";


    /**
     * 图片上传url
     */
    public String certImgUploadUrl = "";

    /**
     * Only pre and prd variants exist. Under "sit", "dev" or any other environment,
     * certImgUploadUrl keeps its empty initial value, and the server setting does not change it.
     */
    public String certImgUploadPreUrl =
            "https://mpaypre.vendortest.example/epwm/realAuth/certImgUploadForAndroid.htm";
    public String certImgUploadPrdUrl =
            "https://mpay.vendor.example/epwm/realAuth/certImgUploadForAndroid.htm";


    /**
     * phonepad base url
     */
    private final String sitPhonepadUrl = "http://fiappsit.vendortest.example/phonepad/";
    /**
     * The prd, pre and sit branches copy one of these into phonepadBaseUrl; other environments
     * leave it "".
     */
    private final String prePhonepadUrl = "http://fiapppre.vendortest.example/phonepad/";
    private final String prdPhonepadUrl = "https://fiapp.vendor.example/phonepad/";
    public String phonepadBaseUrl = "";
    /**
     * Filled only by the prd, pre and sit branches, and the server setting leaves it unchanged.
     */
    public String cookieDomain = "";

    /**
     * Instance field initializers run before this body, so the variant strings concatenated below
     * already hold their values.
     */
    private UrlConfig() {

        String environment = CashierConfig.getInstance().getEnvironment();

        EpaLog.logDebug("SDK-----use--- " + environment + "environment");

        // Comparing from the constant side means a null environment raises no exception and falls
        // through to the final else branch.
        if ("prd".equals(environment)) {
            this.passportUrl = "https://passport.vendor.example/ids/trustLogin";
            this.sdkServiceUrl = "https://sdks.vendor.example/sdkservice/";
            this.respayUrl = "https://respay.vendor.example/";
            // Kept as given. "pre", "sit" and "dev" share one key string, and "prd" and the
            // fallback branch share another.
            this.publicKey =
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";
            this.epwmBaseUrl = "https://mpay.vendor.example/epwm/";
            // 实名
            this.realAuthUrl = realAuthPrdUrl + authStatusSuccessUrl;
            this.identityUrl = identityPrdUrl + authStatusSuccessUrl;
            // 注册
            this.registUrl = registPrdUrl + authStatusCallbackUrl;
            // 配置用户名
            this.userAliasUrl = modifyPwdPrdUrl + authStatusDefaultUrl + "#/userAlias";
            // 账户升级
            this.accountCategoryUrl = accountCategoryPrdUrl + shiftSuccessUrl;
            // 图片上传
            this.certImgUploadUrl = certImgUploadPrdUrl;
            this.phonepadBaseUrl = prdPhonepadUrl;
            this.cookieDomain = ".vendor.example";

            // 生产测试环境
        } else if ("pre".equals(environment)) {
            // 认证服务地址
            this.passportUrl = "https://passportpre.vendortest.example/ids/trustLogin";
            // 内核初始化服务地址
            this.sdkServiceUrl = "https://sdkspre.vendortest.example/sdkservice/";
            // 评分微服务接口地址
            this.respayUrl = "http://respaypre.vendor.example/";
            // 评分微服务接口基础地址参数加密公钥
            this.publicKey =
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            this.epwmBaseUrl = "https://mpaypre.vendortest.example/epwm/";
            // 实名
            this.realAuthUrl = realAuthPreUrl + authStatusSuccessUrl;
            this.identityUrl = identityPreUrl + authStatusSuccessUrl;

            // 注册
            this.registUrl = registPreUrl + authStatusCallbackUrl;
            // 配置用户名
            this.userAliasUrl = modifyPwdPreUrl + authStatusDefaultUrl + "#/userAlias";
            // 账户升级
            this.accountCategoryUrl = accountCategoryPreUrl + shiftSuccessUrl;
            // 图片上传
            this.certImgUploadUrl = certImgUploadPreUrl;
            this.phonepadBaseUrl = prePhonepadUrl;
            this.cookieDomain = ".vendortest.example";

            // SIT
        } else if ("sit".equals(environment)) {
            // 认证服务地址
            this.passportUrl = "https://passportsit.vendortest.example/ids/trustLogin";
            // 内核初始化服务地址
            this.sdkServiceUrl = "https://sdkssit.vendortest.example/sdkservice/";
            // 评分微服务接口地址
            this.respayUrl = "http://respaysit.vendor.example/";
            // 评分微服务接口基础地址参数加密公钥
            this.publicKey =
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            this.epwmBaseUrl = "https://mpaysit.vendortest.example/epwm/";
            // 实名
            this.realAuthUrl = realAuthSitUrl + authStatusSuccessUrl;
            this.identityUrl = identitySitUrl + authStatusSuccessUrl;

            // 注册
            this.registUrl = registSitUrl + authStatusCallbackUrl;
            // 配置用户名
            this.userAliasUrl = modifyPwdSitUrl + authStatusDefaultUrl + "#/userAlias";
            // 账户升级
            this.accountCategoryUrl = accountCategorySitUrl + shiftSuccessUrl;
            // This branch sets no certImgUploadUrl, so that field keeps "".
            this.phonepadBaseUrl = sitPhonepadUrl;
            this.cookieDomain = ".vendortest.example";

        } else if ("dev".equals(environment)) {

            // 认证服务地址
            this.passportUrl = "https://passportsit.vendortest.example/ids/trustLogin";
            // 内核初始化服务地址
            this.sdkServiceUrl = "https://203.0.113.10:8080/sdkservice/";
            // 评分微服务接口地址
            this.respayUrl = "http://respaysit.vendor.example/";
            // 评分微服务接口基础地址参数加密公钥
            this.publicKey =
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA348XeSOeOz3Lgfq7oIMv35MN6yPCrpiSkRjDcDYBgZW4m6VbJ2ALzqfM7bb+08A/5CRH2DERJ/sOgaCL2grmdu2I2mqsPq+kUecPIs+aXdmwIOX42IDgGJYM3Wtifc7A0ApFnqww2x0FL83fhli5Nm7wTwrP/1yxb/zpjrowzlBxglGYNHWSsNGQCft0zLe/UIU2PK8zLTCZAtyasETxMcqiCIuqbgZ04WCdiWqUO7EghK8nMfrV8CRzofTjPmcAZK3tI5crE8ImOXt2QtP3uOrJXIlwI6bTC+fYswgC/Co6HocvfI1fMSSFgKDGWLiSK1Yt4Qt9SepGDTrJNc90NwIDAQAB";
            // "dev" sets only the five base values. realAuthUrl, identityUrl, registUrl,
            // userAliasUrl, accountCategoryUrl, phonepadBaseUrl and cookieDomain keep "" unless
            // the server setting rebuilds some of them.
            this.epwmBaseUrl = "https://mpaysit.vendortest.example/epwm/";
        } else {
            // Any other or null environment gets the same hosts and key as "prd". Unlike that
            // branch, it leaves realAuthUrl, identityUrl, registUrl, userAliasUrl,
            // accountCategoryUrl, certImgUploadUrl, phonepadBaseUrl and cookieDomain empty.
            EpaLog.logDebug("environment  check it");
            this.passportUrl = "https://passport.vendor.example/ids/trustLogin";
            this.sdkServiceUrl = "https://sdks.vendor.example/sdkservice/";
            this.respayUrl = "https://respay.vendor.example/";
            this.publicKey =
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB";
            this.epwmBaseUrl = "https://mpay.vendor.example/epwm/";
        }
        // The setting "paysdk.server" (system property, or PAYSDK_SERVER) points the hosts at that
        // server, each under its own path; "paysdk.publicKey" replaces the show-cashier request's key.
        String server = EnvConfig.server("paysdk.server");
        // Only the four bases and the three rebuilt addresses below change; realAuthUrl,
        // identityUrl, certImgUploadUrl, phonepadBaseUrl and cookieDomain keep their branch
        // values. The server value is used exactly as given: with server X, passportUrl becomes X
        // + "/ids/trustLogin" and respayUrl becomes X + "/", so a trailing slash on X produces a
        // double slash.
        if (server != null) {
            this.passportUrl = server + "/ids/trustLogin";
            this.sdkServiceUrl = server + "/sdkservice/";
            this.respayUrl = server + "/";
            this.epwmBaseUrl = server + "/epwm/";
            // These three were built from the branch hosts earlier and must be rebuilt on the new
            // epwmBaseUrl. Their paths and back pages match the variant fields above.
            this.registUrl = epwmBaseUrl + "regist/doRegistInit.htm?onlyRegist=1&backUrl=" + authStatusCallbackUrl;
            this.userAliasUrl = epwmBaseUrl + "modifyLoginPwd/index.htm?backUrl=" + authStatusDefaultUrl + "#/userAlias";
            this.accountCategoryUrl = epwmBaseUrl + "category/doAccountCategoryInit.htm?terminalType=sdk&backUrl="
                    + shiftSuccessUrl;
        }
        // Runs whether or not a server is set, and passes the key chosen by the environment branch
        // as the second argument.
        this.publicKey = EnvConfig.setting("paysdk.publicKey", publicKey);
        // Built after the override, so these follow the server setting; placed above it, they
        // would keep the branch hosts. With epwmBaseUrl E, registPageUrl is E +
        // "regist/doRegistInit.htm?backUrl=" + registSuccessUrl.
        this.remindMessageUrl = respayUrl + "eppClientApp/html/remind/MobileMsg.html";
        this.registPageUrl = epwmBaseUrl + "regist/doRegistInit.htm" + "?backUrl=" + registSuccessUrl;
        this.completeInfoPageUrl =
                epwmBaseUrl + "complete/doCompleteUserInfoInit.htm" + "?backUrl=" + activateSuccessUrl;
        this.identityPageUrl =
                epwmBaseUrl + "identity/toIdentityVerification.htm" + "?backUrl=" + authSuccessUrl;
        // Each restrict or risk pair points at the same page and differs only in its back page:
        // authStatusSuccessUrl for the plain field, authStatusDefaultUrl for the alt one.
        this.restrictTargetUrl = epwmBaseUrl + "restrict/doRestrictInit.htm" + "?backUrl=" + authStatusSuccessUrl;
        this.altRestrictTargetUrl = epwmBaseUrl + "restrict/doRestrictInit.htm" + "?backUrl=" + authStatusDefaultUrl;
        this.riskTargetUrl = epwmBaseUrl + "risk/doRiskInit.htm" + "?backUrl=" + authStatusSuccessUrl;
        this.altRiskTargetUrl = epwmBaseUrl + "risk/doRiskInit.htm" + "?backUrl=" + authStatusDefaultUrl;
    }

    public static UrlConfig getInstance() {
        return instance;
    }
}
