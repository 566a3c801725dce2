/*
 * Keeps a font package in a folder on external storage up to date. onCreate fixes the folder path,
 * and onHandleIntent asks the server for package info up to three times. When the server's
 * versionCode is newer than the stored one, or the folder is missing or empty, the zip is
 * downloaded into the folder, extracted there and deleted. Then the version is stored and a
 * success broadcast is sent. A package that is already current ends with no broadcast, and every
 * other outcome, exceptions included, ends with download_font_zip_failure.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.json.JSONObject;

public class DownloadFontZipService extends IntentService {
    /**
     * Set true when an intent is handled and false in onDestroy, which IntentService reaches once
     * its queue is empty, so other code can check whether a download is under way.
     */
    public static boolean running = false;

    private String tag = "DownloadFontZipService";
    private String fontDir;

    public DownloadFontZipService() {
        super("DownloadFontZipService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Tracks whether fonts are already on disk: false when the folder had to be created or
            // holds no files, which forces a download even if the versions match.
            boolean exists = true;
            running = true;
            File dir = new File(fontDir);
            if (!dir.exists()) {
                dir.mkdirs();
                exists = false;
            } else {
                File[] files = dir.listFiles();
                if (files.length == 0) {
                    exists = false;
                }
            }

            ApiResponse response = null;
            // Stops at the first response with result 0; after three failures the last response is
            // kept and leads to the failure broadcast.
            for (int i = 0; i < 3; i++) {
                response = BookApi.getInstance().getFontPackageInfo();
                if (response.getResult() == 0) {
                    break;
                }
            }

            if (response.getResult() == 0) {
                JSONObject data = response.getData();
                String downloadUrl = data.optString("downloadUrl");
                int versionCode = data.optInt("versionCode");
                int storedVersionCode = SNApplication.getPreferences().getFontVersionCode();

                // The local file name is the URL's last segment; with no slash file stays null,
                // downloadFile then throws, and the catch below sends the failure broadcast.
                int index = downloadUrl.lastIndexOf("/") + 1;
                File file = null;
                if (index > 0) {
                    file = new File(fontDir, downloadUrl.substring(index));
                }

                // e.g. server version 5, stored 5 and files present: nothing is downloaded, and
                // the stored version is rewritten with the server's value.
                if (versionCode <= storedVersionCode && exists) {
                    SNApplication.getPreferences().setFontVersionCode(versionCode);
                    return;
                }

                // Extraction runs only after a good download, and the zip is deleted and the
                // version stored only when both steps succeed.
                if (downloadFile(downloadUrl, file)
                        && unzip(file.getAbsolutePath(), fontDir)) {
                    file.delete();
                    SNApplication.getPreferences().setFontVersionCode(versionCode);
                    sendBroadcast(new Intent("download_font_zip_success"));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent("download_font_zip_failure"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The path is set here because onCreate runs before any onHandleIntent call that reads it.
        StringBuffer fontDirSb = new StringBuffer();
        fontDirSb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        fontDirSb.append("/subook/book/font");
        fontDir = fontDirSb.toString();
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    /**
     * 下载文件
     * 
     * @param fileUrl
     *            服务器上文件的路径
     * @param destFile
     *            下载到本地的路径（包括路径和文件名）
     * 
     * @return 是否下载成功
     */
    private static boolean downloadFile(String fileUrl, File destFile) {
        // Any older file of that name is deleted before downloading.
        if (destFile.exists()) {
            destFile.delete();
        }
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) SNInstrumentation.openConnection(url);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30 * 1000);

            int responseCode = conn.getResponseCode();
            // Only 200 and 206 responses are written; any other code returns false without
            // creating the file.
            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_PARTIAL) {

                // 获取输入流
                InputStream inputStream = conn.getInputStream();
                FileOutputStream outputStream = new FileOutputStream(destFile);
                byte[] buffer = new byte[8192];

                int len = 0;
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is removed when an error breaks the transfer.
            if (destFile.exists()) {
                destFile.delete();
            }
        }
        return false;
    }

    /**
     * 解压zip压缩包
     * 
     * @param path
     *            压缩包路径
     * @param savePath
     *            保存路径
     * 
     * @return 是否解压缩成功
     */
    @SuppressWarnings("rawtypes")
    private static boolean unzip(String path, String savePath) {
        // Needs a non-null zip path and a non-empty target folder, otherwise it returns false at
        // once.
        if (path != null && !TextUtils.isEmpty(savePath)) {
            try {
                // Entry names in the archive are decoded as GBK.
                ZipFile zipFile = new ZipFile(path, "GBK");
                String destDir = savePath;
                File destRoot = new File(destDir);
                Enumeration emu = zipFile.getEntries();
                // 循环对压缩包里的每一个文件进行解压
                while (emu.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) emu.nextElement();
                    // 如果是文件夹，就创建个文件夹
                    String name = entry.getName();
                    String fileName = destDir + "/" + name;
                    // Entries whose resolved path lands outside the target folder are skipped,
                    // e.g. "../x" resolves above it.
                    if (!isInsideDir(destRoot, new File(fileName))) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        System.out.println("\u6b63\u5728\u521b\u5efa\u89e3\u538b\u76ee\u5f55 - " + name);
                        File dir = new File(fileName);
                        if (!dir.exists())
                            dir.mkdirs();
                    } else {
                        System.out.println("\u6b63\u5728\u521b\u5efa\u89e3\u538b\u6587\u4ef6 - " + name);
                        // The entry's parent folders are created first, since an archive need not
                        // list folder entries before their files.
                        String fileDirPath = fileName.substring(0, fileName.lastIndexOf("/"));
                        File fileDir = new File(fileDirPath);
                        // 创建该文件可能存在的文件夹
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(destDir + "/" + name));
                        BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        int readCount;
                        byte[] buffer = new byte[1024];
                        while ((readCount = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, readCount);
                        }
                        bos.close();
                    }
                }
                // true only when every entry was handled; any exception makes the method return
                // false.
                zipFile.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Canonical paths resolve ".." and symbolic links, and the separator added to base keeps a
     * sibling such as /a/font2 from counting as inside /a/font.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

}
