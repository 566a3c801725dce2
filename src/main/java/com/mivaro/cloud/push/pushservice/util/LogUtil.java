/*
 * Static logging wrapper over android.util.Log: every message goes out under the single tag SNPNS,
 * with the caller's tag folded into the text by getWrapMsg. Every method does nothing while
 * isDebug is false, and enableLog switches it at runtime. The one- and two-argument v, d, i and w
 * variants call printLine() first only when openDetailLog is set, the e variants without a
 * Throwable parameter call it always, and e(String, Exception) calls printLine(Exception), which
 * logs a source class and line.
 */
package com.mivaro.cloud.push.pushservice.util;

import android.util.Log;

/**
 * 日志工具类
 * 
 */
public abstract class LogUtil {
	/** 日志输出开关 */
	public static boolean isDebug = true;
	/**
	 * Consulted only by the v, d, i and w overloads that take no Throwable.
	 */
	public static boolean openDetailLog = false;
	private static String TAG = "SNPNS";

	/**
	 * 
	 * 功能描述: <br>
	 * 设置日志输出开关
	 * 
	 * @param isDebug
	 */
	public static void enableLog(boolean isDebug) {
		LogUtil.isDebug = isDebug;
	}

	public static void v(String msg) {
		if (isDebug) {
			if (openDetailLog) {
				printLine();
			}
			Log.v(TAG, msg);
			recorderLog(TAG, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (isDebug) {
			if (openDetailLog) {
				printLine();
			}
			// Android receives tag SNPNS; the caller's tag survives only inside the wrapped
			// message.
			Log.v(TAG, getWrapMsg(tag, msg));
			recorderLog(TAG, msg);
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (isDebug) {
			Log.v(TAG, getWrapMsg(tag, msg), tr);
			recorderLog(TAG, msg);
		}
	}

	public static void d(String msg) {
		if (isDebug) {
			if (openDetailLog) {
				printLine();
			}
			Log.d(TAG, msg);
			recorderLog(TAG, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			if (openDetailLog) {
				printLine();
			}
			Log.d(TAG, getWrapMsg(tag, msg));
			recorderLog(TAG, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (isDebug) {
			Log.d(TAG, getWrapMsg(tag, msg), tr);
			recorderLog(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (isDebug) {
			if (openDetailLog) {
				printLine();
			}
			Log.i(TAG, msg);
			recorderLog(TAG, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			if (openDetailLog) {
				printLine();
			}
			Log.i(TAG, getWrapMsg(tag, msg));
			recorderLog(TAG, msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (isDebug) {
			Log.i(TAG, getWrapMsg(tag, msg), tr);
			recorderLog(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (isDebug) {
			if (openDetailLog) {
				printLine();
			}
			Log.w(TAG, msg);
			recorderLog(TAG, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDebug) {
			if (openDetailLog) {
				printLine();
			}
			Log.w(TAG, getWrapMsg(tag, msg));
			recorderLog(TAG, msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (isDebug) {
			Log.w(TAG, getWrapMsg(tag, msg), tr);
			recorderLog(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			printLine();
			Log.e(TAG, msg);
			recorderLog(TAG, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			printLine();
			Log.e(TAG, getWrapMsg(tag, msg));
			recorderLog(TAG, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isDebug) {
			Log.e(TAG, getWrapMsg(tag, msg), tr);
			recorderLog(TAG, msg);
		}
	}

	public static void e(Exception e) {
		if (isDebug) {
			printLine();
			Log.e(TAG, e.getMessage(), e);
			recorderLog(TAG, e.getMessage());
		}
	}

	public static void e(String msg, Exception e) {
		if (isDebug) {
			// Passing the exception means the logged location comes from its own stack, i.e. where
			// it was created, not from this call.
			printLine(e);
			Log.e(TAG, msg, e);
			recorderLog(TAG, msg);
		}
	}

	/**
	 * 
	 * 功能描述: <br>
	 * 日志包装
	 * 
	 * @param tag
	 * @param msg
	 * @return
	 */
	public static String getWrapMsg(String tag, String msg) {

		// Example: getWrapMsg("TokenRequester", "ok") gives "[TokenRequester]>>>ok".
		return "[" + tag + "]>>>" + msg;
	}

	private static void printLine() {
	}

	private static void printLine(Exception ex) {
		StackTraceElement[] elements;
		if (ex != null) {
			elements = ex.getStackTrace();
		} else {
			// Without an exception the current stack is captured, whose frame at index 1 is the
			// method that called printLine.
			elements = new Throwable().fillInStackTrace().getStackTrace();
		}
		if (elements != null && elements.length > 0) {
			// Index 1 is the second frame, and its class name becomes the Android log tag with the
			// line number as the message.
			StackTraceElement element = elements[1];
			Log.e(element.getClassName(),
					String.valueOf(element.getLineNumber()) + " >> line ");
		}
	}
	
	/**
	 * 
	 * 功能描述: <br>
	 * 系统运行日志记录(暂时不用)
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void recorderLog(String tag, String msg) {
	}
}
