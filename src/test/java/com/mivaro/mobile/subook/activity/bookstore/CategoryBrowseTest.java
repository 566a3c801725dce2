package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.api.EnvConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.Catalogue;

/**
 * Category browse, reached from the subscriptions' manager: a category's books, its sibling
 * categories in the grid, another category's books, and a book's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryBrowseTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void categoryListsItsBooksAndItsGridSwitchesToAnother() throws Exception {
        ActivityController<MainActivity> controller = StandInRun.launch();
        SignIn.signIn(controller);
        MainActivity main = controller.get();
        StandInRun.tap(SignIn.personalCentre(main).getView().findViewById(R.id.ll_subscription));
        Activity subscriptions = StandInRun.next(main).get();
        StandInRun.layout(subscriptions);
        StandInRun.tap(subscriptions.findViewById(R.id.fragment_secondary_title_right_icon));
        Activity manager = StandInRun.next(subscriptions).get();
        ListView all = (ListView) manager.findViewById(R.id.mysubscription);
        StandInRun.waitFor("the categories", () -> all.getCount() > 0);
        StandInRun.layout(manager);
        StandInRun.tap(all.getChildAt(0).findViewById(R.id.subscription_title));
        CategoryDetailActivity category = (CategoryDetailActivity) StandInRun.next(manager).get();
        StandInRun.waitFor("the category's books", () -> category.books != null);

        long first = category.categoryId;
        assertEquals(server.store.inCategory(first).size(), category.books.size());
        String texts = StandInRun.capture(category, "CategoryDetailActivity");
        for (Catalogue.Book book : server.store.inCategory(first)) {
            assertTrue(book.title + " not in" + texts, texts.contains(book.title));
        }
        for (long sibling : server.store.parents.keySet()) {
            assertTrue(texts, texts.contains(server.store.categories.get(sibling)));
        }

        // the grid's next category (0 is "all")
        GridView grid = (GridView) category.findViewById(R.id.category);
        StandInRun.tap(grid.getChildAt(2));
        long second = category.currentCategoryId;
        assertTrue(second != first);
        StandInRun.waitFor("the other category's books", () -> category.books != null
                && category.books.get(0).getBookId() == server.store.inCategory(second).get(0).bookId);
        ListView books = (ListView) category.findViewById(R.id.rank_detail_lv);
        StandInRun.layout(category);
        StandInRun.tap(books.getChildAt(0));
        assertEquals(EnvConfig.bookDetailUrl(String.valueOf(server.store.inCategory(second).get(0).bookId)),
                StoreBrowser.opened(category, BookDetailWebActivity.class).getStringExtra("url"));

        // a tap on the list's footer opens nothing
        StandInRun.tap(category.footerView);
        Intent opened = shadowOf(category).getNextStartedActivity();
        while (opened != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(opened.getAction())) {
            opened = shadowOf(category).getNextStartedActivity();
        }
        assertNull("the footer opened " + opened, opened);
    }
}
