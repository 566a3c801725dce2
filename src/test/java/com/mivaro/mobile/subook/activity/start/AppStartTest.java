package com.mivaro.mobile.subook.activity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.FragmentTabHost;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as Android runs it: the Application from the manifest, then the launcher activity
 * found by its intent filter, then each screen the app itself starts. Every screen shown is saved as
 * a PNG (in -Dstart.screens, default target/screens) and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private final File screens = new File(System.getProperty("start.screens", "target/screens"));
    private int shown;

    @Test
    public void firstStartGoesFromSplashThroughTheGuideToTheMainScreenWithThreeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(SNApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);

        Activity splash = show(launch);
        assertEquals(StartActivity.class, splash.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        UserHelpActivity guide = (UserHelpActivity) show(next(splash));
        // the user's tap on the last guide page
        guide.guideViews.get(guide.guideViews.size() - 1).performClick();

        Activity main = show(next(guide));
        assertEquals(MainActivity.class, main.getClass());
        FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
        int[] titles = {R.string.title_bookshelf, R.string.title_bookstore, R.string.call_me};
        for (int i = 0; i < titles.length; i++) {
            // Robolectric's TabHost keeps the tabs itself, by their tags
            assertNotNull(shadowOf(host).getSpecByTag(main.getString(titles[i])));
            host.setCurrentTab(i);
            capture(main, "MainActivity-tab" + i);
        }
        assertEquals(titles.length - 1, host.getCurrentTab());
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        return intent;
    }

    /** Starts the activity the intent names, then saves it as a PNG and prints its texts. */
    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        capture(activity, type.getSimpleName());
        return activity;
    }

    private void capture(Activity activity, String screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        String name = String.format("%02d-%s", ++shown, screen);
        screens.mkdirs();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("[screen " + name + "] " + texts);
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
