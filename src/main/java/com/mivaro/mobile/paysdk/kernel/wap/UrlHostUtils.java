package com.mivaro.mobile.paysdk.kernel.wap;

public final class UrlHostUtils {

	// host of a URL with scheme; otherwise the first "/"-separated segment
	public static String extractHost(String url) {

		String host;
		String[] urls = url.split("/");
		if (url.contains(":") && urls.length > 2) {
			String urlStr = urls[2];
			if (urlStr.contains(":")) {
				urlStr = urlStr.split(":")[0];
			}
			host = urlStr;
		} else {
			host = urls[0];
		}
		return host;
	}

}
