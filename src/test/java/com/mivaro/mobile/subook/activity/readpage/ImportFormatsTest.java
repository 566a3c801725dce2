package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.bookshelf.ShelfScreens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import standin.BookFiles;

/**
 * The local import's other listed format, EPUB: a book of the card lands on the shelf under its
 * file's name, opens from there and is named by its package's title after; one whose file is no EPUB is listed and taken by
 * its name, and the reader refuses it with its own message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ImportFormatsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInRun.server();
    }

    @Test
    public void anEpubIsImportedAndReadAndABrokenOneIsRefused() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "epubs");
        folder.mkdirs();
        Random words = new Random(7);
        StringBuilder long_ = new StringBuilder("<html><body><h1>Chapter Two</h1>");
        for (int i = 0; i < 2000; i++) {
            long_.append("<p>Paragraph ").append(i).append(' ').append(Long.toString(words.nextLong(), 36)).append("</p>");
        }
        BookFiles.writeEpub(new File(folder, "voyage.epub"), "30001", "The Voyage", null,
                new String[] {"Chapter One", "Chapter Two"},
                new String[] {"<html><body><h1>Chapter One</h1><p>The ship left the harbour at dawn.</p></body></html>",
                        long_.append("</body></html>").toString()});
        try (FileOutputStream broken = new FileOutputStream(new File(folder, "broken.epub"))) {
            byte[] junk = new byte[12 * 1024];
            words.nextBytes(junk);
            broken.write(junk);
        }
        ShelfScreens screens = new ShelfScreens();
        screens.localImport(folder, "voyage.epub", "broken.epub");

        // the file's name names the book on the shelf; a tap opens it
        ActivityController<PageActivity> reader = open(screens, "voyage");
        StandInRun.waitFor("the first page", () -> text(reader.get()).contains("The ship left the harbour at dawn."));
        ReaderWalk.settle();
        ReaderWalk.capture(reader.get(), "epub-imported");
        reader.pause().stop().destroy();
        screens.back();

        // the broken file: the reader asks to delete it, and reports it as a bad book
        ActivityController<PageActivity> refused = open(screens, "broken");
        PageActivity page = refused.get();
        StandInRun.waitFor("the refusal", () -> page.getSupportFragmentManager().findFragmentByTag("DeleteBookshelfDialog") != null);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("DeleteBookshelfDialog");
        ShelfScreens.capture(page, dialog.getDialog().getWindow().getDecorView(), "epub-refused");
        String message = ((TextView) dialog.getDialog().findViewById(R.id.dialog_content)).getText().toString();
        assertTrue(message, message.startsWith(page.getString(R.string.msg_delete_bad_book_title_1)));
        // (the stand-in takes reports on its catalogue's books only, so it answers this one with an error)
        StandInRun.waitForCall("mobile/user/submitError.go");
        // "delete" with the box ticked takes it off the shelf, and the reader closes
        StandInRun.tap(dialog.getDialog().findViewById(R.id.dialog_checkbox));
        StandInRun.tap(dialog.getDialog().findViewById(R.id.dialog_bt_left));
        assertTrue(page.isFinishing());
        screens.back();
        assertEquals(null, screens.book("broken"));
        // the opened book goes by its package's title now
        assertNotNull(screens.book("The Voyage"));
    }

    private static ActivityController<PageActivity> open(ShelfScreens screens, String title) throws Exception {
        ActivityController<PageActivity> reader = Robolectric.buildActivity(PageActivity.class, screens.open(title)).create();
        reader.start().postCreate(null).resume().visible();
        return reader;
    }

    private static String text(PageActivity page) {
        return page.pageReader == null ? "" : page.pageReader.getTextLayer().toString();
    }
}
