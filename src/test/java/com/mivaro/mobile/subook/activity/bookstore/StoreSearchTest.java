package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.bookstore.search.BookStoreSearchActivity;
import com.mivaro.mobile.subook.activity.bookstore.search.SearchResultListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.Catalogue;

/**
 * The store's native search, reached from the search of the user's favourites: hot words and the
 * most downloaded books, another set of hot words, a hot word's results, and a result's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreSearchTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void hotWordListsItsBooksAndAResultOpensItsDetail() throws Exception {
        ActivityController<MainActivity> controller = StandInRun.launch();
        SignIn.signIn(controller);
        MainActivity main = controller.get();
        StandInRun.tap(SignIn.personalCentre(main).getView().findViewById(R.id.ll_collect));
        Activity favourites = StandInRun.next(main).get();
        StandInRun.layout(favourites);
        StandInRun.tap(favourites.findViewById(R.id.fragment_secondary_title_right_icon));
        Activity favouritesSearch = StandInRun.next(favourites).get();
        StandInRun.layout(favouritesSearch);
        StandInRun.tap(favouritesSearch.findViewById(R.id.tv_goto_bookstore_search));
        BookStoreSearchActivity search = (BookStoreSearchActivity) StandInRun.next(favouritesSearch).get();
        StandInRun.waitFor("the hot words", () -> !search.getHotSearchList().isEmpty());
        StandInRun.layout(search);
        String texts = StandInRun.capture(search, "BookStoreSearchActivity");
        for (Catalogue.Book book : server.catalogue.books()) {
            assertTrue(book.title + " not in" + texts, texts.contains(book.title));
        }
        StandInRun.tap(search.findViewById(R.id.fragment_bookstore_hot_words_change_btn));
        StandInRun.waitForCall("mobile/bookstore4/search/getHotsword.go");

        Catalogue.Book book = server.catalogue.book(10003);
        StandInRun.layout(search);
        StandInRun.tap(text(search.findViewById(R.id.fragment_bookstore_hot_words_layout), book.title));
        SearchResultListActivity results = Robolectric.buildActivity(SearchResultListActivity.class,
                StoreBrowser.opened(search, SearchResultListActivity.class)).setup().get();
        ListView list = (ListView) results.findViewById(R.id.activity_search_result_list);
        StandInRun.waitFor("the results", () -> list.getCount() - list.getFooterViewsCount() > 0);
        assertTrue(StandInRun.capture(results, "SearchResultListActivity").contains(book.author));
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
        StandInRun.tap(list.getChildAt(0));
        assertEquals(String.valueOf(book.bookId), StoreBrowser.opened(results, BookDetailActivity.class).getStringExtra("bookId"));
        assertEquals(Integer.valueOf(1), server.store.searches.get(book.title));
    }

    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
