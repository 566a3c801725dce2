/*
 * Answers certificate and device requests that a web page sends through JavaScript prompt calls.
 * handleJsPrompt picks a branch by method name, and that branch reads, creates, imports or deletes
 * certificates through the two CertManager classes. Each recognised branch wraps its outcome with
 * JsResponseBuilder.buildResponse before confirming the prompt. One shared instance keeps the
 * Context it was first built with, and all helpers use it.
 */
package com.mivaro.mobile.paysdk.kernel.util;

import android.content.Context;
import android.os.Build;
import android.webkit.JsPromptResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cfca.mobile.param.CertSystem;
import cfca.mobile.param.CertType;
import cfca.mobile.scap.CertificateInfo;

import com.mivaro.mobile.paysdk.kernel.security.cert.CertManager;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;

/**
 * JS <-> Android，处理 JSPrompt 相关事件的桥接.<br>
 */
public final class CertificateBridge {

    private Context context;
    private static CertificateBridge instance = null;

    /* retrieve the instance */
    public static synchronized CertificateBridge getInstance(Context context) {
        // The class-level lock stops two threads from each building an instance. The first
        // instance is kept, so a Context passed on later calls is ignored.
        if (instance == null) {
            instance = new CertificateBridge(context);
        }
        return instance;
    }

    private CertificateBridge(Context context) {
        this.context = context;
    }

    /**
     * 读取证书
     *
     */
    private String buildCertificateList() {
        // The fully qualified library CertManager lists the stored certificates, while the
        // imported SDK CertManager creates, imports and deletes them. An empty list yields "[]".
        List<CertificateInfo> certList = cfca.mobile.scap.CertManager.getInstance(context).getCertList();
        JSONArray dataList = new JSONArray();
        for (CertificateInfo certificateInfo : certList) {
            try {
                JSONObject entry = new JSONObject();
                entry.put("certEncode", certificateInfo.getBase64());
                entry.put("serialNumber", certificateInfo.getSerialNumber());
                entry.put("issuerDN", certificateInfo.getIssuer());
                entry.put("subjectDN", certificateInfo.getSubject());
                entry.put("subjectCN", certificateInfo.getOwnerName());
                // Validity dates are written as year-month-day and 24-hour time in the default
                // time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                entry.put("begindate", sdf.format(certificateInfo.getNotBefore()));
                entry.put("enddate", sdf.format(certificateInfo.getNotAfter()));
                // Concatenation turns the enum's numeric value into text, so the page gets "1"
                // rather than 1.
                entry.put("certType", "" + certificateInfo.getCertType().getValue());
                entry.put("certUsage", "" + certificateInfo.getKeyUsage().getValue());
                dataList.put(entry);
            } catch (JSONException e) {
                EpaLog.logErrorUntagged(e);
            }
        }
        return dataList.toString();
    }

    /**
     * 生成 P10
     */
    private String generateP10(JSONObject p10Request) {
        String base64Encoded;
        try {
            // certType indexes CertType.values(). For example,
            // {"certType":"1","isDoubleCert":"true"} selects the second constant with DUAL_CERT.
            int certType = Integer.parseInt(p10Request.getString("certType"));
            String isDoubleCert = p10Request.getString("isDoubleCert");//true:双证书,false:单证书
            // Only the exact string "false" picks the single-certificate system; any other value,
            // including "False", picks the dual one.
            if (isDoubleCert.equals("false")) {
                base64Encoded = CertManager.createPkcs10(context, "<CERT_PASSWORD>", CertType.values()[certType], CertSystem.SINGLE_CERT);
            } else {
                base64Encoded = CertManager.createPkcs10(context, "<CERT_PASSWORD>", CertType.values()[certType], CertSystem.DUAL_CERT);
            }
            return base64Encoded;
        } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            EpaLog.logErrorUntagged(e);
            return null;
        }
    }

    /**
     * 导入证书
     */
    private boolean importCertificate(String certContext) {
        if (certContext != null) {
            // Line breaks are removed first so wrapped text is split and imported as one line.
            certContext = certContext.replace("\n", "");
            // Text holding "||" must split into exactly three parts. A trailing separator adds no
            // empty part, but empty parts between separators are kept. For "A||B||C", cuts at 1
            // and 4 give A and B, index ends at 6, and the tail C is added, so
            // importCertificateParts gets three parts. "A||B||" gives two parts and returns false.
            if (certContext.contains("||")) {
                List<String> splitList = new ArrayList<String>();
                int index = 0;
                while (true) {
                    int newIndex = certContext.indexOf("||", index);
                    if (newIndex == -1) {
                        break;
                    }
                    splitList.add(certContext.substring(index, newIndex));
                    index = newIndex + 2;
                }
                if (index < certContext.length()) {
                    splitList.add(certContext.substring(index));
                }
                return (splitList.size() == 3) && CertManager.importCertificateParts(context, splitList.get(0), splitList.get(1), splitList.get(2));
            }
            // Without a separator the whole text is imported as one certificate; null input
            // returns false below.
            return CertManager.importCertificate(context, certContext);
        }
        return false;
    }

    /**
     * 读取 App 和 设备信息<br />
     */
    private String buildAppAndDeviceInfo() {
        JSONObject appAndDeviceInfo = new JSONObject();
        try {
            appAndDeviceInfo.put("deviceName", "我的" + Build.BRAND);
            appAndDeviceInfo.put("deviceModel", Build.PRODUCT);
            appAndDeviceInfo.put("appName", PayCommonUtils.getAppName(context));
            appAndDeviceInfo.put("appPackage", context.getPackageName());
            appAndDeviceInfo.put("deviceId", DeviceInfo.getDeviceId());
        } catch (JSONException e) {
            EpaLog.logErrorUntagged(e);
        }
        return appAndDeviceInfo.toString();
    }

    /* 按方法名分发 JS prompt 调用 */
    public final void handleJsPrompt(String methodName, String parameter, JsPromptResult jsPromptResult) {
        String returnValue;
        if ("generateP10".equals(methodName)) {
            try {
                // A null parameter becomes empty text, which JSONObject cannot parse, so the catch
                // answers code -1 just as a failed generation does.
                JSONObject p10Request = new JSONObject(parameter == null ? "" : parameter);
                String p10Csr = generateP10(p10Request);
                if (p10Csr == null) {
                    returnValue = JsResponseBuilder.buildResponse(false, "");
                } else {
                    returnValue = JsResponseBuilder.buildResponse(true, p10Csr);
                }
            } catch (JSONException e) {
                returnValue = JsResponseBuilder.buildResponse(false, "");
            }
            jsPromptResult.confirm(returnValue);
        } else if ("importCertificate".equals(methodName)) {
            boolean importResult = importCertificate(parameter);
            returnValue = JsResponseBuilder.buildResponse(importResult, "");
            jsPromptResult.confirm(returnValue);
        } else if ("getCertificateList".equals(methodName)) {
            String certList = buildCertificateList();
            returnValue = JsResponseBuilder.buildResponse(true, certList);
            jsPromptResult.confirm(returnValue);
        } else if ("deleteCertificateBySn".equals(methodName)) {
            // The raw parameter is used as the serial number to delete.
            boolean deleteResult = CertManager.deleteCertificateBySn(context, parameter);
            returnValue = JsResponseBuilder.buildResponse(deleteResult, "");
            jsPromptResult.confirm(returnValue);
        } else if ("deleteAllCertificate".equals(methodName)) {
            boolean deleteResult = CertManager.deleteAllCertificates(context);
            returnValue = JsResponseBuilder.buildResponse(deleteResult, "");
            jsPromptResult.confirm(returnValue);
        } else if ("getAppAndDeviceInfo".equals(methodName)) {
            String appAndDeviceInfo = buildAppAndDeviceInfo();
            returnValue = JsResponseBuilder.buildResponse(true, appAndDeviceInfo);
            jsPromptResult.confirm(returnValue);
        } else {
            // Unknown method names confirm with no value, so the prompt call still returns to the
            // page.
            jsPromptResult.confirm();
        }
    }

}
