package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.bookshelf.BookShelfFragment;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.utils.view.BookItemView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class TxtReadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void importedTxtBookOpensFromTheShelf() throws Exception {
        File txt = new File(tmp.getRoot(), "plain.txt");
        String text = "\u7b2c\u4e00\u7ae0 Morning\n" + ReaderWalk.lines("Morning line", 40) + "\u7b2c\u4e8c\u7ae0 Evening\nThe evening came.\n";
        Files.write(txt.toPath(), text.getBytes("UTF-8"));
        // the local import's call, then the user's tap on the book's cover on the main screen
        BookshelfManager shelf = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
        assertTrue(shelf.addLocalBook(txt));
        StandInRun.allowPhoneState();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReaderWalk.settle();
        BookShelfFragment fragment = (BookShelfFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.title_bookshelf));
        GridView grid = (GridView) fragment.getView().findViewById(R.id.dragView);
        int cell = 0;
        while (!(grid.getChildAt(cell) instanceof BookItemView)
                || !txt.getPath().equals(((BookItemView) grid.getChildAt(cell)).getBookItem().getBook().getLocalPath())) {
            cell++;
        }
        shadowOf(main).clearNextStartedActivities();
        // the shelf's first-start guide covers the screen until the user taps it
        StandInRun.tap(main.findViewById(R.id.guideImg));
        StandInRun.tap(grid.getChildAt(cell));
        ReaderWalk.settle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), open.getComponent().getClassName());
        PageActivity page = ReaderWalk.read(open, "txt", "Morning line 1 of", "The evening came.");
        // the progress bar dragged to its end shows the book's last page
        ReaderWalk.tap(page, R.id.view_reader);
        ReaderWalk.seek(page, 1f);
        String last = page.pageReader.getTextLayer().toString();
        assertTrue(last, last.contains("The evening came."));
    }
}
