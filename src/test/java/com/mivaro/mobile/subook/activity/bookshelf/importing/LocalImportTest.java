package com.mivaro.mobile.subook.activity.bookshelf.importing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.bookshelf.ShelfScreens;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Local import from the shelf's menu: browse a folder of the SD card, choose a book, add it; then
 * scan the whole card and add all books found that are not on the shelf yet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalImportTest {

    @Test
    public void aChosenBookOfAFolderAndTheBooksAScanFindsLandOnTheShelf() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "novels");
        write(new File(folder, "Harbour.txt"), 12 * 1024);
        write(new File(folder, "short.txt"), 100); // under 10 KB: not taken for a book
        write(new File(folder, "notes.doc"), 12 * 1024);
        write(new File(folder, "deep/Tide.txt"), 12 * 1024);
        ShelfScreens screens = new ShelfScreens();

        LocalImportActivity browser = (LocalImportActivity) screens.menu(R.id.localimportTv).get();
        row(browser, "novels");
        assertEquals(2, browser.adapter.getCount()); // deep, Harbour.txt
        row(browser, "Harbour.txt");
        assertEquals(View.VISIBLE, browser.countLayout.getVisibility());
        ShelfScreens.capture(browser, browser.getWindow().getDecorView(), "localimport");
        StandInRun.tap(browser.findViewById(R.id.bt_import_count));
        assertFalse("an imported file can be chosen again", browser.adapter.isSelectable(1));

        // the scan finds the books of all folders; "select all" takes those not on the shelf yet
        ShelfScreens.layout(browser);
        StandInRun.tap(browser.findViewById(R.id.bt_autoScan));
        LocalImportSearchActivity scan = (LocalImportSearchActivity) ShelfScreens.next(browser).get();
        long end = System.currentTimeMillis() + 10000;
        while (scan.loadingLayout.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(2, scan.adapter.getCount()); // Harbour.txt, Tide.txt
        ShelfScreens.layout(scan);
        StandInRun.tap(scan.findViewById(R.id.fragment_secondary_title_right_text));
        assertEquals(scan.getString(R.string.text_localimport_autoscan_import_count, 1),
                scan.importCountButton.getText().toString());
        ShelfScreens.capture(scan, scan.getWindow().getDecorView(), "localscan");
        StandInRun.tap(scan.importCountButton);

        screens.back();
        assertNotNull("the imported book is not on the shelf", screens.book("Harbour"));
        assertNotNull("the scanned book is not on the shelf", screens.book("Tide"));
    }

    private static void row(LocalImportActivity browser, String name) {
        ShelfScreens.layout(browser);
        for (int i = 0; i < browser.adapter.getCount(); i++) {
            if (new File((String) browser.adapter.getItem(i)).getName().equals(name)) {
                ShelfScreens.click(browser.resultList,
                        browser.resultList.getChildAt(i - browser.resultList.getFirstVisiblePosition()));
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        byte[] line = "Chapter 1. The harbour at dawn.\n".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int n = 0; n < size; n += line.length) {
                out.write(line);
            }
        }
    }
}
