package com.mivaro.mobile.subook.activity.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.utils.ApkUtil;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.StartArea;

/**
 * The start's update check against the app server stand-in: a newer, forced version on the
 * server opens the update page over the splash, which no longer goes on to the app; confirming it
 * downloads the update and hands it to the installer, and the start ends there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateCheckTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void aForcedNewerVersionIsDownloadedFromTheUpdatePageAndTheStartGoesNoFurther() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        server.start.release(installed + 1, true, "Night reading#@#Faster start");
        // the device's task list, which Robolectric keeps empty: the app's task, from its launcher
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, StartActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, launch).setup();
        StandInRun.waitFor("the update page", () -> shadowOf(app).peekNextStartedActivity() != null);
        CheckUpdateActivity update = (CheckUpdateActivity) StandInRun.next(start.get()).get();
        start.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("the start went on past a forced update", "", screensStarted(app));

        StandInRun.capture(update, "CheckUpdateActivity");
        assertEquals("Night reading\r\nFaster start", ((TextView) update.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("a forced update can be put off", View.GONE, update.findViewById(R.id.dialog_bt_right).getVisibility());
        StandInRun.tap(update, R.id.dialog_bt_left);
        assertTrue(update.isFinishing());

        AppStartTest.startService(SoftwareUpdateService.class);
        Intent[] installer = new Intent[1];
        StandInRun.waitFor("the installer", () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(installer[0].getAction()));
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertArrayEquals(StartArea.updateFile(installed + 1), Files.readAllBytes(ApkUtil.getApkFile().toPath()));

        // back on the splash, the start ends instead of going on to the app
        start.resume();
        assertTrue(start.get().isFinishing());
        assertEquals("", screensStarted(app));
        assertTrue(server.asked().contains("mobile/client/update/SNBook-" + (installed + 1) + ".apk"));
    }

    /** The app's own screens started since the last look (permission requests and the like left out). */
    private static String screensStarted(Application app) {
        StringBuilder screens = new StringBuilder();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                screens.append(intent.getComponent().getShortClassName()).append(' ');
            }
        }
        return screens.toString();
    }
}
