package com.mivaro.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.auth.OdinTokenStore;
import com.mivaro.mobile.subook.login.error.ApiClient;

import org.apache.http.cookie.Cookie;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.DeviceBinding;

/**
 * Device binding at the app's start: the start screen binds the device with its identity (odin),
 * and the key that the server answers becomes the `_device_session_id` cookie of the app's
 * requests, the odin sealed with that key.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {

    private static DeviceBinding binding;

    @BeforeClass
    public static void standIns() throws Exception {
        StandInRun.server();
        binding = new DeviceBinding();
        System.setProperty("device.server", binding.start(0));
    }

    @Test
    public void theBoundKeySealsTheDeviceIntoTheSessionCookie() throws Exception {
        // the identity a phone reports: a 16-digit Android id, a 15-digit IMEI, the Wi-Fi MAC; 48
        // characters, whole blocks for the 3DES without padding (Robolectric reports neither id,
        // and the random fallbacks make 89, which the cipher refuses)
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putString(app.getContentResolver(), "android_id", "9774d56d682e549c");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860123456789012");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("a4:50:46:12:34:56");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        StandInRun.launch();
        StandInRun.waitFor("the device bound", () -> !OdinTokenStore.getToken().isEmpty());
        String session = null;
        for (Cookie cookie : ApiClient.buildCookieStore(false).getCookies()) {
            if (cookie.getName().equals("_device_session_id")) {
                session = cookie.getValue();
            }
        }
        assertEquals(OdinTokenStore.getToken(), session);
        // the server reads the device back out of the cookie
        assertEquals("9774d56d682e549c860123456789012a4:50:46:12:34:56", binding.device(session));
    }
}
