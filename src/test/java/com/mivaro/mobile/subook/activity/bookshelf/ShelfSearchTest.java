package com.mivaro.mobile.subook.activity.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.model.ShelfBook;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Shelf search from the shelf's menu: typed words pick the shelf's books by title; a result opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfSearchTest {

    @Test
    public void typedWordsListTheShelfBooksWhoseTitleHasThemAndAResultOpens() throws Exception {
        ShelfScreens screens = new ShelfScreens();
        File txt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Harbour.txt");
        try (FileWriter out = new FileWriter(txt)) {
            out.write("Chapter 1\nThe harbour at dawn.\n");
        }
        ((BookshelfManager) SNApplication.getInstance().getManager("bookshelf")).addLocalBook(txt);

        BookSearchActivity search = (BookSearchActivity) screens.menu(R.id.booksearchTv).get();
        assertEquals(0, search.searchAdapter.getBookCount());
        EditText words = (EditText) search.findViewById(R.id.et_search);
        words.setText("Harb");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, search.searchAdapter.getBookCount());
        assertEquals(search.getString(R.string.text_search_result_num, 1),
                ((TextView) search.findViewById(R.id.resultTv)).getText().toString());
        ShelfScreens.capture(search, search.getWindow().getDecorView(), "search");
        words.setText("o");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, search.searchAdapter.getBookCount()); // Welcome, Harbour
        words.setText("Harb");
        shadowOf(Looper.getMainLooper()).idle();

        // a long press on the result opens its sheet, and not the book as well
        ShelfScreens.layout(search);
        StandInRun.longPress(search.resultList.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialogFragment sheet = (DialogFragment) search.getSupportFragmentManager()
                .findFragmentByTag("SingleBookshelfOperateDialog");
        assertNotNull("no sheet", sheet);
        Intent opened = shadowOf(search).getNextStartedActivity();
        while (opened != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(opened.getAction())) {
            opened = shadowOf(search).getNextStartedActivity();
        }
        assertNull("the long press also opened the book", opened);
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        ShelfScreens.layout(search);
        ShelfScreens.click(search.resultList, search.resultList.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent reader = shadowOf(search).getNextStartedActivity();
        assertNotNull("a tap on the result opened nothing", reader);
        assertEquals(PageActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(txt.getAbsolutePath(),
                ((ShelfBook) reader.getSerializableExtra("subook")).getBook().getLocalPath());
    }
}
