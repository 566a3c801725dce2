/*
 * Servlet that serves the asset named by the path request parameter, with GET delegated to POST.
 * It picks a content type from the file extension and hands the path to AssetWriter, which streams
 * the bytes.
 */
package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

import java.io.IOException;

/**
 * 按请求路径从assets中返回静态资源的servlet。
 */
public final class StaticResourceServlet extends javax.servlet.http.HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected final void service(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse resp) throws javax.servlet.ServletException, IOException {
		super.service(req, resp);
	}

	@Override
	protected final void doPost(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse resp) throws IOException {

		String filename = req.getParameter("path");
		resp.setStatus(200);
		String contentType = "application/octet-stream";
		// Suffixes are checked in order, case-sensitive, and the octet-stream default stays when
		// none match; for example, html/app.js gives application/x-javascript.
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
		// The charset suffix is added to every type, binary ones included, so a .png is sent as
		// image/png;charset=utf-8.
		contentType = new StringBuffer(contentType).append(";charset=utf-8")
				.toString();
		resp.setContentType(contentType);
		AssetWriter.writeAsset(filename, resp);
	}

	@Override
	protected final void doGet(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse resp) throws IOException {
		doPost(req, resp);
	}

}
