package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.mivaro.epub.proxy.EpubClientProxy;
import com.mivaro.epub.proxy.SuClientProxy;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.dao.AsymmetricKeyDao;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.reader.ReadProgress;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.BookFiles;

/**
 * The reading walk the format tests share (each format is its own test class: the app's DAOs are
 * singletons that outlive one test's application). Screens are saved as PNGs in -Dstart.screens
 * (default target/screens).
 */
final class ReaderWalk {

    /** The content key of the books these tests write. */
    static final String CONTENT_KEY = "0123456789abcdef";
    private static final File SCREENS = new File(System.getProperty("start.screens", "target/screens"));

    private ReaderWalk() {
    }

    /**
     * Opens the reader with the intent, then as a user: the first page is drawn with firstText, a
     * tap at the right edge turns the page and one at the left edge turns it back, the controls'
     * bookmark button stores a bookmark, the contents button opens the table of contents, and
     * tapping its last chapter shows lastText (null: the jump is not checked). A long press selects
     * no text: ReaderGestureListener starts a selection only while ReaderPresenter.bookmarkState
     * is 1, which no code sets, so the selection's digest, note, copy and share steps are not
     * walked.
     */
    static PageActivity read(Intent intent, String name, String firstText, String lastText) throws Exception {
        ActivityController<PageActivity> reader = Robolectric.buildActivity(PageActivity.class, intent).create();
        PageActivity page = reader.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the reader closed: " + ShadowToast.getTextOfLatestToast(), page.isFinishing());
        reader.start().postCreate(null).resume().visible();
        settle();
        capture(page, name + "-1");
        String first = page.pageReader.getTextLayer().toString();
        assertTrue(first, first.contains(firstText));
        endsAboveFooter(page);

        tap(page, 470, 780);
        capture(page, name + "-2");
        String second = page.pageReader.getTextLayer().toString();
        assertTrue(second, second.length() > 0 && !first.contains(second));
        tap(page, 10, 780);
        assertEquals(first, page.pageReader.getTextLayer().toString());

        ShelfBook book = page.book;
        tap(page, 240, 400);
        assertEquals(View.VISIBLE, page.controllerView.getVisibility());
        StandInRun.tap(page.findViewById(R.id.btn_mark));
        settle();
        assertEquals(1, BookmarkSyncManager.loadBookmarks(book.getUserId(), book.getBookId(), MarkType.MARK.code, book.getFileType()).size());

        tap(page, 240, 400);
        StandInRun.tap(page.findViewById(R.id.btn_content));
        Intent toc = shadowOf(page).getNextStartedActivityForResult().intent;
        ContentActivity contents = Robolectric.buildActivity(ContentActivity.class, toc).setup().get();
        settle();
        ListView chapters = (ListView) contents.findViewById(R.id.content_listview);
        int last = chapters.getCount() - chapters.getFooterViewsCount() - 1;
        assertTrue("no chapters listed", last > 0);
        StandInRun.tap(row(contents, chapters, last));
        Intent jump = shadowOf(contents).getNextStartedActivity();
        // singleTask: the reader below the contents takes the intent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(jump.getComponent(), 0).launchMode);
        reader.newIntent(jump);
        settle();
        capture(page, name + "-3");
        String jumped = page.pageReader.getTextLayer().toString();
        assertTrue(jumped, jumped.contains(lastText));
        return page;
    }

    /** The user's drag of the shown controls' progress bar to that fraction of its track. */
    static void seek(PageActivity page, float fraction) throws Exception {
        StandInRun.layout(page);
        SeekBar bar = (SeekBar) page.findViewById(R.id.percent_seek);
        assertTrue("the progress bar is not shown", bar.isShown() && bar.getWidth() > 0);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        settle();
    }

    /** The page's last line ends above the footer (battery, time and page number). */
    static void endsAboveFooter(PageActivity page) {
        CharPosition end = page.pageReader.getTextLayer().getItem(page.pageReader.getTextLayer().size() - 1);
        assertTrue(end.bottom + " reaches the footer", end.bottom < DeviceUtils.getScreenHeight() - 30 * AppConfig.density);
    }

    /** The contents' row at that position, as the screen lays it out. */
    static View row(ContentActivity contents, ListView list, int position) {
        StandInRun.tabs((TabHost) contents.findViewById(android.R.id.tabhost));
        list.setSelection(position);
        StandInRun.layout(contents);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A file handed over by another app: the VIEW intent resolves to the reader. */
    static Intent view(File file) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity views " + file, target);
        assertEquals(PageActivity.class.getName(), target.activityInfo.name);
        return view.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
    }

    static String userId() {
        return ((UserManager) SNApplication.getInstance().getManager("user")).getUserId();
    }

    /**
     * What the key server's answer leaves on the device (PageLoader.handleKeyPairsResult,
     * LoadResultHandler): the key stored for user and book, the book bound to user and device.
     */
    static void keyServerAnswered(File file, long bookId, boolean sue) throws Exception {
        // a device has an id (Robolectric's has none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ReadProgress key = new ReadProgress();
        key.setBookName(userId());
        key.setReadTime(bookId);
        key.setPageKey(BookFiles.CERTIFICATE);
        key.setEndTime(System.currentTimeMillis() + 3600000L);
        AsymmetricKeyDao.getInstance().insertKey(key);
        if (sue) {
            EpubClientProxy.localize(EpubClientProxy.loadSueFile(file), key.getPageKey(), userId(), DeviceUtils.getAndroidId(), file.getPath());
        } else {
            SuClientProxy.localizeSubook(SuClientProxy.getInstance().loadBook(file), key.getPageKey(), userId(), DeviceUtils.getAndroidId(), file);
        }
    }

    static String lines(String text, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            b.append(text).append(' ').append(i).append(" of the book, a line long enough to wrap.\n");
        }
        return b.toString();
    }

    /** A two-chapter EPUB; encrypted, it is a SUE book (chapters under the content key, DRM beside). */
    static File epub(File file, boolean encrypted) throws Exception {
        StringBuilder one = new StringBuilder("<html><body><h1>Chapter One</h1>");
        for (int i = 1; i <= 30; i++) {
            one.append("<p>Once upon a time, paragraph ").append(i).append(", there was a long line of words to read.</p>");
        }
        return BookFiles.writeEpub(file, "20001", "Story", encrypted ? CONTENT_KEY : null, new String[] {"Chapter One", "Chapter Two"},
                new String[] {one.append("</body></html>").toString(), "<html><body><h1>Chapter Two</h1><p>The end.</p></body></html>"});
    }

    /** The user's tap on the screen's view of that id, as the screen lays it out. */
    static void tap(Activity screen, int id) throws Exception {
        StandInRun.layout(screen);
        StandInRun.tap(screen.findViewById(id));
        settle();
    }

    private static void tap(Activity page, float x, float y) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Lets the loader threads finish and the main looper's delayed work (taps, fades) run. */
    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Saves the window that shows the view (a dialog, a popup), as it is laid out, as reader-NAME.png. */
    static void captureWindow(View shown, String name) throws Exception {
        StandInRun.captureWindow(shown, "reader-" + name);
    }

    static void capture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, "reader-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
