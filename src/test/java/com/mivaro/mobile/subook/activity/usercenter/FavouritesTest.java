package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.dynamic.Social;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.PassportArea;

/** The user's favourites from the stand-in, and one taken off the list there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void favouritesListedAndOneCancelled() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        // the store's detail page: two books made favourites
        server.social.favour(user, 10001);
        server.social.favour(user, 10003);

        CollectActivity favourites = (CollectActivity) StandInRun.open(main.get(),
                SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_collect));
        StandInRun.waitFor("the favourites", () -> Social.shows(favourites, "The River Town")
                && Social.shows(favourites, "Garden of Hours"));
        StandInRun.capture(favourites, "user-favourites");
        ListView list = (ListView) favourites.findViewById(R.id.listview);
        // the newest first: the garden, then the river
        StandInRun.layout(favourites);
        StandInRun.tap(list.getChildAt(1).findViewById(R.id.btn_collectbook));
        StandInRun.waitFor("the favourite cancelled", () -> server.social.favourites.get(user.userId).size() == 1
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
        assertEquals("10003", server.social.favourites.get(user.userId).get(0).get("bookId"));
        assertTrue(Social.shows(favourites, "Garden of Hours"));
    }
}
