package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.ShelfSyncTest;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.BookMarkDao;
import com.mivaro.mobile.subook.dao.ChapterOrderDao;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.BookAttachment;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.model.SyncType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.PassportArea;

/**
 * A new user's registration and password login against the stand-in passport, from the app's
 * start: the guest's shelf book, bookmark, shelf category and chapter order move to the user, and
 * the personal centre shows the user's name, experience and points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginSwitchTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void registeredUserLogsInWithTheGuestsRowsAndSeesTheirNameAndPoints() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        SNApplication app = (SNApplication) RuntimeEnvironment.getApplication();
        UserManager users = (UserManager) app.getManager("user");
        // the guest's data, written through the managers the store and the reader call
        assertTrue(users.isGuest());
        assertTrue(((BookshelfManager) app.getManager("bookshelf")).addBook(ShelfSyncTest.onlineBook("0", 10001L), true));
        Bookmark mark = new Bookmark();
        mark.setUserId("0");
        mark.setBookId(10001L);
        mark.setOnlineId(SyncType.SYNC.code);
        mark.setType(MarkType.MARK.code);
        mark.setBookType(FileType.SU.code);
        mark.setChapterId(2);
        assertTrue(((BookmarkSyncManager) app.getManager("book_mark")).addBookmark(mark));
        assertTrue(users.addCategory("Favourites"));
        BookAttachment order = new BookAttachment();
        order.setId(10001L);
        order.setName("0");
        ChapterOrderDao.getInstance().insertOrder(order);

        PassportArea.Account account = SignIn.signIn(main);

        assertNotNull("the registration made no account", account);
        assertEquals(account.userId, users.getUserId());
        assertTrue(users.isActive());
        assertEquals(account.nickName + " logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(server.asked().contains("mobile/user/getUserInfo.go"));
        assertNull(BookshelfManager.findBookById("0", 10001L));
        assertEquals(ActionFlag.ADD.code, BookshelfManager.findBookById(account.userId, 10001L).getActionFlag());
        assertEquals("Favourites", users.getCategory().getName());
        // the guest's shelf row reaches the user's shelf on the server, the chapter order is sent
        StandInRun.waitFor("the shelf upload", () -> server.shelf.record(account.userId, 10001L) != null);
        StandInRun.waitForCall("mobile/book/bjs.go");
        assertEquals(1, BookMarkDao.getInstance().findMarksByUser(account.userId).size());

        // the personal centre: the user's name and experience
        account.experience = 150;
        account.points = 120;
        // the user's way back to the centre tab, which refreshes it
        SignIn.tab(main.get(), 0);
        Fragment centre = SignIn.personalCentre(main.get());
        StandInRun.waitForCall("mobile/user/getMyExpInfo.go");
        StandInRun.waitFor("the experience shown", () -> ((TextView) centre.getView().findViewById(R.id.tv_exp))
                .getText().toString().contains("150"));
        String texts = StandInRun.capture(main.get(), "user-centre-logged-in");
        assertTrue(texts, texts.contains(account.nickName));
        assertFalse(centre.getView().findViewById(R.id.btn_login).isShown());
        // the account screen: the points
        StandInRun.tap(centre.getView().findViewById(R.id.rl_acount));
        Activity accountScreen = SignIn.start(main.get(), PersonalCenterAccountActivity.class);
        TextView points = (TextView) accountScreen.findViewById(R.id.tv_personal_center_epoint_count);
        StandInRun.waitFor("the points shown", () -> "120".equals(points.getText().toString()));
        StandInRun.capture(accountScreen, "user-account");
    }
}
