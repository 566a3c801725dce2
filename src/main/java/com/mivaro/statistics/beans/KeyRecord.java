/*
 * Holds four string parts, fixed at construction, and joins them with "|" in toString, so parts a,
 * b, c and d give "a|b|c|d". A null part is written as "null".
 */
package com.mivaro.statistics.beans;

public final class KeyRecord {

    private String firstPart;

    private String secondPart;

    private String thirdPart;

    private String fourthPart;

    public KeyRecord(String firstPart, String secondPart, String thirdPart, String fourthPart) {
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
        this.fourthPart = fourthPart;
    }

    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(firstPart).append("|").append(secondPart).append("|").append(thirdPart)
                .append("|").append(fourthPart);
        return buffer.toString();
    }
}
