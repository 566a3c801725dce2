package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.bookshelf.ShelfScreens;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Wi-Fi import from the shelf's menu: the page shows the address, JettyService serves the import
 * page there, takes a book the browser uploads, which lands on the shelf, and deletes it again
 * from the page's list. The device's Wi-Fi
 * address is this machine's loopback, so nothing leaves it; the server stops with the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiImportTest {

    @Test
    public void theServerTakesAnUploadedBookOntoTheShelfAndStopsWithThePage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        ShelfScreens screens = new ShelfScreens();

        ActivityController<? extends Activity> page = screens.menu(R.id.wifiimportTv);
        String address = ((TextView) page.get().findViewById(R.id.tv_wifi_address)).getText().toString();
        assertEquals("http://127.0.0.1:8080", address);
        ShelfScreens.capture(page.get(), page.get().getWindow().getDecorView(), "wifiimport");
        // Android creates the service the page starts
        ServiceController<JettyService> service = Robolectric.buildService(JettyService.class,
                shadowOf(page.get()).getNextStartedService()).create().startCommand(0, 1);
        try {
            assertTrue(http(address + "/", null, 10).contains("/file?action=uploadfile"));
            // the script the page loads from the app's assets
            assertTrue(http(address + "/res?path=html/upload.js", null, 5).contains("action=filelist"));
            http(address + "/file?action=uploadfile", "Lighthouse.txt", 5);
            // a name that leads out of the upload folder is not written
            http(address + "/file?action=uploadfile", "../Escape.txt", 5);
            assertFalse(new File(Environment.getExternalStorageDirectory(), "subook/Escape.txt").exists());
            assertTrue(http(address + "/?action=filelist", null, 5).contains("\"Lighthouse.txt\""));
            screens.back();
            assertNotNull("the uploaded book is not on the shelf", screens.book("Lighthouse"));

            // the page's delete button takes the file and its book away
            http(address + "/?action=delete&filename=Lighthouse.txt", null, 5);
            assertFalse(http(address + "/?action=filelist", null, 5).contains("Lighthouse.txt"));
        } finally {
            // back: the page stops the service, which Android then destroys
            page.pause().stop().destroy();
            service.destroy();
            long end = System.currentTimeMillis() + 5000;
            while (!service.get().server.isStopped() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        }
        assertEquals(JettyService.class.getName(),
                shadowOf(page.get()).getNextStoppedService().getComponent().getClassName());
        assertTrue("the server still runs", service.get().server.isStopped());

        screens.back();
        assertNull("the deleted book stays on the shelf", screens.book("Lighthouse"));
    }

    @Test
    public void wifiOnButJoinedToNoNetworkOpensNoPage() throws Exception {
        // Wi-Fi is switched on without an address; the connection goes over mobile data
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new ShelfScreens().tapMenu(R.id.wifiimportTv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开失败,请检查本地wifi是否开启", ShadowToast.getTextOfLatestToast());
    }

    /** GET the url, or POST a small .txt file to it as the page's form does; retries until the server is up. */
    private static String http(String url, String upload, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(5000);
            try {
                if (upload != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + upload
                                + "\"\r\nContent-Type: text/plain\r\n\r\nChapter 1\nA light on the rocks.\n\r\n--b0--\r\n")
                                .getBytes("UTF-8"));
                    }
                }
                assertEquals(200, connection.getResponseCode());
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), "UTF-8");
                }
            } catch (ConnectException notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
                Thread.sleep(100);
            } finally {
                connection.disconnect();
            }
        }
    }
}
