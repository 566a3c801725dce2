package com.mivaro.mobile.subook.api;

import android.net.Uri;

import com.mivaro.mobile.subook.config.ReaderSettings;

/**
 * Server addresses of the app and the URL builders for its web pages.
 * ReaderSettings.envIndex picks the environment: 0 sit, 1 prd, 2 pre. The setting
 * "subook.server" (system property, or the SUBOOK_SERVER environment variable), when given, points
 * every address at that server instead, e.g. http://127.0.0.1:8080, each service under its own path.
 */
public final class EnvConfig {

    /** Host of a service: its name (snbook for mobile) and these, the cookie domains of login/error/ApiClient. */
    private static final String[] HOSTS = {"sit.test.bookshop.example", ".bookshop.example", "pre.test.bookshop.example"};

    /** The server that the setting names, or null to use the environment's hosts. */
    public static final String SERVER = readServer();

    public static String mobileBaseUrl = baseUrl("mobile", false);
    public static String mobileHttpsBaseUrl = baseUrl("mobile", true);
    public static String passportBaseUrl = baseUrl("passport", true);
    public static String imageBaseUrl = baseUrl("image", false);
    public static String esWebBaseUrl = baseUrl("es", false);
    public static String aqBaseUrl = baseUrl("aq", true);
    public static String BASE_URL = baseUrl("m", false);

    public static String yifenActivityUrl = BASE_URL + "lapp/yifen/activity.page";
    public static String searchPageUrl = BASE_URL + "lapp/search/index.page";
    public static String searchListUrl = BASE_URL + "lapp/search/list.page?keyword=";
    public static String forgetPasswordUrl = passportBaseUrl + "ids/forgetPassword";
    public static String usernameCheckUrl = passportBaseUrl + "ids/checkUsername";
    public static String sendAndCheckUrl = passportBaseUrl + "ids/union/sendAndCheck";
    public static String checkAndBindUrl = passportBaseUrl + "ids/union/checkAndBind";
    public static String createAndBindUrl = passportBaseUrl + "ids/union/createAndBind";
    public static String loginProUrl = aqBaseUrl + "asc/loginProtect.htm?snapshotId=";
    public static String highRiskUrl = aqBaseUrl + "asc/highRisk.htm?snapshotId=";
    public static String maliciousRegUrl = aqBaseUrl + "asc/maliciousReg.htm?snapshotId=";
    public static String imageCodeUrl = passportBaseUrl + "ids/imageCode";

    /** Client id and keys come from settings too ("subook.clientId", "subook.rsaKey1..3"). */
    public static String clientId = readSetting("subook.clientId", "");
    public static String rsaKeyPrimary = readSetting("subook.rsaKey1", "");
    public static String rsaKeySecondary = readSetting("subook.rsaKey2", "");
    public static String rsaKeyTertiary = readSetting("subook.rsaKey3", "");

    /** UnionPay mode: "00" is the production environment, "01" the test one. */
    public static String unionPayMode = ReaderSettings.envIndex == 1 ? "00" : "01";

    private EnvConfig() {
    }

    public static String bookDetailUrl(Object bookId) {
        return BASE_URL + "lapp/bookDetail/" + bookId + ".page";
    }

    public static String bookBuyUrl(String bookId) {
        return BASE_URL + "lapp/order/bookBuy.page?bookId=" + bookId;
    }

    public static String chapterBuyUrl(String bookId, String chapters) {
        return BASE_URL + "lapp/order/chapterBuy.page?bookId=" + bookId + "&chapters=" + chapters;
    }

    /** True for an address on the host of the app's own web pages: mobile, m, passport or aq. */
    public static boolean isAppUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        for (String base : new String[]{mobileBaseUrl, BASE_URL, passportBaseUrl, aqBaseUrl}) {
            if (host != null && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }

    private static String baseUrl(String service, boolean secure) {
        if (SERVER != null) {
            return SERVER + "/" + service + "/";
        }
        int env = ReaderSettings.envIndex;
        String host = HOSTS[env >= 0 && env < HOSTS.length ? env : 1];
        return (secure ? "https://" : "http://") + ("mobile".equals(service) ? "snbook" : service) + host + "/";
    }

    private static String readServer() {
        String server = readSetting("subook.server", "");
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server.length() == 0 ? null : server;
    }

    private static String readSetting(String key, String def) {
        String value = System.getProperty(key);
        if (value == null) {
            value = System.getenv(key.replace('.', '_').toUpperCase());
        }
        return value == null ? def : value;
    }
}
