package com.mivaro.mobile.subook.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.mobile.subook.SNApplication;

public final class ToastUtil {
	
	private static Handler handler;
	private static Toast toast;
	
	static {
		// Toasts are posted to the main looper, so the show methods can be called from any thread.
		handler = new Handler(Looper.getMainLooper());
		toast = null;
	}
	
	/**
	 * toast,使用默认context
	 *
	 * @param resId
	 *            提示文本的string资源id
	 *
	 */
	public static void showToastRes(int resId) {
		ToastUtil.postToastRes(SNApplication.getInstance(), resId);
	}
	
	/**
	 * 显示已经format过的提示文本
	 *
	 * @param resId
	 *            格式串资源id
	 * @param args
	 *            格式化参数
	 */
	public static void showFormattedToast(int resId, Object... args) {
		showToastText(SNApplication.getInstance().getResources().getString(resId, args));
	}
	
	/**
	 * toast,采用指定context
	 *
	 * @param context
	 * @param resId
	 *            提示文本的string资源id
	 *
	 */
	public static void showToastRes(Context context, int resId) {
		ToastUtil.postToastRes(context, resId);
	}
	
	/**
	 * toast,采用指定context
	 *
	 * @param context
	 * @param toastText
	 *            提示文本
	 *
	 */
	public static void showToastText(Context context, String toastText) {
		// Null or empty text becomes "" before posting.
		toastText = (TextUtils.isEmpty(toastText) ? "" : toastText);
		ToastUtil.postToastText(context, toastText);
	}
	
	/**
	 * toast,使用默认context
	 *
	 * @param toastText
	 *            提示文本
	 *
	 */
	public static void showToastText(String toastText) {
		// This one message is never shown. Every other text, with null turned into "", is posted.
		if (!"\u672a\u767b\u5f55\u6216\u8005\u8d26\u53f7\u88ab\u6324\u6389.".equals(toastText)) {
			toastText = (TextUtils.isEmpty(toastText) ? "" : toastText);
			ToastUtil.postToastText(SNApplication.getInstance(), toastText);
		}
	}
	
	/**
	 * handler toast 显示string
	 * 
	 * @param context
	 * @param resId
	 */
	private static void postToastRes(Context context, int resId) {
		handler.post(new ToastResTask(context, resId));
	}
	
	/**
	 * handler toast 显示text
	 * 
	 * @param context
	 * @param message
	 */
	private static void postToastText(Context context, String message) {
		handler.post(new ToastTextTask(context, message));
	}
	
	/**
	 * Toast显示text
	 * 
	 * @param message
	 */
	public static void showToastNow(String message) {
		// A single Toast is reused, so a new message replaces the one on screen. This must run on
		// the main thread, which the posting methods ensure.
		Toast t = toast;
		if (t == null) {
			toast = Toast.makeText(SNApplication.getInstance(), message, Toast.LENGTH_SHORT);
		}
		else {
			t.setText(message);
		}
		toast.show();
	}
}
