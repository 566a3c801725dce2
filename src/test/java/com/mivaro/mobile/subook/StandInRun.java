package com.mivaro.mobile.subook;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.start.UserHelpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AppServer;

/**
 * A run of the app against the stand-in servers: the stand-in started on a free port with the
 * settings pointing at it, the passport's public key among them (call {@link #server()} from the
 * test's @BeforeClass, before the app reads its addresses), the app from its launcher to the main
 * screen, and the screens it opens on the way.
 */
public final class StandInRun {

    private static final File SCREENS = new File(System.getProperty("start.screens", "target/screens"));
    private static AppServer server;

    private StandInRun() {
    }

    /** The app server stand-in of this test JVM, started once; `subook.server` points at it. */
    public static synchronized AppServer server() throws Exception {
        if (server == null) {
            server = new AppServer();
            System.setProperty("subook.server", server.start(0));
            // the passwords the app sends are encrypted with the stand-in passport's public key
            for (int i = 1; i <= 3; i++) {
                System.setProperty("subook.rsaKey" + i, server.passport.publicKey());
            }
        }
        return server;
    }

    /** The launcher's screen, then the screens the app itself opens, up to the main screen. */
    public static ActivityController<MainActivity> launch() throws Exception {
        allowPhoneState();
        // a device has an Android id, which the app sends as its device code (dcode)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a1d0c0de0000001");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityController<? extends Activity> next = next(splash);
        if (next.get() instanceof UserHelpActivity) {
            Activity guide = next.get();
            // the user's swipes to the last guide page and a tap on it
            ViewPager pager = (ViewPager) guide.findViewById(R.id.help_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            layout(guide);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    tap(pager.getChildAt(i));
                }
            }
            next = next(guide);
        }
        @SuppressWarnings("unchecked")
        ActivityController<MainActivity> main = (ActivityController<MainActivity>) next;
        layout(main.get());
        // the shelf's first-start guide covers the screen until the user taps it
        View guide = main.get().findViewById(R.id.guideImg);
        if (guide.isShown()) {
            tap(guide);
        }
        return main;
    }

    /** The user allows the phone-state permission when the system asks for it at the start. */
    public static void allowPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the screen the activity last asked for. */
    public static ActivityController<? extends Activity> next(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", intent);
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the stand-in has been asked for that path. */
    public static void waitForCall(String path) throws Exception {
        waitFor(path, () -> server.asked().contains(path));
    }

    public static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The user's tap at the centre of the view (a list's row) where its window lays it out. */
    public static void tap(View view) {
        touch(view, 0);
    }

    /** The user's tap on the screen's view of that id, where the screen, laid out first, shows it. */
    public static void tap(Activity screen, int id) {
        layout(screen);
        tap(screen.findViewById(id));
    }

    /** The user's tap on the view of the screen, laid out first, and the screen that the tap opens. */
    public static Activity open(Activity from, View view) throws Exception {
        layout(from);
        tap(view);
        return next(from).get();
    }

    /** The user's long press on the view: held down at its centre past the long press's wait, then lifted. */
    public static void longPress(View view) {
        // (a list starts its long press's wait once the tap's has passed)
        touch(view, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touch(View view, long hold) {
        assertTrue("the view is not shown", view.isShown());
        assertTrue("the view has no height", view.getHeight() > 0);
        // the user scrolls a view that lies partly out of its scrolling parent's sight into it first
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        noDialogAbove(window);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.max(hold, 50), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Fails when a shown dialog stands over the window (windows are listed bottom first): it would take the touch. */
    private static void noDialogAbove(View window) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (View above : windows.subList(windows.indexOf(window) + 1, windows.size())) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) above.getLayoutParams();
            if (above.isShown() && params.type == WindowManager.LayoutParams.TYPE_APPLICATION
                    && (params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                fail("a dialog stands over the view:" + texts(above));
            }
        }
    }

    /**
     * What a device's TabHost does and Robolectric's does not: the tabs' labels go into the tab
     * bar (Robolectric lays them over the pages) and only the current tab's page shows.
     */
    public static void tabs(TabHost host) {
        while (host.getChildCount() > 1) {
            View label = host.getChildAt(1);
            host.removeViewAt(1);
            label.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            host.getTabWidget().addView(label);
        }
        // (Robolectric's has no current tab until one is set; a device's is the first)
        View current = host.getCurrentTab() < 0 ? host.getTabContentView().getChildAt(0) : host.getCurrentView();
        for (int i = 0; i < host.getTabContentView().getChildCount(); i++) {
            View page = host.getTabContentView().getChildAt(i);
            page.setVisibility(page == current ? View.VISIBLE : View.GONE);
        }
    }

    /** Saves the activity's window as target/screens/NAME.png and returns its visible texts. */
    public static String capture(Activity activity, String name) throws Exception {
        layout(activity);
        return save(activity.getWindow().getDecorView(), 480, 800, name);
    }

    /** Saves the window that shows the view (a dialog, a popup), as it is laid out, as NAME.png; returns its texts. */
    public static String captureWindow(View shown, String name) throws Exception {
        View root = shown.getRootView();
        return save(root, root.getWidth(), root.getHeight(), name);
    }

    private static String save(View root, int width, int height, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String texts = texts(root);
        System.out.println("[screen " + name + "]" + texts);
        return texts;
    }

    /** The visible texts under the view, each after " | ". */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
