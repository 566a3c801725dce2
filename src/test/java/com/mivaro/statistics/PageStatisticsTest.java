package com.mivaro.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterAboutUsActivity;
import com.mivaro.statistics.tools.PreferenceStore;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Analytics offline (SessionUploadTest takes the way online): a screen's custom event, and with no
 * network the session's record is queued in the SDK's store for DataReporter.postSa (system line
 * "!@!" type data), not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PageStatisticsTest {

    @Test
    public void offlineTheSessionsRecordWithItsCustomEventIsQueuedForUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceStore store = PreferenceStore.getInstance(app);

        ActivityController<PersonalCenterAboutUsActivity> page = Robolectric.buildActivity(
                PersonalCenterAboutUsActivity.class, new Intent(app, PersonalCenterAboutUsActivity.class)).setup();
        // as the store's fragments report a click
        StatisticsProcessor.setCustomEvent("info_click", "pageId$@$clickNumber$@$id", "2$@$206$@$");
        // and an error report whose data holds a number
        HashMap<String, Object> error = new HashMap<>();
        error.put("bookid", 206L);
        StatisticsProcessor.setCustomData("error", "parseBookError", error, true);
        background(app);
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long until = System.currentTimeMillis() + 10000;
        // (the queue's name is stored before its record, and the event keys are cleared last)
        while ((store.getStoredString("sendQueue").isEmpty() || !store.getStoredString("customevent").isEmpty()
                || store.getStoredString("sendcus_id_1").isEmpty())
                && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertEquals("send_id_1", store.getStoredString("sendQueue"));

        String[] record = store.getStoredString("send_id_1").split("!@!");
        assertEquals(store.getStoredString("deviceID"), record[0].split("\\|", -1)[5]);
        JSONObject type = new JSONObject(record[1]);
        assertTrue(type.getString("info_page").contains(app.getString(R.string.activity_personalcenter_aboutus)));
        // the event carries the page sequence it happened on
        assertEquals("info_click|pageId$@$clickNumber$@$id$@$id|2$@$206$@$$@$1",
                type.getString("info_customevent"));
        assertTrue(type.getString("info_useinfo").matches("\\d{17}\\|\\d{17}\\|\\d{17}"));
        assertTrue(store.getStoredString("sendcus_id_1").contains("|parseBookError|bookid:MjA2\n:D"));
        // the session's event keys are cleared once queued
        assertEquals("", store.getStoredString("page"));
        assertEquals("", store.getStoredString("customevent"));
    }

    /** What the system reports once the user has left the app. */
    static void background(Application app) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        shadowOf(am).setTasks(Collections.singletonList(home));
    }
}
