package com.mivaro.statistics.beans;

/**
 * 网页页面性能数据
 */
public final class PageDataEntry {
    private String timestamp;
    private String requestTime;
    private String url;
    private String appKey;
    private String pageData;

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setPageData(String pageData) {
        this.pageData = pageData;
    }

    /**
     * Fields in declaration order, joined by "|".
     */
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(timestamp).append("|").append(requestTime).append("|").append(url).append("|").append(appKey).append("|").append(pageData);
        return buffer.toString();
    }
}
