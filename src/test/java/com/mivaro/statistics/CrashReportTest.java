package com.mivaro.statistics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.statistics.tools.PreferenceStore;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Collector;

/**
 * Crash capture: an exception that nothing catches is recorded by the analytics SDK's handler;
 * with no network it is kept, and the next start sends it to the collector.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private static Collector collector;

    @BeforeClass
    public static void standIns() throws Exception {
        StandInRun.server();
        collector = new Collector();
        System.setProperty("statistics.server", collector.start(0));
    }

    @Test
    public void anUncaughtExceptionIsRecordedAndSentAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StandInRun.launch();
        StandInRun.waitFor("the session's start", () -> !collector.calls("httpSampling.gif").isEmpty());

        // the network goes, then a thread of the app fails
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Thread failing = new Thread(() -> {
            throw new IllegalStateException("chapter index out of step");
        }, "reader-worker");
        failing.start();
        failing.join();
        PreferenceStore store = PreferenceStore.getInstance(app);
        StandInRun.waitFor("the crash kept", () -> !store.getStoredString("sendQueuecrash").isEmpty());
        assertTrue(collector.calls("crashSDK.gif").isEmpty());

        // the next start, online again
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup();
        StandInRun.waitFor("the crash sent", () -> !collector.calls("crashSDK.gif").isEmpty());
        String[] crash = collector.calls("crashSDK.gif").get(0).param("crash_data").split("\\|");
        String report = new String(Base64.decode(crash[1], Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("IllegalStateException: chapter index out of step"));
        assertTrue(report, report.contains("versionName="));
        StandInRun.waitFor("the queue emptied", () -> store.getStoredString("sendQueuecrash").isEmpty());
    }
}
