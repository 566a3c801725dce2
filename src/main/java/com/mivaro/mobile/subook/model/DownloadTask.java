package com.mivaro.mobile.subook.model;

import java.io.Serializable;

/**
 * 图书下载任务
 */
public final class DownloadTask implements Serializable {

	/** 序列号. */
	private static final long serialVersionUID = 1L;

	/** 下载文件id */
	private int id;
	/** 下载URL */
	private String url;
	/** 本地储存路径 */
	private String localPath;
	/** 下载文件总长度 */
	private long totalSize;

	/** 下载文件已下载长度 */
	private long downloadedSize;

	/** 文件名 */
	private String fileName;

	/** 下载状态，取值见 DownloadState */
	private int state;

	/** 构造 */
	public DownloadTask() {

	}

	/** 构造 */
	public DownloadTask(String url, String localPath, String fileName) {
		this.url = url;
		this.localPath = localPath;
		// The total starts at 1, not 0, so dividing by it before the real size is known cannot
		// divide by zero.
		this.totalSize = 1;
		this.downloadedSize = 0;
		this.fileName = fileName;
		// New tasks start paused and have to be started explicitly.
		this.state = DownloadState.PAUSE.code;
	}

	/** @return the url */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param totalSize
	 *            the totalSize to set
	 */
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * @return the localPath
	 */
	public String getLocalPath() {
		return localPath;
	}

	/**
	 * @param localPath
	 *            the localPath to set
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @param downloadedSize
	 *            the downloadedSize to set
	 */
	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	/**
	 * @return the totalSize
	 */
	public long getTotalSize() {
		return totalSize;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the downloadedSize
	 */
	public long getDownloadedSize() {
		return downloadedSize;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}
}
