package com.mivaro.statistics.beans;

/**
 * 一条网页JS异常
 */
public final class JsErrorBean {
    private String timestamp;
    private String lineno;
    private String url;
    private String appKey;
    private String name;
    private String message;
    private String filename;
    private String exception;
    private String colno;

    public JsErrorBean(String timestamp, String lineno, String url, String appKey, String name, String message, String filename, String exception, String colno) {
        this.timestamp = timestamp;
        this.lineno = lineno;
        this.url = url;
        this.appKey = appKey;
        this.name = name;
        this.message = message;
        this.filename = filename;
        this.exception = exception;
        this.colno = colno;
    }

    /**
     * Fields in constructor order, joined by "|".
     */
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(timestamp).append("|").append(lineno).append("|").append(url).append("|").append(appKey).append("|").append(name).append("|").append(message).append("|").append(filename).append("|").append(exception).append("|").append(colno);
        return buffer.toString();
    }
}
