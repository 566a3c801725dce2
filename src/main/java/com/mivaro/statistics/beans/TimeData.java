package com.mivaro.statistics.beans;

/**
 * 会话时间：会话id及最后一个页面的结束时间
 */
public final class TimeData {
    private String sessionId;
    private String lastPage;

    public TimeData(String sessionId, String lastPage) {
        this.sessionId = sessionId;
        this.lastPage = lastPage;
    }

    /**
     * Fields in constructor order, joined by "|".
     */
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(sessionId).append("|").append(lastPage);
        return buffer.toString();
    }
}
