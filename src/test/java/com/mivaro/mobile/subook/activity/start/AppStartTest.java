package com.mivaro.mobile.subook.activity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mivaro.mobile.subook.FragmentTabHost;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.AppServer;
import standin.StartArea;

/**
 * The app's start as Android runs it, against the app server stand-in: the Application from the
 * manifest, then the launcher activity found by its intent filter, then each screen the app itself
 * starts. Every screen shown is saved as a PNG (in -Dstart.screens, default target/screens) and its
 * visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static AppServer server;
    private int shown;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void firstStartGoesFromSplashThroughTheGuideToTheMainScreenWithThreeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(SNApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);

        Activity splash = show(Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
        assertEquals(StartActivity.class, splash.getClass());
        StandInRun.waitForCall("es/syncInfo.htm");
        // the start config's splash picture is fetched by the service that the update check starts
        startService(GetInitMessageService.class);
        StandInRun.waitForCall(StartArea.SPLASH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        UserHelpActivity guide = (UserHelpActivity) show(StandInRun.next(splash).get());
        // the user's swipes to the last guide page and a tap on it
        ((ViewPager) guide.findViewById(R.id.help_pager)).setCurrentItem(guide.guideViews.size() - 1, false);
        StandInRun.layout(guide);
        StandInRun.tap(guide.guideViews.get(guide.guideViews.size() - 1));

        MainActivity main = (MainActivity) show(StandInRun.next(guide).get());
        // the shelf's first-start guide covers the screen until the user taps it
        View shelfGuide = main.findViewById(R.id.guideImg);
        assertEquals(View.VISIBLE, shelfGuide.getVisibility());
        StandInRun.tap(shelfGuide);
        FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
        // Robolectric's TabHost lays each tab's indicator over the pages, where a device has its
        // tab bar: laid out as a device does
        StandInRun.tabs(host);
        int[] titles = {R.string.title_bookshelf, R.string.title_bookstore, R.string.call_me};
        String[] calls = {"mobile/bookstore/front-recommended.go", "mobile/lapp/jp/jingpin.htm",
                "mobile/msg/get-msg-time.go"};
        for (int i = 0; i < titles.length; i++) {
            // Robolectric's TabHost keeps the tabs itself, by their tags
            assertNotNull(shadowOf(host).getSpecByTag(main.getString(titles[i])));
            StandInRun.layout(main);
            StandInRun.tap(host.getTabWidget().getChildTabViewAt(i));
            StandInRun.layout(main);
            if (i == 1) {
                List<String> loaded = new ArrayList<>();
                collectLoaded(main.getWindow().getDecorView(), loaded);
                assertTrue(loaded.toString(),
                        loaded.contains(server.baseUrl() + "/" + calls[i] + "?deviceCode=ANDROID"));
            } else {
                StandInRun.waitForCall(calls[i]);
            }
            capture(main, "MainActivity-tab" + i);
        }
        assertEquals(titles.length - 1, host.getCurrentTab());
        for (String call : new String[] {"mobile/client/boot.go", "mobile/bookshelf/check-update.go"}) {
            assertTrue(call + " not asked: " + server.asked(), server.asked().contains(call));
        }
    }

    @Test
    public void withThePhoneStateAllowedTheStartAsksForCameraAndStorageOneAtATime() throws Exception {
        MainActivity main = StandInRun.launch().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(40, asked.requestCode);
        // the user denies the camera in the system's dialog, and only then is the next permission asked
        Intent dialog;
        do {
            dialog = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.getAction()));
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED}));
        assertEquals(41, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    /** Waits until the app asked to start the service, then starts it as Android would (Robolectric only records it). */
    static <T extends Service> T startService(Class<T> type) throws Exception {
        Intent[] asked = new Intent[1];
        StandInRun.waitFor(type.getSimpleName(), () -> {
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    asked[0] = intent;
                }
            }
            return asked[0] != null;
        });
        return Robolectric.buildService(type, asked[0]).create().startCommand(0, 1).get();
    }

    /** The pages the WebViews under the view were told to load (Robolectric's WebView loads none). */
    private static void collectLoaded(View view, List<String> loaded) {
        if (view instanceof WebView) {
            loaded.add(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLoaded(((ViewGroup) view).getChildAt(i), loaded);
            }
        }
    }

    private Activity show(Activity activity) throws Exception {
        capture(activity, activity.getClass().getSimpleName());
        return activity;
    }

    /** Saves the screen as target/screens/NN-Name.png and prints `[screen NN-Name] | text | ...`. */
    private void capture(Activity activity, String screen) throws Exception {
        StandInRun.capture(activity, String.format("%02d-%s", ++shown, screen));
    }
}
