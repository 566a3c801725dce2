package com.mivaro.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.statistics.tools.PreferenceStore;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

import standin.Call;
import standin.Collector;

/**
 * Analytics from the app's start, online: each screen's visit starts the session (the sampling
 * request), and once the user leaves the app the session's record is uploaded to the collector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SessionUploadTest.RefusedSystemSettings.class)
public class SessionUploadTest {

    /** As current platforms do, the system settings refuse a key of the app's own. */
    @Implements(Settings.System.class)
    public static class RefusedSystemSettings extends ShadowSettings.ShadowSystem {
        @Implementation
        protected static boolean putString(ContentResolver resolver, String name, String value) {
            throw new SecurityException(name);
        }
    }

    private static Collector collector;

    @BeforeClass
    public static void standIns() throws Exception {
        StandInRun.server();
        collector = new Collector();
        System.setProperty("statistics.server", collector.start(0));
    }

    @Test
    public void theVisitedScreensReachTheCollectorWhenTheAppGoesToTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> main = StandInRun.launch();
        StandInRun.waitFor("the session's start", () -> !collector.calls("httpSampling.gif").isEmpty());
        PreferenceStore store = PreferenceStore.getInstance(app);
        assertTrue(collector.calls("httpSampling.gif").get(0).param("sys_data").contains(store.getStoredString("deviceID")));
        assertTrue(collector.calls("sa/phoneSDK4.gif").isEmpty());

        // the user leaves the app: the system reports it in the background
        PageStatisticsTest.background(app);
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandInRun.waitFor("the session's record", () -> !collector.calls("sa/phoneSDK4.gif").isEmpty());

        Call upload = collector.calls("sa/phoneSDK4.gif").get(0);
        JSONObject record = new JSONObject(upload.param("saData"));
        String[] sys = record.getString("sysdata").split("\\|", -1);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, sys[1]);
        assertEquals(store.getStoredString("deviceID"), sys[5]);
        // each visit "end|page|start|end|sequence", the main screen last
        String[] visits = new JSONObject(record.getString("typedata")).getString("info_page").split("#@#");
        String[] last = visits[visits.length - 1].split("\\|");
        assertEquals(app.getString(R.string.activity_launch_mainpage), last[1]);
        assertEquals(String.valueOf(visits.length), last[4]);
        // the record is not queued again once sent
        assertEquals("", store.getStoredString("sendQueue"));
        // back in the app, the same version's next session is no upgrade
        main.start().resume();
        assertEquals("-", store.getStoredString("userType"));
    }
}
