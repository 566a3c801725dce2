package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

import com.mivaro.mobile.subook.SNApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.a.k;

public final class AssetWriter {

	public static void writeAsset(String path, javax.a.a.e response) throws IOException {
		InputStream in = SNApplication.getInstance().getAssets().open(path);
		k os = response.b();
		byte[] buffer = new byte[in.available()];
		while (in.read(buffer) != -1)
			os.write(buffer);
		os.flush();
		os.close();
		in.close();
	}

}
