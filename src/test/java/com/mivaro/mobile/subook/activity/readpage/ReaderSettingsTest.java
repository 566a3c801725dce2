package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.bookshelf.ShelfScreens;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.core.TextLayer;
import com.mivaro.mobile.subook.core.view.SNReaderView;
import com.mivaro.mobile.subook.utils.colorpicker.ColorPickerPrefs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The reader's overlay and settings screens on a book the user imported: each change shows on the
 * page drawn next and is there again when the book is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ReaderSettingsTest {

    @Test
    public void overlayChangesShowOnTheNextPageAndSurviveAReopen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "books");
        folder.mkdirs();
        Files.write(new File(folder, "Lantern.txt").toPath(),
                ("\u7b2c\u4e00\u7ae0 Dusk\n" + ReaderWalk.lines("Lantern line", 200)).getBytes("UTF-8"));
        ShelfScreens screens = new ShelfScreens();
        screens.localImport(folder, "Lantern.txt");
        ActivityController<PageActivity> reader = open(screens.open("Lantern"));
        PageActivity page = reader.get();
        int plain = page.pageReader.getTextLayer().size();
        float glyph = width(page);
        float height = height(page);

        // the overlay's settings tab: a bigger font puts fewer characters on the page
        OnlineReadTest.tap(page, 240, 400);
        ReaderWalk.tap(page, R.id.btn_setting);
        ReaderWalk.tap(page, R.id.plus_fontsize);
        ReaderWalk.settle();
        int bigger = page.pageReader.getTextLayer().size();
        assertTrue(bigger + " of " + plain, bigger < plain);
        float taller = height(page);
        assertTrue(taller + " over " + height, taller > height);
        assertEquals("40", ((TextView) page.findViewById(R.id.textView_fontsize)).getText().toString());
        // the second background, then a colour of the picker's own
        ReaderWalk.tap(page, R.id.btn_bg_01);
        ReaderWalk.settle();
        assertColour(0xffcdf4ed, page);
        ReaderWalk.tap(page, R.id.btn_bg_05);
        View picker = page.findViewById(R.id.color_picker_view);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_color_picker).getVisibility());
        // a hue from the field, then its full shade from the bar's middle
        ReaderWalk.capture(page, "settings-picker");
        touch(picker, 120, picker.getHeight() / 2, 120, picker.getHeight() / 2);
        ReaderWalk.capture(page, "settings-picker");
        touch(picker, picker.getWidth() - 58, picker.getHeight() / 2, picker.getWidth() - 58, picker.getHeight() / 2);
        int picked = new ColorPickerPrefs().getInt("bg_color");
        assertTrue(Integer.toHexString(picked), picked != 0xffffffff && picked != 0xff000000 && picked >>> 24 == 0xff);
        assertColour(picked, page);
        ReaderWalk.capture(page, "settings-colour");
        OnlineReadTest.tap(page, 240, 300);
        OnlineReadTest.tap(page, 240, 400);
        ReaderWalk.tap(page, R.id.btn_setting);
        ReaderWalk.tap(page, R.id.btn_bg_01);
        // night mode paints the page dark whatever the background
        ReaderWalk.tap(page, R.id.btn_daymode);
        ReaderWalk.settle();
        assertColour(0xff050505, page);
        // brightness follows the slider in the reader's window
        SeekBar bright = (SeekBar) page.findViewById(R.id.bright_seek);
        touch(bright, bright.getWidth() / 4, bright.getHeight() / 2, bright.getWidth() / 2, bright.getHeight() / 2);
        assertTrue("the slider did not move", bright.getProgress() > 0);
        assertEquals((5 + bright.getProgress()) / 255f, page.getWindow().getAttributes().screenBrightness, 0.001f);
        ReaderWalk.capture(page, "settings-night");

        // the font screen: the bundled font
        ReaderWalk.tap(page, R.id.change_font_btn);
        Activity fonts = result(page, 123);
        ListView list = (ListView) fonts.findViewById(R.id.font_listview);
        ShelfScreens.layout(fonts);
        StandInRun.tap(list.getChildAt(1).findViewById(R.id.font_check_box));
        ShelfScreens.capture(fonts, fonts.getWindow().getDecorView(), "reader-fonts");
        back(page, fonts);
        float bundled = width(page);
        assertNotEquals(glyph, bundled, 0.01f);
        taller = height(page);

        // the settings screen: pages turn with a short upward swipe
        OnlineReadTest.tap(page, 240, 400);
        ReaderWalk.tap(page, R.id.btn_setting);
        ReaderWalk.tap(page, R.id.btn_more);
        Activity settings = result(page, 23456);
        ReaderWalk.tap(settings, R.id.btn_updown);
        ShelfScreens.capture(settings, settings.getWindow().getDecorView(), "reader-settings");
        back(page, settings);
        String before = page.pageReader.getTextLayer().toString();
        swipeUp(page);
        assertNotEquals(before, page.pageReader.getTextLayer().toString());

        // the book opened anew shows the same font, size, night and turn mode
        reader.pause().stop().destroy();
        screens.back();
        reader = open(screens.open("Lantern"));
        page = reader.get();
        ReaderWalk.capture(page, "settings-reopened");
        assertEquals(taller, height(page), 0.01f);
        assertEquals(bundled, width(page), 0.01f);
        assertColour(0xff050505, page);
        before = page.pageReader.getTextLayer().toString();
        swipeUp(page);
        assertNotEquals(before, page.pageReader.getTextLayer().toString());
        OnlineReadTest.tap(page, 240, 400);
        ReaderWalk.tap(page, R.id.btn_setting);
        ReaderWalk.tap(page, R.id.btn_daymode);
        ReaderWalk.settle();
        assertColour(0xffcdf4ed, page);

        // the settings screen's reset: the first font size, background and font
        ReaderWalk.tap(page, R.id.btn_more);
        settings = result(page, 23456);
        assertTrue(((CheckBox) settings.findViewById(R.id.btn_updown)).isChecked());
        ReaderWalk.tap(settings, R.id.btn_reset);
        back(page, settings);
        ReaderWalk.settle();
        assertEquals(height, height(page), 0.01f);
        assertEquals(glyph, width(page), 0.01f);
    }

    /** The reader started with the intent the shelf made, its first page drawn. */
    static ActivityController<PageActivity> open(Intent intent) throws Exception {
        ActivityController<PageActivity> reader = Robolectric.buildActivity(PageActivity.class, intent).create();
        reader.start().postCreate(null).resume().visible();
        ReaderWalk.settle();
        return reader;
    }

    /** Starts the screen the reader asked for with that request code. */
    private static Activity result(PageActivity page, int request) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(request, asked.requestCode);
        Activity screen = Robolectric.buildActivity(
                Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent).setup().get();
        ShelfScreens.layout(screen);
        return screen;
    }

    /** The back key on the screen, its result handed back to the reader. */
    private static void back(PageActivity page, Activity screen) throws Exception {
        screen.onBackPressed();
        shadowOf(page).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ReaderWalk.settle();
    }

    /** The width and height of the page's first L as the page laid it out. */
    private static float width(PageActivity page) {
        CharPosition c = letter(page);
        return c.right - c.left;
    }

    private static float height(PageActivity page) {
        CharPosition c = letter(page);
        return c.bottom - c.top;
    }

    private static CharPosition letter(PageActivity page) {
        TextLayer layer = page.pageReader.getTextLayer();
        for (int i = 0; i < layer.size(); i++) {
            if (layer.getItem(i).character == 'L') {
                return layer.getItem(i);
            }
        }
        throw new AssertionError("no L on " + layer);
    }

    private static void assertColour(int expected, PageActivity page) {
        int shown = ((SNReaderView) page.findViewById(R.id.view_reader)).getCurrentPage().getPixel(3, 3);
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(shown), (expected >> shift) & 0xff, (shown >> shift) & 0xff, 8);
        }
    }

    /** A finger put down at one point, moved to another and lifted. */
    private static void touch(View view, float x1, float y1, float x2, float y2) throws Exception {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x2, y2, 0));
        ReaderWalk.settle();
    }

    /** A short swipe up near the page's foot. */
    private static void swipeUp(PageActivity page) throws Exception {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 600, 0));
        for (int i = 1; i <= 4; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, 240, 600 - 15 * i, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 240, 540, 0));
        ReaderWalk.settle();
    }
}
