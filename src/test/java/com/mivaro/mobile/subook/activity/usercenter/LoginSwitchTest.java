package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.start.StartActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.ShelfSyncTest;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.BookMarkDao;
import com.mivaro.mobile.subook.dao.ChapterOrderDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.BookAttachment;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.model.SyncType;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.utils.a.TaskParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A password login from the point where the login screen has the server's answer in hand
 * (message 105, as LoginRunnable posts it): the guest's shelf book, bookmark, shelf category and
 * chapter order move to the user who logged in, and the next start restores that user. The
 * network part of the login needs a server and is not run here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSwitchTest {

    @Test
    public void loginResultMovesTheGuestsRowsToTheUserWhoIsRestoredAtTheNextStart() {
        SNApplication app = (SNApplication) RuntimeEnvironment.getApplication();
        UserManager users = (UserManager) app.getManager("user");
        BookshelfManager shelf = (BookshelfManager) app.getManager("bookshelf");
        // the guest's data, written through the managers the store and the reader call
        assertTrue(shelf.addBook(ShelfSyncTest.onlineBook("0", 501L), true));
        Bookmark mark = new Bookmark();
        mark.setUserId("0");
        mark.setBookId(501L);
        mark.setOnlineId(SyncType.SYNC.code);
        mark.setType(MarkType.MARK.code);
        mark.setBookType(FileType.SU.code);
        mark.setChapterId(2);
        assertTrue(((BookmarkSyncManager) app.getManager("book_mark")).addBookmark(mark));
        assertTrue(users.addCategory("Favourites"));
        BookAttachment order = new BookAttachment();
        order.setId(501L);
        order.setName("0");
        ChapterOrderDao.getInstance().insertOrder(order);

        // the splash sets up the device fingerprint that the login screen asks a token of
        Robolectric.buildActivity(StartActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class)).setup().get();
        // no answer (no network): the guest stays, with its rows
        login.handler.sendMessage(login.handler.obtainMessage(105, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.network_no_response), ShadowToast.getTextOfLatestToast());
        assertTrue(users.isGuest());
        assertNotNull(BookshelfManager.findBookById("0", 501L));

        // what attemptLogin keeps of the typed account, and what BookApi.loginWithPassword
        // makes of the user/getUserInfo.go answer
        login.loginRequest = new TaskParams("reader@mail.example", "secret123", "", "");
        ApiResponse response = new ApiResponse(
                "{\"result\":0,\"msg\":\"\",\"errorCode\":\"\",\"data\":{\"userId\":\"10086\",\"nickName\":\"Reader\"}}");
        response.setPayload(new UserInfo(response.getData()));
        login.handler.sendMessage(login.handler.obtainMessage(105, response));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("10086", users.getUserId());
        assertTrue(users.isActive());
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        assertNull(BookshelfManager.findBookById("0", 501L));
        assertEquals(ActionFlag.ADD.code, BookshelfManager.findBookById("10086", 501L).getActionFlag());
        assertEquals(1, BookMarkDao.getInstance().findMarksByUser("10086").size());
        assertEquals("Favourites", users.getCategory().getName());
        assertEquals(1, ChapterOrderDao.getInstance().listOrders("10086").size());

        // the next start restores the stored user, with the account typed at the login
        UserManager next = new UserManager();
        next.onSessionStart();
        assertEquals("10086", next.getUserId());
        assertEquals("reader@mail.example", next.getCurrentUser().getContact());

        // a later switch away from a real user (the store's user info refresh) moves nothing
        UserInfo other = new UserInfo();
        other.setUserId("20010");
        users.switchUser(other, false);
        assertNotNull(BookshelfManager.findBookById("10086", 501L));
        assertNull(BookshelfManager.findBookById("20010", 501L));
    }
}
