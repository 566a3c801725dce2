/*
 * Downloads one startup ad image on its own thread and records the result through StartupManager's
 * static state. The completed flag is cleared before the request, and a non-200 status clears the
 * saved ad path. A full download into the "images" cache directory, named after the url's last
 * path segment, saves the file path and then sets the flag. If the response has no content stream,
 * neither value is saved.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageDownloadThread extends Thread {
    final StartupManager updater;

    public ImageDownloadThread(StartupManager startupManager, String url) {
        this.updater = startupManager;
        this.url = url;
    }

    private String url;

    @Override
    public final void run() {
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            try {
                // Cleared first, so a download that fails part-way leaves the ad marked
                // incomplete.
                StartupManager.saveStartAdCompleted(false);
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(this.url);
                HttpResponse response = SNInstrumentation.execute(httpClient, httpGet);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() != 200) {
                    StartupManager.saveStartAd(null);
                    return;
                }
                InputStream inputStream = response.getEntity().getContent();
                // ".../a/ad_01.jpg" is stored as "<cache>/images/ad_01.jpg", replacing any earlier
                // file of that name.
                File file = new File(new StringBuilder(String.valueOf(CacheUtils.getCacheDirectory(SNApplication.getInstance(), "images").getAbsolutePath())).append(File.separator).append(this.url.substring(this.url.lastIndexOf("/") + 1)).toString());
                if (inputStream != null) {
                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(inputStream);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int length = bis.read(buffer);
                        if (length == -1) {
                            break;
                        }
                        fos.write(buffer, 0, length);
                    }
                    new StringBuilder("---enter---").append(file.getAbsolutePath());
                    StartupManager.saveStartAd(file.getAbsolutePath());
                    StartupManager.saveStartAdCompleted(true);
                }
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
