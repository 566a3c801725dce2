package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

import java.io.IOException;

/**
 * 按请求路径从assets中返回静态资源的servlet。
 */
public final class StaticResourceServlet extends javax.a.a.b {
	private static final long serialVersionUID = 1L;

	@Override
	protected final void a(javax.a.a.c req, javax.a.a.e resp) throws IOException {
		super.a(req, resp);
	}

	@Override
	protected final void b(javax.a.a.c req, javax.a.a.e resp) throws IOException {

		String filename = req.c("path");
		resp.c(200);
		String contentType = "application/octet-stream";
		if (filename.endsWith(".css"))
			contentType = "text/css";
		else if (filename.endsWith(".js"))
			contentType = "application/x-javascript";
		else if (filename.endsWith(".gif"))
			contentType = "image/gif";
		else if (filename.endsWith(".jpg"))
			contentType = "image/jpeg";
		else if (filename.endsWith(".png"))
			contentType = "image/png";
		else if (filename.endsWith(".swf"))
			contentType = "application/x-shockwave-flash";
		else if (filename.endsWith(".php") || filename.endsWith(".html"))
			contentType = "text/html";
		contentType = new StringBuffer(contentType).append(";charset=utf-8")
				.toString();
		resp.b(contentType);
		AssetWriter.writeAsset(filename, resp);
	}

	@Override
	protected final void c(javax.a.a.c req, javax.a.a.e resp) throws IOException {
		b(req, resp);
	}

}
