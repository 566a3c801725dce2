/*
 * Collects a page's name, URL and referrer together with its own Metrics and writes them as seven
 * "|"-separated fields.
 */
package com.mivaro.statistics.beans;

public final class PageRecord {

    private String pageName;

    private String pageUrl;

    private String referrer;

    /**
     * Each record creates one Metrics bound to itself, and getMetrics hands out that same object
     * for the caller to fill.
     */
    private Metrics metrics = new Metrics(this);

    //获取指标对象
    public final Metrics getMetrics() {
        return metrics;
    }

    //设置页面名称
    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }
    //设置页面地址
    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
    //设置来源
    public final void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);
        // A zero time prints as an empty field, e.g. firstPaintTime 0, domReadyTime 12.5 and
        // loadCompleteTime 0 give "name|url|ref||12.5|src|".
        buffer.append(pageName).append("|").append(pageUrl).append("|").append(referrer)
                .append("|").append(metrics.firstPaintTime == 0 ? "" : metrics.firstPaintTime)
                .append("|").append(metrics.domReadyTime == 0 ? "" : metrics.domReadyTime)
                .append("|").append(metrics.source).append("|")
                .append(metrics.loadCompleteTime == 0 ? "" : metrics.loadCompleteTime);
        return buffer.toString();
    }
}
