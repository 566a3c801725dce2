package com.mivaro.statistics.beans;

/**
 * 网页ajax请求数据
 */
public final class AjaxDataEntry {
    private String timestamp;
    private String url;
    private String startTime;
    private String appKey;
    private String ajaxData;

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setAjaxData(String ajaxData) {
        this.ajaxData = ajaxData;
    }

    /**
     * Fields in declaration order, joined by "|".
     */
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(timestamp).append("|").append(url).append("|").append(startTime).append("|").append(appKey).append("|").append(ajaxData);
        return buffer.toString();
    }
}
