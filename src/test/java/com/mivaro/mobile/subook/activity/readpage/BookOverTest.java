package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.activity.bookstore.StoreBrowser;
import com.mivaro.mobile.subook.api.EnvConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.CommentsArea;
import standin.PassportArea;

/**
 * A downloaded book read past its last page opens the book-finished screen: books like it from the
 * stand-in (getSimilarRecommendList.go), a rating posted as the book's comment when the screen
 * stops (comment/create.go), the comment, share and store buttons, and back to the book's end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class BookOverTest {

    private static final long BOOK = 10001;

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInRun.server();
    }

    @Test
    public void readingPastTheLastPageOpensTheBookFinishedScreen() throws Exception {
        AppServer server = StandInRun.server();
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        StoreBrowser.buy(user, BOOK);
        StoreBrowser.download(main.get(), BOOK);
        String title = server.catalogue.book(BOOK).title;
        ActivityController<BookOverActivity> over = turnToTheEnd(StoreBrowser.readFromShelf(main, title, true), 20);
        BookOverActivity screen = over.get();

        // books like it: the serial of the same category, which the user has not on the shelf
        ListView similar = (ListView) screen.findViewById(R.id.lv_bookshelf);
        StandInRun.waitFor("the books like it", () -> similar.getAdapter() != null);
        String texts = StandInRun.capture(screen, "book-over");
        assertTrue(texts, texts.contains("The Long Road West"));
        StandInRun.tap(((ViewGroup) similar.getChildAt(0)).getChildAt(0));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookDetailWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(EnvConfig.bookDetailUrl("10004"), detail.getStringExtra("url"));

        ReaderWalk.tap(screen, R.id.shareBt);
        assertNotNull("no share panel", screen.getSupportFragmentManager().findFragmentByTag("ShareDialog"));
        // the user closes it with Back
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ShareDialog")).getDialog().onBackPressed();

        // a rating of four stars; the comment button opens the book's comments, and the rating, posted as the
        // screen stops, is the user's comment there
        ((RatingBar) screen.findViewById(R.id.rate)).setRating(4);
        assertEquals(screen.getString(R.string.msg_rate_level_4), ((TextView) screen.findViewById(R.id.rateMsgTv)).getText().toString());
        ReaderWalk.tap(screen, R.id.commetBt);
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(BOOK, comments.getLongExtra("book", 0));
        OnlineReadTest.leave(over);
        StandInRun.waitFor("the rating's comment", () -> !server.comments.byBook(BOOK).isEmpty());
        CommentsArea.Comment comment = server.comments.byBook(BOOK).get(0);
        assertEquals(user.userId, comment.author.userId);
        assertEquals(4, comment.stars);
        assertEquals(screen.getString(R.string.msg_rate_level_4), comment.content);

        // opened again from the shelf, the book is at its end; back from the finished screen is the reader
        // there again, and from there the store button shows the main screen's store tab
        over = turnToTheEnd(StoreBrowser.readFromShelf(main, title, true), 1);
        over.get().onBackPressed();
        Intent back = shadowOf(over.get()).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("from_book_over", false));
        over = turnToTheEnd(back, 1);
        ReaderWalk.tap(over.get(), R.id.gotoBookStoreBt);
        main.pause().newIntent(shadowOf(over.get()).getNextStartedActivity()).resume();
        assertEquals(1, ((TabHost) main.get().findViewById(R.id.tabhost)).getCurrentTab());
    }

    /** Opens the reader with the intent and turns its pages, at most that many, until it opens the book-finished screen. */
    private static ActivityController<BookOverActivity> turnToTheEnd(Intent read, int turns) throws Exception {
        PageActivity page = ReaderPage.open(read).get();
        ReaderWalk.settle();
        for (int i = 0; i < turns; i++) {
            OnlineReadTest.tap(page, 470, 780);
            for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && BookOverActivity.class.getName().equals(next.getComponent().getClassName())) {
                    assertTrue(page.isFinishing());
                    return Robolectric.buildActivity(BookOverActivity.class, next).setup();
                }
            }
        }
        throw new AssertionError("no book-finished screen: " + ReaderPage.text(page));
    }
}
