package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ScrollView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.api.EnvConfig;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.Catalogue;

/** A subject (column) of the store: from its link on a store page to its list of books and a book's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubjectListTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void subjectLinkListsTheSubjectsBooksAndOpensOne() throws Exception {
        MainActivity main = StandInRun.launch().get();
        BookStoreWebHomeViewPagerFragment store = StoreBrowser.storeTab(main);
        String publishing = StoreBrowser.showTab(store, 1);
        StoreBrowser.tap(StoreBrowser.tab(store, 1), StoreBrowser.link(publishing, "snbookgotocolumn"));
        SpecialSubjectActivity subject = (SpecialSubjectActivity) StandInRun.next(main).get();
        StandInRun.waitFor("the subject's books", () -> subject.items != null);

        String texts = StandInRun.capture(subject, "SpecialSubjectActivity");
        assertTrue(texts, texts.contains("Complete stories"));
        for (Catalogue.Book book : server.store.column("1")) {
            assertTrue(book.title + " not in" + texts, texts.contains(book.title));
        }
        // the user scrolls the subject's picture up to its books
        ScrollView scroll = (ScrollView) subject.findViewById(R.id.special_subject_scrollview);
        scroll.smoothScrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandInRun.capture(subject, "SpecialSubjectActivity-books");
        StandInRun.tap(subject.findViewById(R.id.specialsubject_or_onsail_gw1).findViewById(R.id.special_subject_cover));
        assertEquals(EnvConfig.bookDetailUrl(String.valueOf(server.store.column("1").get(0).bookId)),
                StoreBrowser.opened(subject, BookDetailWebActivity.class).getStringExtra("url"));
    }
}
