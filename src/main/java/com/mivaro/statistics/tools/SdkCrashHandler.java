/*
 * Handles uncaught exceptions by reporting them as custom data instead of storing a crash record.
 * When StatisticsService.isSaEnabled is true, it collects the app version and each readable static
 * Build field into extraInfo. It then formats these with the exception and its cause chain and
 * passes the text to StatisticsProcessor.setCustomData under "error" with the service's crash tag.
 * It does not forward to another handler or end the process.
 */
package com.mivaro.statistics.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mivaro.statistics.StatisticsProcessor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SdkCrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Kept across calls, so values from an earlier crash stay in the map until a matching key
	 * overwrites them.
	 */
	private Map extraInfo = new HashMap();

	/**
	 * 将错误日志作为自定义数据上报
	 */
	private void reportCrash(Throwable ex) {
		StringBuffer sb = new StringBuffer();

		for (Map.Entry entry : (Set<Map.Entry>) extraInfo.entrySet()) {
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		sb.append("----------\n");

		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(result.toString());

		try {
			StatisticsProcessor
					.setCustomData("error",
							StatisticsService.getCrashTag(), sb.toString());

		} catch (Exception e) {
		}
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean saEnabled = StatisticsService.isSaEnabled();

		if (saEnabled) {
			try {
				PackageInfo pi = StatisticsService.getInstance().getPackageInfo(
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "null"
							: pi.versionName;
					String versionCode = pi.versionCode + "";
					extraInfo.put("versionName", versionName);
					extraInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
			}

			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					// Reads static fields only; fields that fail to read or that hold null are
					// skipped by the catch.
					extraInfo.put(field.getName(), field.get(null).toString());
				} catch (Exception e) {
				}
			}

			reportCrash(ex);

			StatisticsLog.error("sdk thread :" + thread.getName() + " error");

			ex.printStackTrace();
		}
	}
}
