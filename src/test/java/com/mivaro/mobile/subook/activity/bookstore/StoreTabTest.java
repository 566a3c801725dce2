package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.start.SoftwareUpdateService;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.startup.StartupConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import standin.StorePagesArea;

/**
 * The store tab of the main screen against the stand-in: its six web pages, switched by the pages'
 * tab bar, and their links to a book's detail, a subject, the login screen and the shelf; a link to
 * the app store starts the update service only over https.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTabTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInRun.server();
    }

    @Test
    public void storePagesSwitchTabsAndOpenBookSubjectLoginAndShelf() throws Exception {
        ActivityController<MainActivity> controller = StandInRun.launch();
        MainActivity main = controller.get();
        TabHost host = (TabHost) main.findViewById(R.id.tabhost);
        BookStoreWebHomeViewPagerFragment store = StoreBrowser.storeTab(main);
        // each page's tab bar switches the pager to the next tab, which loads its page
        String[] pages = new String[StorePagesArea.TABS.length];
        pages[0] = StoreBrowser.page(StoreBrowser.tab(store, 0));
        for (int i = 1; i < pages.length; i++) {
            StoreBrowser.tap(StoreBrowser.tab(store, i - 1), StoreBrowser.link(pages[i - 1], StorePagesArea.TABS[i]));
            assertEquals(i, store.pager.getCurrentItem());
            pages[i] = StoreBrowser.page(StoreBrowser.tab(store, i));
        }
        StandInRun.capture(main, "store-tab-" + StorePagesArea.TABS.length);

        StoreBrowser.tap(StoreBrowser.tab(store, 0), StoreBrowser.link(pages[0], "snbookgotobook"));
        assertEquals(EnvConfig.bookDetailUrl("10001"),
                StoreBrowser.opened(main, BookDetailWebActivity.class).getStringExtra("url"));

        StoreBrowser.tap(StoreBrowser.tab(store, 1), StoreBrowser.link(pages[1], "snbookgotocolumn"));
        Intent subject = StoreBrowser.opened(main, SpecialSubjectActivity.class);
        assertEquals("1", subject.getStringExtra("columnId"));
        assertEquals("1", subject.getStringExtra("templId"));

        StoreBrowser.tap(StoreBrowser.tab(store, 2), StoreBrowser.link(pages[2], "snbookalert"));
        StoreBrowser.opened(main, LoginActivity.class);

        SignIn.tab(main, 2);
        StoreBrowser.tap(StoreBrowser.tab(store, 2), StoreBrowser.link(pages[2], "snbookbacktoshelf"));
        Intent shelf = StoreBrowser.opened(main, MainActivity.class);
        controller.pause().newIntent(shelf).resume();
        assertEquals(0, host.getCurrentTab());
    }

    @Test
    public void onlyAnHttpsAppStoreLinkStartsTheUpdateService() throws Exception {
        MainActivity main = StandInRun.launch().get();
        BookStoreWebHomeViewPagerFragment store = StoreBrowser.storeTab(main);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();

        // a plain http link to the app store host opens in a web screen like any other link
        StoreBrowser.tap(StoreBrowser.tab(store, 0), "http://appstore.example/subook.apk");
        assertNull(app.getNextStartedService());
        assertEquals("http://appstore.example/subook.apk",
                StoreBrowser.opened(main, BookDetailWebActivity.class).getStringExtra("url"));

        StoreBrowser.tap(StoreBrowser.tab(store, 0), "https://appstore.example/subook.apk");
        Intent update = app.getNextStartedService();
        assertEquals(SoftwareUpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals("https://appstore.example/subook.apk",
                ((StartupConfig) update.getSerializableExtra(StartupConfig.class.getSimpleName())).getDownloadUrl());
    }
}
