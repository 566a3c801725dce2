package com.mivaro.mobile.paysdk.kernel.config;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

/**
 * Picks every endpoint once, from SdkState.getEnvironment() at class load, so changing the
 * environment afterwards has no effect on this instance. The setting "paysdk.server" (system
 * property, or the PAYSDK_SERVER environment variable), when given, points the hosts at that server
 * instead, e.g. http://127.0.0.1:8091, each under its own path.
 */
public final class EnvConfig {

	/**
	 * Created eagerly when the class is first used, so setEnvironment must run before that.
	 */
	private static EnvConfig instance = new EnvConfig();
	public String cookieDomain = "";
	public String authResultUrl = "";
	public String sitRealAuthUrlWithBack = "https://mpaysit.payhost-test.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";
	public String preRealAuthUrlWithBack = "https://mpaypre.payhost-test.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";
	public String prdRealAuthUrlWithBack = "https://mpay.payhost.example/epwm/realAuth/requestAdvancedRealAuth.htm?backUrl=";
	public String realAuthUrl = "";
	public String sitRealAuthUrl = "https://mpaysit.payhost-test.example/epwm/realAuth/requestAdvancedRealAuth.htm";
	public String preRealAuthUrl = "https://mpaypre.payhost-test.example/epwm/realAuth/requestAdvancedRealAuth.htm";
	public String prdRealAuthUrl = "https://mpay.payhost.example/epwm/realAuth/requestAdvancedRealAuth.htm";
	/** Where the cashier's real-name and risk pages return to (its backUrl, UrlConfig.authStatusSuccessUrl). */
	public String authSuccessUrl = "https://www.vendor.example/paysdk/authstatus/success.htm";

	public String uploadImageUrl = "";
	public String preUploadImageUrl = "https://mpaypre.payhost-test.example/epwm/realAuth/certImgUploadForAndroid.htm";
	public String prdUploadImageUrl = "https://mpay.payhost.example/epwm/realAuth/certImgUploadForAndroid.htm";

	public String phonepadUrl = "";
	private final String sitPhonepadUrl = "https://fiappsit.payhost-test.example/phonepad/";
	private final String prePhonepadUrl = "https://fiapppre.payhost-test.example/phonepad/";
	private final String prdPhonepadUrl = "https://fiapp.payhost.example/phonepad/";
	public String sdkServiceUrl;

	private EnvConfig() {
		String environment = SdkState.getEnvironment();
		EpaLog.logDebug("SDK-----use--- " + environment + "environment");
		if ("prd".equals(environment)) {
			sdkServiceUrl = "https://sdks.payhost.example/sdkservice/";
			// The success page is appended unencoded as the backUrl query value.
			authResultUrl = prdRealAuthUrlWithBack + authSuccessUrl;
			realAuthUrl = prdRealAuthUrl;
			cookieDomain = ".payhost.example";
			uploadImageUrl = prdUploadImageUrl;
			phonepadUrl = prdPhonepadUrl;
		} else if ("pre".equals(environment)) {
			sdkServiceUrl = "http://sdkspre.payhost-test.example/sdkservice/";
			authResultUrl = preRealAuthUrlWithBack + authSuccessUrl;
			realAuthUrl = preRealAuthUrl;
			cookieDomain = ".payhost-test.example";
			uploadImageUrl = preUploadImageUrl;
			phonepadUrl = prePhonepadUrl;

		} else if ("sit".equals(environment)) {
			sdkServiceUrl = "http://sdkssit.payhost-test.example/sdkservice/";
			authResultUrl = sitRealAuthUrlWithBack + authSuccessUrl;
			realAuthUrl = sitRealAuthUrl;
			cookieDomain = ".payhost-test.example";
			phonepadUrl = sitPhonepadUrl;
		} else {
			EpaLog.logDebug("environment  check it");
			sdkServiceUrl = "https://sdks.payhost.example/sdkservice/";
			cookieDomain = ".payhost.example";
		}
		String server = server("paysdk.server");
		if (server != null) {
			sdkServiceUrl = server + "/sdkservice/";
			realAuthUrl = server + "/epwm/realAuth/requestAdvancedRealAuth.htm";
			authResultUrl = realAuthUrl + "?backUrl=" + authSuccessUrl;
			uploadImageUrl = server + "/epwm/realAuth/certImgUploadForAndroid.htm";
			phonepadUrl = server + "/phonepad/";
			cookieDomain = java.net.URI.create(server).getHost();
		}
	}

	/** A setting: the system property, else the environment variable KEY_NAME for key.name, else def. */
	public static String setting(String key, String def) {
		String value = System.getProperty(key);
		if (value == null) {
			value = System.getenv(key.replace('.', '_').toUpperCase());
		}
		return value == null || value.isEmpty() ? def : value;
	}

	/** A server setting without its trailing slashes, or null when not given. */
	public static String server(String key) {
		String server = setting(key, null);
		while (server != null && server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server;
	}

	public static EnvConfig getInstance() {
		return instance;
	}
}
