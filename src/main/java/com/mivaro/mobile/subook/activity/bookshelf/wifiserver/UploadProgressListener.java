/*
 * Progress callback for a commons-fileupload parse. The parser calls update as bytes arrive, and
 * WifiBookServlet stores the listener in the session so that a later process request can read the
 * length, item number and fraction done.
 */
package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

import org.apache.commons.fileupload.ProgressListener;

public final class UploadProgressListener implements ProgressListener {
	final WifiBookServlet owner;
	private long bytesRead; // 当前完成的字节数
	private long contentLength; // 总字节数
	private int currentItem; // 当前文件
	private long startTime; // 开始传输时间
	private long lastUpdateTime; // 最后更新时间
	private long intervalMs; // 耗时
	private double speed; // 传输速率
	private double percent; // 文件传输百分比

	public UploadProgressListener(WifiBookServlet owner) {
		this.owner = owner;
		speed = 0.0;
		percent = 0;
		intervalMs = 0;
		bytesRead = 0;
		contentLength = 0;
		startTime = System.currentTimeMillis();
		lastUpdateTime = System.currentTimeMillis();
	}

	public final long getContentLength() {
		return contentLength;
	}

	public final int getCurrentItem() {
		return currentItem;
	}

	public final double getPercent() {
		return percent;
	}

	@Override
	public final void update(long aBytesRead, long aContentLength, int anItem) {
		// Elapsed time is counted from construction, so speed is an average over the whole upload,
		// not the rate since the last update.
		lastUpdateTime = System.currentTimeMillis();
		currentItem = anItem;
		contentLength = aContentLength;
		bytesRead = aBytesRead;
		// calculate the interval and speed
		intervalMs = lastUpdateTime - startTime;
		if (intervalMs != 0)
			speed = bytesRead / intervalMs;
		else
			speed = 0;
		// percent is a fraction from 0 to 1, not 0 to 100; for example, 512 of 2048 bytes gives
		// 0.25. A content length of zero leaves the previous value.
		if (contentLength != 0)
			percent = (bytesRead / (double) contentLength);
	}
}
