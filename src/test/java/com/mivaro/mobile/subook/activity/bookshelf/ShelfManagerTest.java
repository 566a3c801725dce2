package com.mivaro.mobile.subook.activity.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.view.BookItemView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Shelf management from a long press on a book: the manager screen opens with that book chosen;
 * "move to" puts it into a new category made on the category screen, which a tap on the shelf
 * opens; "delete" takes a book off, and its file too where the user ticks that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfManagerTest {

    @Test
    public void aBookMovesIntoANewCategoryAndAnotherIsDeleted() throws Exception {
        ShelfScreens screens = new ShelfScreens();
        File txt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Harbour.txt");
        try (FileWriter out = new FileWriter(txt)) {
            out.write("Chapter 1\nThe harbour at dawn.\n");
        }
        BookshelfManager books = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
        books.addLocalBook(txt);
        screens.back();

        // move "Harbour" into a new category
        BookManagerActivity manager = (BookManagerActivity) screens.longPress(screens.book("Harbour")).get();
        assertEquals(1, manager.selectedCount);
        ShelfScreens.capture(manager, manager.getWindow().getDecorView(), "manager");
        StandInRun.tap(manager.getWindow().getDecorView().findViewById(R.id.btn_attach_left));
        BookshelfCategorySelectActivity categories =
                (BookshelfCategorySelectActivity) ShelfScreens.next(manager).get();
        ShelfScreens.layout(categories);
        StandInRun.tap(categories.findViewById(R.id.fragment_secondary_title_right_text));
        ShelfScreens.layout(categories);
        DialogFragment naming = (DialogFragment) categories.getSupportFragmentManager().findFragmentByTag("InputDialog");
        ((EditText) naming.getDialog().findViewById(R.id.groupNameEt)).setText("Sea tales");
        StandInRun.tap(naming.getDialog().findViewById(R.id.bt_left));
        assertTrue("the category screen stays open", categories.isFinishing());
        screens.back();
        assertNull("the book stays outside the category", screens.book("Harbour"));
        ShelfBook harbour = BookshelfManager.findBookByFile("local", txt.getAbsolutePath());
        assertEquals("Sea tales", harbour.getCategoryName());
        // a tap on the category opens it over the shelf, with the book inside
        BookItemView group = screens.book("Sea tales");
        ShelfScreens.click(screens.shelf.bookGridView, group);
        ShelfScreens.capture(screens.shelf.getActivity(), screens.shelf.getView(), "category");
        assertEquals(View.VISIBLE, screens.shelf.categoryView.getVisibility());
        AdapterView<?> inside = (AdapterView<?>) screens.shelf.categoryView.findViewById(R.id.gridView);
        assertEquals(txt.getAbsolutePath(), ((ShelfBook) inside.getAdapter().getItem(0)).getBook().getLocalPath());
        // the back key closes it
        assertTrue(screens.shelf.getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, screens.shelf.categoryView.getVisibility());

        // delete "Welcome"
        BookItemView welcome = screens.book("Welcome");
        manager = (BookManagerActivity) screens.longPress(welcome).get();
        ShelfScreens.layout(manager);
        StandInRun.tap(manager.getWindow().getDecorView().findViewById(R.id.btn_attach_middle));
        ShelfScreens.layout(manager);
        DialogFragment confirm = (DialogFragment) manager.getSupportFragmentManager()
                .findFragmentByTag("DeleteBookshelfDialog");
        // a local book offers to delete its file too
        StandInRun.tap(confirm.getDialog().findViewById(R.id.dialog_checkbox));
        StandInRun.tap(confirm.getDialog().findViewById(R.id.dialog_bt_left));
        assertTrue("the manager stays open", manager.isFinishing());
        assertFalse("the book's file is kept", new File(welcome.getBookItem().getBook().getLocalPath()).exists());
        screens.back();
        assertNull("the deleted book stays on the shelf", screens.book("Welcome"));
        assertNotNull(BookshelfManager.findBookByFile("local", txt.getAbsolutePath()));
    }
}
