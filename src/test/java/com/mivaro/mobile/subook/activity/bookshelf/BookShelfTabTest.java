package com.mivaro.mobile.subook.activity.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.view.BookItemView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The shelf tab after the first start: the book that comes with the app, and a tap that opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookShelfTabTest {

    @Test
    public void theShelfShowsTheDefaultBookAndATapOpensItInTheReader() throws Exception {
        ShelfScreens screens = new ShelfScreens();
        BookItemView welcome = screens.book("Welcome");
        assertNotNull("the default book is not on the shelf", welcome);
        ShelfScreens.capture(screens.shelf.getActivity(), screens.shelf.getView(), "tab");

        ShelfScreens.click(screens.shelf.bookGridView, welcome);
        // the cover's opening animation runs before the reader starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent reader = shadowOf(screens.shelf.getActivity()).getNextStartedActivity();
        assertNotNull("a tap on the book opened nothing", reader);
        assertEquals(PageActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(welcome.getBookItem().getBook().getLocalPath(),
                ((ShelfBook) reader.getSerializableExtra("subook")).getBook().getLocalPath());
    }
}
