/*
 * Servlet behind the Wi-Fi transfer page, routing every request on the action parameter. With no
 * action it returns the index page from assets. uploadfile saves multipart files into the
 * wifibooks folder on external storage and adds them to the bookshelf. process reports a stored
 * progress listener as JSON, filelist lists the txt and epub files there, and delete removes one
 * file and updates its bookshelf record. Upload and process share state through the HTTP session,
 * keyed by the uploaded file name.
 */
package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传类,实现上传功能的servlet。
 */
public final class WifiBookServlet extends javax.servlet.http.HttpServlet {

	private static final long serialVersionUID = 1L;
	/**
	 * The path ends with a slash, so a bare file name can be appended directly, as the delete
	 * action does.
	 */
	private final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() +"/subook/wifibooks/";
	/**
	 * Shared by all requests to this servlet instance; after the parse loop it serves as the
	 * session key.
	 */
	private String currentFileName; // 当前上传文件名

	/**
	 * Both paths are resolved canonically, so .. segments and symlinks are followed before the
	 * prefix test. The trailing separator stops a sibling such as wifibooks2 from passing, and the
	 * folder itself does not pass either.
	 */
	private boolean isInStorageDir(File file) throws IOException {
		String base = new File(storageDir).getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * 写文件列表
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private void writeFileList(javax.servlet.http.HttpServletResponse response) throws IOException {
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(200);
		JSONArray array = new JSONArray();
		File hostDirFile = new File(storageDir);
		// listFiles returns null when the folder is missing or unreadable; that case is treated as
		// empty, so the response is [].
		File[] files=hostDirFile.listFiles();
		if (files == null) {
			files = new File[0];
		}
		for(int i=0;i<files.length;i++){
			
			String fileName = files[i].getName();
			long fileSize = files[i].length();
			// Only names ending in .txt or .epub are reported, case-sensitive, so the temp folder
			// and other files are skipped; each entry is marked as fully uploaded.
			if (!fileName.endsWith(".txt") && !fileName.endsWith(".epub")) {
				continue;
			}
			JSONObject obj = new JSONObject();
			try {
				obj.put("filename", fileName);
				obj.put("filesize", fileSize);
				obj.put("process", 100);
				obj.put("uploaded", 1);
				array.put(obj);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		String result = array.toString();
		try {
			response.getWriter().print(result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		response.getWriter().close();
	}

	@Override
	protected final void service(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse resp) throws javax.servlet.ServletException, IOException {
		super.service(req, resp);
	}

	@Override
	protected final void doPost(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse resp) throws IOException {

		req.setCharacterEncoding("utf-8");
		resp.setCharacterEncoding("utf-8");
		String action = req.getParameter("action");
		String filename = req.getParameter("filename");
		if (TextUtils.isEmpty(action)) {
			
			resp.setContentType("text/html;charset=utf-8");
			resp.setStatus(200);
			AssetWriter.writeAsset("html/index.html",resp);
		}else if (action.equals("uploadfile")) {
			String savePath = storageDir;

			resp.setContentType("text/html;charset=utf-8");
			// 使用Apache文件上传组件处理文件上传步骤：
			// 1、创建一个DiskFileItemFactory工厂
			org.apache.commons.fileupload.disk.DiskFileItemFactory factory = new org.apache.commons.fileupload.disk.DiskFileItemFactory();
			// 设置存放临时文件的目录
			File temFile = new File(storageDir + "temp");
			// Holds the items that DiskFileItemFactory spills to disk; it is created on first
			// upload inside the storage folder.
			if (!temFile.exists())
				temFile.mkdirs();
			factory.setRepository(temFile);

			// 2、创建一个文件上传解析器
			org.apache.commons.fileupload.servlet.ServletFileUpload upload = new org.apache.commons.fileupload.servlet.ServletFileUpload(factory);
			UploadProgressListener progressListener = new UploadProgressListener(
					this);
			upload.setProgressListener(progressListener);

			// 3、使用ServletFileUpload解析器解析上传数据，解析结果返回的是一个List<FileItem>集合，每一个FileItem对应一个Form表单的输入项
			try {
				List<org.apache.commons.fileupload.FileItem> list = upload.parseRequest(new org.apache.commons.fileupload.servlet.ServletRequestContext(req));
				for (org.apache.commons.fileupload.FileItem item : list) {
					// 只处理上传文件，跳过普通输入项
					if (!item.isFormField()) {
						String filename2 = item.getName();
						// When the client sends a full Windows path, only the last
						// backslash-separated part is kept; for example, C:\books\a.txt becomes
						// a.txt.
						if (filename2.contains("\\")) {
							String[] filestr = filename2.split("\\\\");
							int l = filestr.length;
							filename2 = filestr[l - 1];
						}
						currentFileName = filename2;

						// For a .su name, a book count of zero or more for the user ends the
						// request with a 500 error before the file is written.
						if (filename2.toLowerCase(Locale.ENGLISH).endsWith(".su")) {
							UserManager user = (UserManager) SNApplication
									.getInstance().getManager("user");
							SNApplication.getInstance().getManager("bookshelf");
							int localcount = BookshelfManager.getBookCount(user.getUserId());
							if (localcount >= 0) {
								// 书架已满不允许添加。
								resp.sendError(500,
										"您的书架中云端书籍已超出"+(localcount+1)+"本，请删除后添加");
								return;
							}
						}

						// 如果fileitem中封装的是上传文件
						File file = new File(savePath + File.separator
								+ currentFileName);
						// A name whose canonical path leaves the storage folder is dropped: its
						// temp item is deleted and the loop moves on.
						if (!isInStorageDir(file)) {
							item.delete();
							continue;
						}
						item.write(file);
						item.delete(); // 删除处理文件上传时生成的临时文件
						// If the bookshelf import throws, the saved file is deleted again and the
						// client gets a 500. If addLocalBook returns false, the file stays and no
						// toast is shown.
						try {
							String path = savePath + File.separator
									+ currentFileName;
							File tfile = new File(path);
							BookshelfManager bookshelf = (BookshelfManager) SNApplication
									.getInstance().getManager("bookshelf");
							if (bookshelf.addLocalBook(tfile))
								ToastUtil.showToastText("已添加到书架");
						} catch (Exception e) {
							file.delete();
							resp.sendError(500,
									"文件受损,无法导入");
							return;
						}
					}
				}
			} catch (Exception e) {
			}
			// Parse errors are swallowed, so this point is still reached and 200 is sent. The
			// listener is stored under the last handled name, so a process request that passes
			// that name as filename can read it.
			req.getSession().setAttribute(currentFileName, progressListener);

			resp.setStatus(200);
			return;
		} else if (action.equals("process")) {
			resp.setContentType("text/html;charset=utf-8");
			resp.setStatus(200);
			new UploadProgressListener(this);
			// A missing session entry yields JSON holding only the filename. Otherwise process is
			// the 0 to 1 fraction and uploaded is the parser's item number.
			UploadProgressListener uploadProgress = (UploadProgressListener) req
					.getSession().getAttribute(filename);
			JSONObject obj = new JSONObject();
			try {
				obj.put("filename", filename);
				if (uploadProgress != null) {
					obj.put("filesize", uploadProgress.getContentLength());
					obj.put("process", uploadProgress.getPercent());
					obj.put("uploaded", uploadProgress.getCurrentItem());
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String result = obj.toString();
			try {
				resp.getWriter().print(result);
			} catch (IOException e) {
				e.printStackTrace();
			}
			resp.getWriter().close();
		} else if (action.equals("filelist")) {

			writeFileList(resp);
		}else if (action.equals("delete")) {

			resp.setContentType("text/html;charset=utf-8");
			resp.setStatus(200);
			// filename is appended to the folder path as given, and isInStorageDir then decides.
			// The bookshelf record is updated only if the delete succeeded, and no body is written
			// either way.
			String filePath = storageDir + filename;
			File file = new File(filePath);
			if (isInStorageDir(file) && file.delete()){
				BookshelfManager manager = (BookshelfManager)SNApplication.getInstance().getManager("bookshelf");
				manager.updateBookRemote(filePath, "local");
				new StringBuilder("delete file ").append(file.getName()).append(" success.");
			}
		}

	}

	@Override
	protected final void doGet(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse resp) throws IOException {
		doPost(req, resp);
	}

}
