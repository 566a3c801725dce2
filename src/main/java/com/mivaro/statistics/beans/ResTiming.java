/*
 * Holds one resource request's fields as strings. Page, resource, request time, host, start time
 * and app key come from setters, the other seventeen come from parse, and toString writes
 * twenty-one of them as one "|"-separated line. Because parse also fills startTime, calling it
 * after setStartTime replaces that value.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.Utils;

/**
 * 资源请求解析
 */
public final class ResTiming {

    private String pageUrl;

    private String resourceUrl;

    private String requestTime;

    private String requestHostUrl;

    private String statusCode;

    private String responseHead;

    private String responseLength;

    private String exceptionCode;

    private String exceptionName;

    private String exceptionInfo;

    private String maaFast;

    private String signalStrength;

    private String startTime;

    private String endTime;

    private String protocol;

    private String dnsTime;

    private String connectTime;

    private String firstByteTime;

    private String contentType;

    private String cacheStatus;

    private String errorMessage;
    private String appKey;

    public final void setRequestHostUrl(String requestHostUrl) {
        this.requestHostUrl = requestHostUrl;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public final void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 解析参数，需恰好 17 段以 | 分隔的字段
     */
    public final void parse(String param) {

        // A null input leaves every field as it was.
        if (param == null) {
            return;
        }
        // The pipe is escaped because split takes a regex. The -1 limit keeps trailing empty
        // fields, so a line of 16 pipes with nothing after the last one still yields 17 parts.
        String result[] = param.split("\\" + "|", -1);
        // Any other count, e.g. 16 or 18 parts, is ignored without changing any field.
        if (result.length != 17) {
            return;
        }

        // 解析参数
        statusCode = result[0];
        responseHead = result[1];
        responseLength = result[2];
        exceptionCode = result[3];
        exceptionName = result[4];
        exceptionInfo = result[5];
        maaFast = result[6];
        signalStrength = result[7];
        startTime = result[8];
        endTime = result[9];
        protocol = result[10];
        dnsTime = result[11];
        connectTime = result[12];
        firstByteTime = result[13];
        contentType = result[14];
        cacheStatus = result[15];
        errorMessage = result[16];
    }

    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);
        // Field order is fixed: page, resource, request time and host, then the parsed fields in
        // parse order. resourceUrl and responseHead go through Utils.base64Encode, and the rest
        // are appended as is, with a null string written as "null".
        buffer.append(pageUrl).append("|").append(Utils.base64Encode(resourceUrl)).append("|")
                .append(requestTime).append("|").append(requestHostUrl).append("|")
                .append(statusCode).append("|").append(Utils.base64Encode(responseHead)).append("|")
                .append(responseLength).append("|").append(exceptionCode).append("|")
                .append(exceptionName).append("|").append(exceptionInfo).append("|")
                .append(maaFast).append("|").append(signalStrength).append("|")
                .append(startTime).append("|").append(endTime).append("|").append(protocol)
                .append("|").append(dnsTime).append("|").append(connectTime).append("|")
                .append(firstByteTime).append("|").append(contentType).append("|")
                .append(cacheStatus).append("|").append(errorMessage);
        return buffer.toString();
    }
}
