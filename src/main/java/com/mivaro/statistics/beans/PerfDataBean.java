package com.mivaro.statistics.beans;

/**
 * 一条性能数据：时间及五项性能值
 */
public final class PerfDataBean {
    private String time;
    private String perf1;
    private String perf2;
    private String perf3;
    private String perf4;
    private String perf5;

    public PerfDataBean(String time, String perf1, String perf2, String perf3, String perf4, String perf5) {
        this.time = time;
        this.perf1 = perf1;
        this.perf2 = perf2;
        this.perf3 = perf3;
        this.perf4 = perf4;
        this.perf5 = perf5;
    }

    /**
     * Fields in constructor order, joined by "|".
     */
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(time).append("|").append(perf1).append("|").append(perf2).append("|").append(perf3).append("|").append(perf4).append("|").append(perf5);
        return buffer.toString();
    }
}
