/*
 * Reads download records from the download table into DownloadTask objects: findDownload looks one
 * up by URL and temp URL, and listDownloads returns every row. Both read the seven columns in
 * getColumns order and close the cursor.
 */
package com.mivaro.mobile.subook.dao;

import android.database.Cursor;

import com.mivaro.mobile.subook.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDao extends BaseDao {

	private static DownloadDao instance = null;

	public static DownloadDao getInstance() {
		if (instance == null)
			instance = new DownloadDao();
		return instance;
	}
	
	/**
	 * Index mapping used by both readers: res_name goes to localPath and temp_url goes to
	 * fileName.
	 */
	private static String[] getColumns()
	{
		return new String[]{
				"_id",
				"url",
				"res_name",
				"total_size",
				"completed_size",
				"temp_url",
				"status"
		};
	}

	/**
	 * Returns the first row whose url and temp_url both match, or null; the cursor is closed in
	 * either branch.
	 */
	public final DownloadTask findDownload(String url, String tmpUrl) {
		DownloadTask download = null;
		String[] columns = getColumns();
		String whereClause = "url=? and temp_url=?";
		String[] selectionArgs = new String[] { url, tmpUrl };
		Cursor c = db.query("download", columns, whereClause, selectionArgs,
				null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				download = new DownloadTask();
				download.setId(c.getInt(0));
				download.setUrl(c.getString(1));
				download.setLocalPath(c.getString(2));
				download.setTotalSize(c.getLong(3));
				download.setDownloadedSize(c.getLong(4));
				download.setFileName(c.getString(5));
				download.setState(c.getInt(6));
				if (c != null)
					c.close();
			} else {
				if (c != null)
					c.close();
			}
		}

		return download;
	}

	/**
	 * Returns an empty list when the table is empty, and null only when the query returns no
	 * cursor.
	 */
	public final List<DownloadTask> listDownloads() {
		List<DownloadTask> downloads = null;
		String[] columns = getColumns();
		String whereClause = null;
		String[] selectionArgs = null;
		Cursor c = db.query("download", columns, whereClause, selectionArgs,
				null, null, null);
		if (c != null) {
			downloads = new ArrayList<DownloadTask>();
			while (c.moveToNext()) {
				DownloadTask download = new DownloadTask();
				download.setId(c.getInt(0));
				download.setUrl(c.getString(1));
				download.setLocalPath(c.getString(2));
				download.setTotalSize(c.getLong(3));
				download.setDownloadedSize(c.getLong(4));
				download.setFileName(c.getString(5));
				download.setState(c.getInt(6));
				downloads.add(download);
			}

			if (c != null)
				c.close();
		}

		return downloads;
	}

}
