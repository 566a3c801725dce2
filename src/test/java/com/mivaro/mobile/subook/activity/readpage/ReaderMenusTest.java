package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.bookshelf.ShelfScreens;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.core.ElementType;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BookFiles;

/**
 * The reader's menus beside its settings, on an EPUB the user imported: a long press on a picture
 * offers to save it, a tap shows it large and shares it; the controls' comments (none for a local
 * book), share and voice entries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ReaderMenusTest {

    @Test
    public void pictureMenusAndTheControlsEntries() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "albums");
        folder.mkdirs();
        pictureBook(new File(folder, "Atlas.epub"));
        ShelfScreens screens = new ShelfScreens();
        screens.localImport(folder, "Atlas.epub");
        ActivityController<PageActivity> reader = Robolectric.buildActivity(PageActivity.class, screens.open("Atlas")).create();
        reader.start().postCreate(null).resume().visible();
        PageActivity page = reader.get();
        ReaderWalk.settle();
        ReaderWalk.capture(page, "menus-1");
        int[] picture = picture(page);

        // a long press on the picture: its menu saves it into the app's picture folder
        longPress(page, picture);
        PopupWindow tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tools.isShowing());
        ReaderWalk.captureWindow(tools.getContentView(), "menus-picture-tools");
        StandInRun.tap(tools.getContentView().findViewById(R.id.iv_download));
        assertEquals(page.getString(R.string.save_image_success), ShadowToast.getTextOfLatestToast());
        File[] saved = CacheUtils.getCacheDirectory(page, "images").listFiles();
        assertEquals(1, saved.length);
        assertEquals(200, BitmapFactory.decodeByteArray(Files.readAllBytes(saved[0].toPath()), 0, (int) saved[0].length()).getWidth());
        OnlineReadTest.tap(page, 240, 780);

        // a tap shows it large, with the same two buttons
        OnlineReadTest.tap(page, picture[0], picture[1]);
        ReaderWalk.settle();
        View zoom = page.findViewById(R.id.zoomImageView);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        ReaderWalk.capture(page, "menus-zoom");
        ShadowToast.reset();
        ReaderWalk.tap(page, R.id.iv_download);
        assertEquals(page.getString(R.string.save_image_success), ShadowToast.getTextOfLatestToast());
        // and its share hands the picture itself on
        ReaderWalk.tap(page, R.id.iv_share);
        Intent shared = sharePanel(page, "menus-share");
        assertEquals("image/png", shared.getType());
        assertTrue(new File(((android.net.Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());

        // the controls: a local book has no comments; its share panel; the voice button closes them
        OnlineReadTest.tap(page, 240, 780);
        OnlineReadTest.tap(page, 240, 400);
        ReaderWalk.tap(page, R.id.btn_comment);
        assertEquals(page.getString(R.string.local_no_comment), ShadowToast.getTextOfLatestToast());
        ReaderWalk.tap(page, R.id.tab_btn_share);
        Intent send = sharePanel(page, null);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Atlas"));
        OnlineReadTest.tap(page, 240, 400);
        ReaderWalk.tap(page, R.id.btn_voice);
        assertEquals(View.GONE, page.controllerView.getVisibility());
    }

    /** The share panel's "more" entry (the panel saved as reader-SCREEN.png unless null): returns what it hands to the system's share sheet. */
    private static Intent sharePanel(FragmentActivity page, String screen) throws Exception {
        DialogFragment panel = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        assertNotNull("no share panel", panel);
        View more = panel.getDialog().findViewById(R.id.iv_share_more);
        if (screen != null) {
            ReaderWalk.captureWindow(more, screen);
        }
        StandInRun.tap(more);
        Intent shown = shadowOf(page).getNextStartedActivity();
        if (shown == null) {
            shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the panel handed nothing on", shown);
        return Intent.ACTION_CHOOSER.equals(shown.getAction()) ? (Intent) shown.getParcelableExtra(Intent.EXTRA_INTENT) : shown;
    }

    /** The middle of the picture the page shows, found where the page hit-tests a picture. */
    private static int[] picture(PageActivity page) {
        for (int y = 0; y < 800; y += 10) {
            for (int x = 0; x < 480; x += 10) {
                ContentBlock block = page.pageReader.getPage(x, y);
                if (block != null && block.getType() == ElementType.IMG.code) {
                    return new int[] {block.bounds.centerX(), block.bounds.centerY()};
                }
            }
        }
        throw new AssertionError("no picture on the page");
    }

    private static void longPress(PageActivity page, int[] at) throws Exception {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        page.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
        ReaderWalk.settle();
    }

    /** A one-chapter EPUB with a picture (noise, so the file is as big as a book the import lists). */
    private static void pictureBook(File file) throws Exception {
        File plain = BookFiles.writeEpub(new File(file.getPath() + ".part"), "40001", "Atlas", null, new String[] {"Maps"},
                new String[] {"<html><body><h1>Maps</h1><p>The first map of the atlas.</p><img src=\"map.png\"/>"
                        + "<p>The coast to the north.</p></body></html>"});
        Bitmap map = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Random noise = new Random(3);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 200; x++) {
                map.setPixel(x, y, 0xff000000 | noise.nextInt(0xffffff));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        map.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (ZipFile in = new ZipFile(plain); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (ZipEntry entry : java.util.Collections.list(in.entries())) {
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(in.getInputStream(entry).readAllBytes());
            }
            out.putNextEntry(new ZipEntry("OEBPS/map.png"));
            out.write(png.toByteArray());
        }
        plain.delete();
    }
}
