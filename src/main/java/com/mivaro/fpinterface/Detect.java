/*
 * Declares the native entry points of the "detect" library, which the static block loads once when
 * the class is first used. Every method here is implemented natively, so the Java side only fixes
 * their signatures.
 */
package com.mivaro.fpinterface;

import android.content.Context;

public class Detect {

	static {
		// If the library cannot be loaded, this throws UnsatisfiedLinkError during class
		// initialization, and every later use of Detect then fails with NoClassDefFoundError.
		System.loadLibrary("detect");
	}

	/**
	 * 作用：加载签名数据。
	 */
	public static native Object loadSignature(Context context,
			ClassLoader classLoader);

	/**
	 * 作用：加载拓展包数据。
	 */
	public static native Object loadExt(Context context,
			ClassLoader classLoader, String classname);

	/**
	 * 作用：系统调试状态检测。
	 */
	public static native boolean osDebugDetect();

	/**
	 * 作用：设备指纹加密。
	 */
	public static native byte[] encryptFp(byte[] data);

	/**
	 * 作用：获取当前代码版本。
	 */
	public static native String getCoreVersion(Context context);

	/**
	 * 作用：TCP端口探测。
	 */
	public static native void tcpPortMonitor();

	/**
	 * 作用：追踪进程监控。
	 */
	public static native void tarcePidMonitor();

	/**
	 * 作用：启动文件监控。
	 */
	public static native void startInotify();

	/**
	 * 作用：关闭文件监控。
	 */
	public static native void stopInotify();

	/**
	 * 作用：执行单步探测。
	 */
	public static native void singleStepDetect();
}
