package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.bookshelf.ShelfScreens;
import com.mivaro.mobile.subook.activity.usercenter.BookExcerptActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.SettingActivity;
import com.mivaro.mobile.subook.activity.usercenter.SingleBookExcerptActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.model.ShelfBook;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.PassportArea;
import standin.SyncArea;

/**
 * A user's shelf, reading position and bookmarks reach the stand-in and come back on a second
 * device: the guest's shelf is uploaded at the login, the serial's position is saved as it is
 * left, its bookmark as it is made, a deleted book is deleted there too; then the same user, on a
 * device with no data of its own, gets the shelf, the position and the marks, with an excerpt made
 * on another device, and finds that excerpt in the user centre's excerpt lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ShelfAndMarksSyncTest {

    private static final long RIVER_TOWN = 10001;

    @BeforeClass
    public static void server() throws Exception {
        StandInRun.server();
    }

    @Test
    public void shelfPositionAndMarksComeBackOnASecondDevice() throws Exception {
        AppServer server = StandInRun.server();
        ActivityController<MainActivity> main = StandInRun.launch();
        ShelfScreens shelf = new ShelfScreens(main);

        // a guest adds a book from its store page; the login uploads it (batch-update.go)
        addToShelf(main.get(), RIVER_TOWN);
        PassportArea.Account me = SignIn.signIn(main);
        StandInRun.waitFor("the shelf upload", () -> server.shelf.record(me.userId, RIVER_TOWN) != null);

        // the serial added and read: a page on, a bookmark, then left
        Activity detail = addToShelf(main.get(), OnlineReadTest.SERIAL);
        OnlineReadTest.followLink(detail, (WebView) detail.findViewById(R.id.activity_inner_link_webview), "snbooktrialread");
        ActivityController<PageActivity> reader = Robolectric.buildActivity(PageActivity.class,
                shadowOf(detail).getNextStartedActivity()).create().start().postCreate(null).resume().visible();
        PageActivity page = reader.get();
        OnlineReadTest.waitForText(page, "Chapter 1, paragraph 1");
        OnlineReadTest.tap(page, 470, 780);
        OnlineReadTest.tap(page, 240, 400);
        ReaderWalk.tap(page, R.id.btn_mark);
        ReaderWalk.settle();
        StandInRun.waitFor("the bookmark", () -> marks(server, me, SyncArea.MARK).size() == 1);
        // an excerpt made on the user's other device (a long press selects no text here: DigestsTest)
        String excerpt = DigestsTest.excerptFromElsewhere(page, me, 3, 12);
        long position = page.pageReader.getCurrentOffset();
        OnlineReadTest.leave(reader);
        StandInRun.waitFor("the reading position (auto-bookmark/save.go)", () -> {
            Map<String, Object> record = server.shelf.record(me.userId, OnlineReadTest.SERIAL);
            return record != null && position == packed(record);
        });
        assertTrue(position > 0);

        // the first book deleted from the shelf (del-record.go)
        shelf.back();
        Activity manager = shelf.longPress(shelf.book("The River Town")).get();
        ReaderWalk.tap(manager, R.id.btn_attach_middle);
        StandInRun.tap(((DialogFragment) ((android.support.v4.app.FragmentActivity) manager).getSupportFragmentManager()
                .findFragmentByTag("DeleteBookshelfDialog")).getDialog().findViewById(R.id.dialog_bt_left));
        StandInRun.waitFor("the delete", () -> server.shelf.record(me.userId, RIVER_TOWN) == null);
        shelf.back();

        // a second device: the app with no data of its own, another device id; the same user logs in
        LoginActivity login = switchAccount(main.get());
        SQLiteDatabase db = BookshelfDao.getInstance().db;
        List<String> tables = new ArrayList<>();
        try (Cursor names = db.rawQuery("select name from sqlite_master where type='table' and name not like 'android%' and name not like 'sqlite%'", null)) {
            while (names.moveToNext()) {
                tables.add(names.getString(0));
            }
        }
        for (String table : tables) {
            db.delete(table, null, null);
        }
        Settings.Secure.putString(login.getContentResolver(), Settings.Secure.ANDROID_ID, "f0e1d2c3b4a59687");
        ((EditText) login.findViewById(R.id.et_user_name)).setText(me.phone);
        ((EditText) login.findViewById(R.id.et_user_password)).setText(SignIn.PASSWORD);
        ReaderWalk.tap(login, R.id.bt_login);
        StandInRun.waitFor("the login", login::isFinishing);
        StandInRun.waitFor("the shelf from the stand-in (check-update.go)",
                () -> BookshelfManager.findBookById(me.userId, OnlineReadTest.SERIAL) != null);
        ShelfBook serial = BookshelfManager.findBookById(me.userId, OnlineReadTest.SERIAL);
        assertEquals(position, serial.getReadPos());
        assertNull(BookshelfManager.findBookById(me.userId, RIVER_TOWN));

        // opening it brings its bookmark and excerpt (find-manual-bookmarks.go, find-excerpts.go)
        shelf.back();
        Intent open = shelf.open("The Long Road West");
        ActivityController<PageActivity> again = Robolectric.buildActivity(PageActivity.class, open).create().start().postCreate(null).resume().visible();
        OnlineReadTest.waitForText(again.get(), "Chapter 1");
        StandInRun.waitFor("the marks from the stand-in", () -> local(me, MarkType.MARK) == 1 && local(me, MarkType.DIGEST) == 1);
        assertEquals(excerpt, BookmarkSyncManager.loadBookmarks(me.userId, OnlineReadTest.SERIAL, MarkType.DIGEST.code,
                serial.getFileType()).get(0).getContent());

        // and in the user's excerpt lists: the books (my-excerpts-books.go), then the book's (v4-my-excerpts.go)
        OnlineReadTest.leave(again);
        StandInRun.tap(SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_book_excerpt));
        BookExcerptActivity books = SignIn.start(main.get(), BookExcerptActivity.class);
        ListView list = (ListView) books.findViewById(R.id.listview);
        StandInRun.waitFor("the books with excerpts", () -> {
            StandInRun.layout(books);
            return StandInRun.texts(list).contains("The Long Road West");
        });
        StandInRun.tap(list.getChildAt(0));
        Activity one = SignIn.start(books, SingleBookExcerptActivity.class);
        StandInRun.waitFor("the book's excerpts", () -> {
            StandInRun.layout(one);
            return (StandInRun.texts(one.getWindow().getDecorView()) + " |").contains(" | " + excerpt + " |");
        });
        StandInRun.capture(one, "excerpts-of-a-book");
    }

    /** From the cover flow, the book's store page and its "add to shelf" link; returns the page. */
    private static Activity addToShelf(MainActivity main, long bookId) throws Exception {
        Activity detail = OnlineReadTest.storePage(main, bookId);
        OnlineReadTest.followLink(detail, (WebView) detail.findViewById(R.id.activity_inner_link_webview), "snbookaddshelf");
        return detail;
    }

    /** Settings' "switch account": the user logged out, the login screen. */
    private static LoginActivity switchAccount(MainActivity main) throws Exception {
        StandInRun.tap(SignIn.personalCentre(main).getView().findViewById(R.id.rl_setting));
        Activity settings = StandInRun.next(main).get();
        assertEquals(SettingActivity.class, settings.getClass());
        ReaderWalk.tap(settings, R.id.switch_account);
        return SignIn.start(settings, LoginActivity.class);
    }

    private static List<Map<String, Object>> marks(AppServer server, PassportArea.Account me, String kind) {
        return server.sync.items(kind, me.userId, OnlineReadTest.SERIAL);
    }

    private static long packed(Map<String, Object> record) {
        return PositionCodec.pack3(((Number) record.get("paraNo")).intValue(), ((Number) record.get("autoMarkSlice")).intValue(),
                ((Number) record.get("sliceOffset")).intValue());
    }

    private static int local(PassportArea.Account me, MarkType type) {
        return BookmarkSyncManager.loadBookmarks(me.userId, OnlineReadTest.SERIAL, type.code, 1).size();
    }
}
