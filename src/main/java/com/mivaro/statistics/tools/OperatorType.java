/*
 * Holds carrier labels in Chinese, with OTHER as the catch-all value; the fields are public and
 * not final.
 */
package com.mivaro.statistics.tools;

public final class OperatorType
{
    public static String OTHER = "其他";
    /** 中国移动 */
    public static String MOBILE = "移动";
    /** 中国电信 */
    public static String TELECOM = "电信";
    /** 中国联通 */
    public static String UNICOM = "联通";
}
