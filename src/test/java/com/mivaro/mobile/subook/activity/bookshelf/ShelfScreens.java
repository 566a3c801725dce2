package com.mivaro.mobile.subook.activity.bookshelf;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.start.UserHelpActivity;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.view.BookItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The shelf tab as a first start leaves it, and the user's way from it to the screens it opens.
 * Each screen shown can be saved as a PNG in -Dstart.screens (default target/screens).
 */
public final class ShelfScreens {

    private static final File SCREENS = new File(System.getProperty("start.screens", "target/screens"));

    public final BookShelfFragment shelf;
    private final ActivityController<MainActivity> main;

    /** The guide of the first start (which seeds the default books), its last page tapped, then the main screen. */
    public ShelfScreens() {
        Context app = RuntimeEnvironment.getApplication();
        StandInRun.allowPhoneState();
        // a device always lists the app's own task as the running one
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        UserHelpActivity guide = Robolectric.buildActivity(UserHelpActivity.class,
                new Intent(app, UserHelpActivity.class)).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.help_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        layout(guide);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                StandInRun.tap(pager.getChildAt(i));
            }
        }
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        assertNotNull("the guide started no screen", toMain);
        main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        shelf = (BookShelfFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag(main.get().getString(R.string.title_bookshelf));
        layout(main.get());
        // the shelf's first-start guide covers the screen until the user taps it
        StandInRun.tap(main.get().findViewById(R.id.guideImg));
    }

    /** The shelf of a main screen started otherwise (as StandInRun.launch starts it). */
    public ShelfScreens(ActivityController<MainActivity> main) {
        this.main = main;
        shelf = (BookShelfFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag(main.get().getString(R.string.title_bookshelf));
    }

    /** Opens the shelf's menu (the title's "more" button), taps an entry and starts the screen it asks for. */
    public ActivityController<? extends Activity> menu(int entry) throws Exception {
        tapMenu(entry);
        return next(main.get());
    }

    /** Opens the shelf's menu (the title's "more" button) and taps an entry, both as laid out. */
    public void tapMenu(int entry) throws Exception {
        layout(main.get());
        StandInRun.tap(shelf.titleLayout.getMoreButton());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        capture(main.get(), menu.getContentView().getRootView(), "menu");
        StandInRun.tap(menu.getContentView().findViewById(entry));
    }

    /**
     * The menu's local import as the user does it: from the card's root down to the folder, each
     * named file ticked, "add" tapped, the browser left; the shelf is in front again.
     */
    public void localImport(File folder, String... names) throws Exception {
        Activity browser = menu(R.id.localimportTv).get();
        ListView rows = (ListView) browser.findViewById(R.id.import_list_result);
        String root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        for (String step : folder.getAbsolutePath().substring(root.length()).split("/")) {
            if (!step.isEmpty()) {
                row(browser, rows, step);
            }
        }
        for (String name : names) {
            row(browser, rows, name);
        }
        layout(browser);
        StandInRun.tap(browser.findViewById(R.id.bt_import_count));
        browser.finish();
        back();
    }

    private static void row(Activity browser, ListView rows, String name) {
        layout(browser);
        for (int i = 0; i < rows.getCount(); i++) {
            if (new File((String) rows.getItemAtPosition(i)).getName().equals(name)) {
                rows.setSelection(i);
                layout(browser);
                click(rows, rows.getChildAt(i - rows.getFirstVisiblePosition()));
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The user's tap on a book of the shelf: the cover opens and the reader is asked for. */
    public Intent open(String title) throws Exception {
        shadowOf(main.get()).clearNextStartedActivities();
        // the shelf's tab in front (the user may have left it for another tab)
        SignIn.tab(main.get(), 0);
        click(shelf.bookGridView, book(title));
        for (int i = 0; i < 20 && shadowOf(main.get()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Intent reader = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("the tap on " + title + " opened nothing", reader);
        return reader;
    }

    /** The user's long press on a book of the shelf, which opens the screen it asks for. */
    public ActivityController<? extends Activity> longPress(BookItemView book) throws Exception {
        StandInRun.longPress(book);
        return next(main.get());
    }

    /** Starts the screen the activity last asked for. */
    public static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", intent);
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Brings the shelf back to the front, as the back key from the screen on top does. */
    public void back() {
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop().restart().start().resume();
        layout(main.get());
    }

    /** The shelf's item showing the book of that title (or the category of that name), or null. */
    public BookItemView book(String title) {
        layout(main.get());
        for (int i = 0; i < shelf.bookGridView.getChildCount(); i++) {
            View child = shelf.bookGridView.getChildAt(i);
            ShelfBook item = child instanceof BookItemView ? ((BookItemView) child).getBookItem() : null;
            if (item != null && (item.isGroup() ? title.equals(item.getBookshelfName())
                    : item.getBook() != null && title.equals(item.getBook().getTitle()))) {
                return (BookItemView) child;
            }
        }
        return null;
    }

    /** The user's tap on a row of a list or grid. */
    public static void click(AdapterView<?> list, View row) {
        StandInRun.tap(row);
    }

    public static void layout(Activity activity) {
        StandInRun.layout(activity);
    }

    /** Saves the view (drawn as the activity lays it out) as a PNG and prints its visible texts. */
    public static void capture(Activity activity, View view, String screen) throws Exception {
        layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, "shelf-" + screen + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen shelf-" + screen + "]" + StandInRun.texts(view));
    }
}
