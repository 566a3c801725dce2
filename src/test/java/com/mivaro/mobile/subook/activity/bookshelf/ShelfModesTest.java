package com.mivaro.mobile.subook.activity.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.adapter.bookshelf.BookListAdapter;
import com.mivaro.mobile.subook.adapter.bookshelf.GridBookAdapter;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.model.ShelfBook;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The shelf's display modes from its menu, and in the list mode the long press's sheet: move a book
 * into a new group and another into it, open the group on its own screen, rename it, move a book
 * out, share one and delete one; back in the grid, the group opened over the shelf takes a new
 * name typed into its field, and after a restart keeps it when that name is typed back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfModesTest {

    private ShelfScreens screens;

    @Test
    public void listModeSheetGroupsSharesAndDeletesAndTheGridRenamesTheGroup() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "sea");
        for (String name : new String[] {"Harbour", "Tide", "Reef"}) {
            write(new File(folder, name + ".txt"));
        }
        screens = new ShelfScreens();
        screens.localImport(folder, "Harbour.txt", "Tide.txt", "Reef.txt");

        // the menu's list entry: one book a row
        menu(R.id.listtypeTv);
        assertEquals(1, screens.shelf.bookGridView.getNumColumns());
        assertTrue(screens.shelf.bookAdapter instanceof BookListAdapter);
        ShelfScreens.capture(screens.shelf.getActivity(), screens.shelf.getView(), "list");

        // Harbour into a new group, then Tide into that group
        sheet(screens.book("Harbour"), R.id.moveToBt);
        BookshelfCategorySelectActivity categories = (BookshelfCategorySelectActivity) next();
        ShelfScreens.layout(categories);
        StandInRun.tap(categories.findViewById(R.id.fragment_secondary_title_right_text));
        name(categories, "Sea tales");
        assertTrue("the category screen stays open", categories.isFinishing());
        screens.back();
        sheet(screens.book("Tide"), R.id.moveToBt);
        categories = (BookshelfCategorySelectActivity) next();
        AdapterView<?> groups = (AdapterView<?>) categories.findViewById(R.id.categorysGv);
        ShelfScreens.layout(categories);
        ShelfScreens.click(groups, groups.getChildAt(1));
        screens.back();
        assertEquals("Sea tales", book("Tide").getCategoryName());
        assertNull(screens.book("Tide"));

        // in the list mode the group opens on a screen of its own, which renames it
        ShelfScreens.click(screens.shelf.bookGridView, screens.book("Sea tales"));
        BookshelfListTypeCategoryActivity group = (BookshelfListTypeCategoryActivity) next();
        AdapterView<?> inside = (AdapterView<?>) group.findViewById(R.id.listView);
        assertEquals(2, inside.getCount());
        ShelfScreens.layout(group);
        StandInRun.tap(group.findViewById(R.id.fragment_secondary_title_right_text));
        name(group, "Bay tales");
        assertEquals("Bay tales", book("Harbour").getCategoryName());
        ShelfScreens.capture(group, group.getWindow().getDecorView(), "group-list");
        // its sheet moves Tide out to the shelf, and shares Harbour through the system's chooser
        StandInRun.longPress(row(group, inside, "Tide"));
        operate(group, R.id.moveToBt);
        categories = (BookshelfCategorySelectActivity) ShelfScreens.next(group).get();
        groups = (AdapterView<?>) categories.findViewById(R.id.categorysGv);
        ShelfScreens.layout(categories);
        ShelfScreens.click(groups, groups.getChildAt(0));
        group.onActivityResult(0, 0, null);
        assertEquals(1, inside.getCount());
        assertEquals("", book("Tide").getCategoryName());
        StandInRun.longPress(row(group, inside, "Harbour"));
        operate(group, R.id.shareBt);
        share(group, "Harbour");
        group.finish();
        screens.back();
        assertNotNull(screens.book("Tide"));
        assertNotNull(screens.book("Bay tales"));

        // the sheet's delete takes Reef and its file away
        sheet(screens.book("Reef"), R.id.deleteBt);
        ShelfScreens.layout(screens.shelf.getActivity());
        DialogFragment confirm = (DialogFragment) screens.shelf.getFragmentManager().findFragmentByTag("DeleteBookshelfDialog");
        ShelfScreens.capture(screens.shelf.getActivity(), confirm.getDialog().getWindow().getDecorView(), "delete-dialog");
        StandInRun.tap(confirm.getDialog().findViewById(R.id.dialog_checkbox));
        StandInRun.tap(confirm.getDialog().findViewById(R.id.dialog_bt_left));
        screens.back();
        assertNull(screens.book("Reef"));
        assertNull(BookshelfManager.findBookByFile("local", new File(folder, "Reef.txt").getAbsolutePath()));
        assertTrue(!new File(folder, "Reef.txt").exists());

        // the grid again; a new main screen keeps the mode the menu chose
        menu(R.id.gridtypeTv);
        assertEquals(3, screens.shelf.bookGridView.getNumColumns());
        menu(R.id.listtypeTv);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        BookShelfFragment shelf = (BookShelfFragment) again.getSupportFragmentManager()
                .findFragmentByTag(again.getString(R.string.title_bookshelf));
        assertTrue(shelf.bookAdapter instanceof BookListAdapter);
        menu(R.id.gridtypeTv);
        assertTrue(screens.shelf.bookAdapter instanceof GridBookAdapter);

        // the group opened over the grid takes the name typed into its field
        ShelfScreens.click(screens.shelf.bookGridView, screens.book("Bay tales"));
        EditText field = (EditText) screens.shelf.categoryView.findViewById(R.id.groupNameEt);
        StandInRun.tap(screens.shelf.categoryView.findViewById(R.id.iv_clear));
        assertEquals("", field.getText().toString());
        field.setText("Cove");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShelfScreens.capture(screens.shelf.getActivity(), screens.shelf.getView(), "group-grid");
        assertEquals("Cove", book("Harbour").getCategoryName());
        // after a restart, the name cleared, typed back key by key and the group closed: no rename
        ShelfScreens fresh = new ShelfScreens(Robolectric.buildActivity(MainActivity.class).setup());
        ShelfScreens.click(fresh.shelf.bookGridView, fresh.book("Cove"));
        field = (EditText) fresh.shelf.categoryView.findViewById(R.id.groupNameEt);
        StandInRun.tap(fresh.shelf.categoryView.findViewById(R.id.iv_clear));
        field.setText("Cov");
        field.append("e");
        assertTrue(fresh.shelf.getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("Cove", book("Harbour").getCategoryName());
    }

    /** The shelf's menu and one of its entries. */
    private void menu(int entry) throws Exception {
        screens.tapMenu(entry);
        ShelfScreens.layout(screens.shelf.getActivity());
    }

    /** The long press on a book of the list and a button of the sheet it shows. */
    private void sheet(View book, int button) throws Exception {
        StandInRun.longPress(book);
        operate(screens.shelf.getActivity(), button);
    }

    private static void operate(FragmentActivity screen, int button) throws Exception {
        ShelfScreens.layout(screen);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SingleBookshelfOperateDialog");
        ShelfScreens.capture(screen, sheet.getDialog().getWindow().getDecorView(), "sheet");
        StandInRun.tap(sheet.getDialog().findViewById(button));
    }

    /** The name dialog's field cleared by its clear button, filled in and confirmed. */
    private static void name(FragmentActivity screen, String name) throws Exception {
        ShelfScreens.layout(screen);
        DialogFragment naming = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("InputDialog");
        EditText field = (EditText) naming.getDialog().findViewById(R.id.groupNameEt);
        ShelfScreens.capture(screen, naming.getDialog().getWindow().getDecorView(), "name-dialog");
        StandInRun.tap(naming.getDialog().findViewById(R.id.iv_clear));
        assertEquals("", field.getText().toString());
        field.setText(name);
        StandInRun.tap(naming.getDialog().findViewById(R.id.bt_left));
        ShelfScreens.layout(screen);
    }

    /** The share panel's "more" entry hands the book's words to the system's chooser. */
    private static void share(FragmentActivity screen, String title) {
        ShelfScreens.layout(screen);
        DialogFragment panel = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        StandInRun.tap(panel.getDialog().findViewById(R.id.iv_share_more));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(title));
    }

    /** The list's row of the book, as the screen lays it out. */
    private static View row(Activity screen, AdapterView<?> list, String title) {
        ShelfScreens.layout(screen);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((ShelfBook) list.getItemAtPosition(i)).getBook().getTitle())) {
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    private Activity next() throws Exception {
        return ShelfScreens.next(screens.shelf.getActivity()).get();
    }

    private static ShelfBook book(String title) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), "sea"), title + ".txt");
        return BookshelfManager.findBookByFile("local", file.getAbsolutePath());
    }

    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 400; i++) {
                out.write(("Line " + i + " of " + file.getName() + ", the sea at dawn.\n").getBytes("UTF-8"));
            }
        }
    }
}
