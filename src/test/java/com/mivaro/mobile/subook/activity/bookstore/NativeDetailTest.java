package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.readpage.ReaderPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.Catalogue;
import standin.PassportArea;

/**
 * The native book detail, opened by a book link of an in-app web page (the "share the app" page)
 * for a signed-in user: the book's detail, labels, similar books and reader comments from the stand-in, and a praise
 * that the stand-in counts; the bought book's Download puts it on the shelf and "Read now" opens it in the reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeDetailTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void bookLinkOfAnInAppPageShowsTheNativeDetailCountsAPraiseAndDownloadsTheBook() throws Exception {
        // signed in, the detail first refreshes the user, then loads the book (BookInfoTask)
        ActivityController<MainActivity> controller = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(controller);
        MainActivity main = controller.get();
        Catalogue.Book book = server.catalogue.book(10002);
        // a paid SUE book: the user buys it whole (the test's own call, the stand-in set paid)
        StoreBrowser.buy(user, book.bookId);
        StandInRun.tap(SignIn.personalCentre(main).getView().findViewById(R.id.rl_share));
        InnerLinkActivity inner = (InnerLinkActivity) StandInRun.next(main).get();
        StoreBrowser.tap(inner.webView, StoreBrowser.link(StoreBrowser.page(inner.webView), "%22" + book.bookId + "%22"));
        Intent open = StoreBrowser.opened(inner, BookDetailActivity.class);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, open).setup().get();
        StandInRun.waitFor("the detail", () -> detail.currentDetail != null && detail.criticList != null);

        String texts = StandInRun.capture(detail, "BookDetailActivity");
        assertTrue(texts, texts.contains(book.title) && texts.contains(book.author) && texts.contains(book.intro));
        for (Catalogue.Book similar : server.store.similar(book)) {
            assertTrue(similar.title + " not in" + texts, texts.contains(similar.title));
        }
        assertTrue(texts, texts.contains(server.store.categories.get(server.store.categoryOf(book.bookId))));
        assertEquals(server.comments.byBook(book.bookId).size(), detail.criticList.size());

        int praises = server.store.praises.getOrDefault(book.bookId, 0);
        StandInRun.tap(detail.findViewById(R.id.bookdetail_praise_layout));
        StandInRun.waitFor("the praise", () -> server.store.praises.getOrDefault(book.bookId, 0) == praises + 1);
        StandInRun.waitFor("the praise shown", () -> detail.praiseText.getText().toString()
                .equals(detail.getString(R.string.bookstore_bookdetails_praise, String.valueOf(praises + 1))));

        // Download: the file comes, the book is on the shelf, and "Read now" opens it in the reader
        TextView button = (TextView) detail.findViewById(R.id.bookdetail_btn_center);
        StandInRun.layout(detail);
        StandInRun.tap(button);
        String readNow = detail.getString(R.string.payment_read_now);
        StandInRun.waitFor("Read now", () -> button.getText().toString().equals(readNow));
        assertTrue(StandInRun.capture(detail, "BookDetailActivity-downloaded").contains(readNow));
        shadowOf(detail).clearNextStartedActivities();
        StandInRun.layout(detail);
        StandInRun.tap(button);
        StandInRun.waitFor("the reader", () -> shadowOf(detail).peekNextStartedActivity() != null);
        String page = ReaderPage.text(ReaderPage.open(StoreBrowser.opened(detail, PageActivity.class)).get());
        assertTrue(page, page.contains("Chapter 1, paragraph 1 of " + book.title));
        assertNotNull(book.title + " not on the shelf", StoreBrowser.shelfItem(controller, book.title));
    }
}
