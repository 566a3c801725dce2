package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.epub.proxy.SuClientProxy;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.BookFiles;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class SuReadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void boughtSuBookOnTheShelfIsRead() throws Exception {
        // a bought book lies in its user's folder, its key already fetched
        File su = BookFiles.writeSu(new File(tmp.newFolder(ReaderWalk.userId()), "novel.su"), "20001", "A Title", "An Author",
                ReaderWalk.CONTENT_KEY, new String[] {"First", "Last"},
                new String[][] {{ReaderWalk.lines("A slice of the first chapter", 20), ReaderWalk.lines("Its second slice", 20)},
                        {"The last chapter ends here."}});
        String bookId = SuClientProxy.loadSubookFile(su).getBookId();
        ReaderWalk.keyServerAnswered(su, Long.parseLong(bookId), false);
        BookshelfManager shelf = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
        assertTrue(shelf.addLocalBook(su));
        // the main screen opens a shelf book by its id, as the store's screens ask it to (tapping
        // the cover first fetches the book's details from the server: ShelfBookFetchTask)
        StandInRun.allowPhoneState();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("bookId", bookId)).setup().get();
        ReaderWalk.settle();
        Intent open = shadowOf(main).getNextStartedActivity();
        ReaderWalk.read(open, "su", "A slice of the first chapter 1 ", "The last chapter ends here.");
    }
}
