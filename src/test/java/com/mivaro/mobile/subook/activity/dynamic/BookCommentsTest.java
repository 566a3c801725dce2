package com.mivaro.mobile.subook.activity.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.BookCommentActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.CommentsArea;
import standin.PassportArea;

/**
 * Book comments against the stand-in, from the app's start: the critics tab of the dynamic feed lists
 * the shelf's book, its comment list opens, the user writes a rated comment (the mission it completes
 * is reported), the new comment shows in the book's lists, and a praise counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookCommentsTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void userWritesACommentThatShowsInTheBooksListsAndPraisesIt() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        SNApplication app = (SNApplication) RuntimeEnvironment.getApplication();
        // the guest puts the store's book on the shelf, as the store's "add to shelf" does; the login keeps it
        assertTrue(((BookshelfManager) app.getManager("bookshelf")).addBook(Social.shelfBook(server, "0", 10001), true));
        PassportArea.Account user = SignIn.signIn(main);

        Activity feed = Social.open(main.get(), SignIn.personalCentre(main.get()).getView().findViewById(R.id.rl_dynamic));
        // the reviews tab, tapped: the pager scrolls to its page
        Social.layout(feed);
        StandInRun.tap(feed.findViewById(R.id.ll_bookcritics));
        ListView books = (ListView) feed.findViewById(R.id.dynamic_bookcritics_lv);
        StandInRun.waitFor("the critics zone", () -> books.getAdapter().getCount() == 1);
        String texts = StandInRun.capture(feed, "dynamic-critics");
        assertTrue(texts, texts.contains("The River Town"));

        Social.layout(feed);
        StandInRun.tap(books.getChildAt(0));
        ActivityController<? extends Activity> critics = StandInRun.next(feed);
        ListView comments = (ListView) critics.get().findViewById(R.id.dynamic_bookcritics_detail_lv);
        StandInRun.waitForCall("mobile/book/find-comments.go");
        Social.layout(critics.get());
        StandInRun.tap(critics.get().findViewById(R.id.bookcomment_btn));
        ActivityController<? extends Activity> write = StandInRun.next(critics.get());
        BookCommentActivity writing = (BookCommentActivity) write.get();
        String empty = writing.getString(R.string.comment_empty_hint);
        assertTrue(StandInRun.capture(writing, "book-comments-empty").contains(empty));
        ((RatingBar) writing.findViewById(R.id.rate)).setRating(4);
        ((EditText) writing.findViewById(R.id.edittext_comment)).setText("A quiet, lovely book about the river.");
        Social.layout(writing);
        StandInRun.tap(writing.findViewById(R.id.btn_save));

        StandInRun.waitFor("the comment in the book's list",
                () -> ((ListView) writing.findViewById(R.id.listView_comment)).getAdapter().getCount() == 1);
        CommentsArea.Comment comment = server.comments.byBook(10001).get(0);
        assertEquals(user.userId, comment.author.userId);
        assertEquals(4, comment.stars);
        assertEquals("A quiet, lovely book about the river.", comment.content);
        StandInRun.waitFor("the mission's message", () -> "Mission complete: +5 experience".equals(ShadowToast.getTextOfLatestToast()));
        texts = StandInRun.capture(writing, "book-comments");
        assertTrue(texts, texts.contains("A quiet, lovely book about the river.") && !texts.contains(empty));

        // a praise from the list
        Social.layout(writing);
        ListView list = (ListView) writing.findViewById(R.id.listView_comment);
        StandInRun.tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_comment_praise));
        StandInRun.waitFor("the praise", () -> comment.praisers.contains(user.userId));
        StandInRun.waitFor("the praise shown", () -> StandInRun.texts(list).contains(" | 1"));
        // a long press on the comment's text marks it for the copy popup; a touch on the comment panel (not on its stars) closes it
        Social.layout(writing);
        View text = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_comment_content);
        StandInRun.longPress(text);
        assertEquals(Color.BLACK, ((ColorDrawable) text.getBackground()).getColor());
        StandInRun.tap(writing.findViewById(R.id.rl_comment));
        assertEquals(0, ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(4, (int) ((RatingBar) writing.findViewById(R.id.rate)).getRating());

        // back on the book's critics, reloaded for the new comment
        writing.finish();
        shadowOf(critics.get()).receiveResult(write.getIntent(), shadowOf(writing).getResultCode(), null);
        StandInRun.waitFor("the critics list reloaded", () -> comments.getAdapter().getCount()
                == comments.getHeaderViewsCount() + comments.getFooterViewsCount() + 1);
        texts = StandInRun.capture(critics.get(), "dynamic-critics-book");
        assertTrue(texts, texts.contains("A quiet, lovely book about the river."));
    }
}
