package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.view.FancyCoverFlow.FancyCoverFlow;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;

/**
 * An online serial read from the app's start: the shelf's cover flow opens the book's store page,
 * whose trial-read link opens the reader on chapters that the stand-in serves as slices encrypted
 * with the book's own key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class OnlineReadTest {

    public static final long SERIAL = 10004;

    @BeforeClass
    public static void server() throws Exception {
        StandInRun.server();
    }

    @Test
    public void serialIsReadPageTurnedAndJumpedInFromTheContents() throws Exception {
        AppServer server = StandInRun.server();
        ActivityController<PageActivity> reader = openFromShelf(StandInRun.launch().get());
        PageActivity page = reader.get();
        String first = waitForText(page, "Chapter 1, paragraph 1 of The Long Road West");
        ReaderWalk.capture(page, "online-1");
        ReaderWalk.endsAboveFooter(page);
        assertTrue(server.asked().contains("mobile/book/get-decrypt.go"));

        tap(page, 470, 780);
        String second = page.pageReader.getTextLayer().toString();
        assertTrue(second, second.length() > 0 && !first.contains(second));

        // the contents (find-chapters.go) lists the five chapters; the second, free, is read
        tap(page, 240, 400);
        StandInRun.tap(page.findViewById(R.id.btn_content));
        Intent toc = shadowOf(page).getNextStartedActivityForResult().intent;
        ContentActivity contents = Robolectric.buildActivity(ContentActivity.class, toc).setup().get();
        ListView chapters = (ListView) contents.findViewById(R.id.content_listview);
        StandInRun.waitFor("the contents", () -> chapters.getCount() - chapters.getFooterViewsCount() == 5);
        StandInRun.tap(ReaderWalk.row(contents, chapters, 1));
        reader.newIntent(shadowOf(contents).getNextStartedActivity());
        waitForText(page, "Chapter 2, paragraph 1 of The Long Road West");
        ReaderWalk.capture(page, "online-2");
        // the progress bar dragged to 0.3 of five chapters: half-way through the second chapter
        tap(page, 240, 400);
        ReaderWalk.seek(page, 0.3f);
        String sought = page.pageReader.getTextLayer().toString();
        assertTrue(sought, sought.startsWith("Chapter 2, paragraph 4"));

        // leaving the reader counts the chapters read (bjs.go)
        leave(reader);
        StandInRun.waitFor("the read counter", () -> server.reading.reads.containsKey(SERIAL));
        assertEquals("[1, 2]", String.valueOf(new TreeSet<>(server.reading.reads.get(SERIAL))));
    }

    /**
     * From the main screen: the serial in the shelf's cover flow, its store page, and the page's
     * trial-read link handed to the page's WebViewClient as a tap would; returns the reader.
     */
    public static ActivityController<PageActivity> openFromShelf(MainActivity main) throws Exception {
        Activity detail = storePage(main, SERIAL);
        followLink(detail, (WebView) detail.findViewById(R.id.activity_inner_link_webview), "snbooktrialread");
        StandInRun.waitFor("the reader", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), read.getComponent().getClassName());
        ActivityController<PageActivity> reader = Robolectric.buildActivity(PageActivity.class, read).create();
        reader.start().postCreate(null).resume().visible();
        return reader;
    }

    /** The book's store page, opened from the shelf's cover flow of recommended books. */
    public static Activity storePage(MainActivity main, long bookId) throws Exception {
        SignIn.tab(main, 0);
        StandInRun.waitFor("the cover flow", () -> {
            StandInRun.layout(main);
            FancyCoverFlow shown = (FancyCoverFlow) main.findViewById(R.id.fancyCoverFlow);
            return shown != null && shown.getVisibility() == View.VISIBLE && shown.getAdapter() != null;
        });
        FancyCoverFlow flow = (FancyCoverFlow) main.findViewById(R.id.fancyCoverFlow);
        int position = flow.getSelectedItemPosition();
        while (((ShelfBook) flow.getAdapter().getItem(position)).getBookId() != bookId) {
            position++;
        }
        // the user's swipe to the book, then a tap on it
        flow.setSelection(position);
        StandInRun.layout(main);
        StandInRun.tap(flow.getSelectedView());
        return StandInRun.next(main).get();
    }

    /** The browser's part: fetches the page the WebView was told to load, hands on its link with that prefix. */
    public static void followLink(Activity activity, WebView web, String prefix) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(activity.getClass().getSimpleName() + " loaded no page", url);
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"(" + prefix + "[^\"]*)\"").matcher(html);
        assertTrue("no " + prefix + " link on " + url + ": " + html, link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&quot;", "\"").replace("&amp;", "&"));
        StandInRun.layout(activity);
    }

    /** The reader's pause, stop and end, the device's task list showing the app on top as it does. */
    public static void leave(ActivityController<? extends Activity> screen) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = screen.get().getComponentName();
        shadowOf((ActivityManager) screen.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        screen.pause().stop().destroy();
    }

    /** Waits until the reader's page shows the text; returns the page's text. */
    public static String waitForText(PageActivity page, String text) throws Exception {
        StandInRun.waitFor("the page with " + text, () -> {
            StandInRun.layout(page);
            return page.pageReader.getTextLayer().toString().contains(text);
        });
        ReaderWalk.settle();
        return page.pageReader.getTextLayer().toString();
    }

    public static void tap(Activity page, float x, float y) throws Exception {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ReaderWalk.settle();
    }
}
