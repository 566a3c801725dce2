/*
 * Logging front end with Android's levels: each method appends a line built from a level label,
 * the tag and the message to the StatisticsLog cache, then also writes to logcat only when
 * StatisticsLog.debugEnabled is true.
 */
package com.mivaro.statistics;

import android.util.Log;

import com.mivaro.statistics.tools.StatisticsLog;

public class CloudytraceLog
{
  /**
   * The cache append comes before the debug check, so lines are collected even when logcat output
   * is off; every other level follows the same two steps.
   */
  public static void d(String tag, String msg)
  {
    StatisticsLog.getCache().add(StatisticsLog.buildLogLine("D", tag, msg));
    if (StatisticsLog.debugEnabled) {
      Log.d(tag, msg);
    }
  }

  public static void e(String tag, String msg)
  {
    StatisticsLog.getCache().add(StatisticsLog.buildLogLine("E", tag, msg));
    if (StatisticsLog.debugEnabled)
      Log.e(tag, msg);
  }

  public static void i(String tag, String msg)
  {
    StatisticsLog.getCache().add(StatisticsLog.buildLogLine("I", tag, msg));
    if (StatisticsLog.debugEnabled)
      Log.i(tag, msg);
  }

  public static void v(String tag, String msg)
  {
    StatisticsLog.getCache().add(StatisticsLog.buildLogLine("V", tag, msg));
    if (StatisticsLog.debugEnabled)
      Log.v(tag, msg);
  }

  public static void w(String tag, String msg)
  {
    StatisticsLog.getCache().add(StatisticsLog.buildLogLine("W", tag, msg));
    if (StatisticsLog.debugEnabled)
      Log.w(tag, msg);
  }

  public static void wtf(String tag, String msg)
  {
    StatisticsLog.getCache().add(StatisticsLog.buildLogLine("WTF", tag, msg));
    if (StatisticsLog.debugEnabled)
      Log.wtf(tag, msg);
  }
}
