package com.mivaro.mobile.rechargepaysdk.pay.common.util.stats;

import android.util.Log;

import com.mivaro.mobile.rechargepaysdk.pay.context.Environment;

/** Logging wrapper that only writes in debug mode. */
public final class Logger {
	/**
	 * Every tag built by tagOf starts with this prefix. Messages logged without an explicit tag
	 * also use it.
	 */
	private static final String prefixTag = "EPA_";
	private static final int tagReserve = 4; // length of prefixTag

	/**
	 * Builds a log tag of at most 23 characters. Example: a 25-character simple name keeps its
	 * first 18 characters, which gives a 22-character tag.
	 */
	static public String tagOf(Class<?> clazz) {
		String classNm = clazz.getSimpleName();
		if (classNm.length() > 23 - tagReserve) { // Maximum limit is 23
			return prefixTag + classNm.substring(0, 23 - tagReserve - 1); // tag.length <= 23
		}
		return prefixTag + classNm;
	}

	/**
	 * Here the single argument is the message, not the tag. Like every method in this class, it
	 * does nothing unless Environment reports debug mode.
	 */
	static public void debug(String msg) {
		if(!Environment.getInstance().isDebug()){
			return;
		}
		Log.d(Logger.prefixTag, msg);
	}

    static public void debugWithTag(String tag, String msg) {
        if(!Environment.getInstance().isDebug()){
            return;
        }

        // A null message is skipped here, but the other methods pass it straight to Log.
        if (msg != null)
        	Log.d(tag, msg);
    }


	
	static public void errorWithCause(String tag, String msg,
			Throwable e) {
        if(!Environment.getInstance().isDebug()){
            return;
        }
		Log.e(tag, msg, e);
	}

	static public void logThrowable(Throwable e) {
        if(!Environment.getInstance().isDebug()){
            return;
        }

		Log.e(Logger.prefixTag, "", e);
	}

	static public void error(String msg) {
        if(!Environment.getInstance().isDebug()){
            return;
        }
		Log.e(Logger.prefixTag, msg);
	}

	static public void errorWithTag(String tag, String msg) {
        if(!Environment.getInstance().isDebug()){
            return;
        }
		Log.e(tag, msg);
	}

	static public void logErrorThrowable(Throwable e) {
        if(!Environment.getInstance().isDebug()){
            return;
        }
		// Uses an empty tag, unlike logThrowable, which uses the prefix.
		Log.e("", "", e);
	}

	static public void info(String msg) {
        if(!Environment.getInstance().isDebug()){
            return;
        }
		Log.i(Logger.prefixTag, msg);
	}

	static public void infoWithTag(String tag, String msg) {
        if(!Environment.getInstance().isDebug()){
            return;
        }
		Log.i(tag, msg);
	}

	static public void warn(String msg) {
        if(!Environment.getInstance().isDebug()){
            return;
        }
		Log.w(Logger.prefixTag, msg);
	}

}
