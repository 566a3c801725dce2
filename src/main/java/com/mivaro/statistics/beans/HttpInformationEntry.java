/*
 * Records one HTTP request's timing, status, response and exception details as a mutable bean. The
 * constructor stamps the start time and the current signal reading from StatisticsService.
 * setEndTime then derives requestTime from the stored start, so any setStartTime call must come
 * before it. String fields start empty, and maaFast starts at -1, until a setter replaces them.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsService;

public class HttpInformationEntry {

    private long endTime; // 资源加载结束时间，毫秒

    private String exceptionCode = "";

    private String exceptionInfo = "";

    private String exceptionName = "";

    private int maaFast = -1;

    private boolean openDNSFastest;

    private String requestHostUrl = "";

    private long requestTime;

    private long startTime; // 资源开始加载时间，毫秒

    private String statusCode = "";

    private String responseHead = "";

    private String responseLength = "";

    private String signalStrength = "";

    public HttpInformationEntry() {
        // The start is the moment of construction unless setStartTime later overrides it.
        startTime = System.currentTimeMillis();
        // networkType is compared with "WIFI" case-sensitively. On WIFI the Wi-Fi strength is
        // copied, and on any other type lastChannel is used instead; either value is read once
        // here and this class never refreshes it.
        if (StatisticsService.getInstance().networkType.equals("WIFI")) {
            signalStrength = StatisticsService.wifiStrength;
        } else {
            signalStrength = StatisticsService.lastChannel;
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public String getExceptionName() {
        return exceptionName;
    }

    public int getMaaFast() {
        return maaFast;
    }

    public String getRequestHostUrl() {
        return requestHostUrl;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getResponseHead() {
        return responseHead;
    }

    public String getResponseLength() {
        return responseLength;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public boolean isOpenDNSFastest() {
        return openDNSFastest;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // requestTime is recomputed from the current startTime, e.g. start 1000 and end 1350 give
        // 350 ms. A later setStartTime does not update it, and setRequestTime overwrites it.
        this.requestTime = endTime - startTime;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public void setMaaFast(int maaFast) {
        this.maaFast = maaFast;
    }

    public void setOpenDNSFastest(boolean openDNSFastest) {
        this.openDNSFastest = openDNSFastest;
    }

    public void setRequestHostUrl(String requestHostUrl) {
        // Each "|", the field separator used by this package's serializers, becomes "?", so
        // "a|b|c" is stored as "a?b?c"; null is stored as null.
        if (requestHostUrl != null && requestHostUrl.contains("|")) {
            this.requestHostUrl = requestHostUrl.replace("|", "?");
        } else {
            this.requestHostUrl = requestHostUrl;
        }
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setResponseHead(String responseHead) {
        this.responseHead = responseHead;
    }

    public void setResponseLength(String responseLength) {
        this.responseLength = responseLength;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
