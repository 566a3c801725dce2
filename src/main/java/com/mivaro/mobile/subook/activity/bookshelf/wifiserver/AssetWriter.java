/*
 * Streams a file from the application's assets into an HTTP response body in 8 KB chunks, then
 * flushes and closes the output before the asset stream.
 */
package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

import com.mivaro.mobile.subook.SNApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletOutputStream;

public final class AssetWriter {

	public static void writeAsset(String path, javax.servlet.http.HttpServletResponse response) throws IOException {
		InputStream in = SNApplication.getInstance().getAssets().open(path);
		ServletOutputStream os = response.getOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// read returns -1 only at end of stream, and a short read writes just its n bytes.
		while ((n = in.read(buffer)) != -1)
			os.write(buffer, 0, n);
		os.flush();
		os.close();
		in.close();
	}

}
