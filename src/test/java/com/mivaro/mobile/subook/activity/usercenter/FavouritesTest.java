package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.dynamic.Social;
import com.mivaro.mobile.subook.dao.CollectBookDao;
import com.mivaro.mobile.subook.model2.CollectBook;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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

    @Test
    public void anotherPersonsFavouritesLeaveTheUsersOwnOnTheDevice() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        PassportArea.Account fan = server.passport.create("13700000005", "secret123");
        Social.call(server, "mobile/user/addAttention.go", fan.userId, "custNo", user.custNo);
        server.social.favour(user, 10001);
        server.social.favour(fan, 10002);
        // the user's own favourites, which the device keeps for their search
        CollectActivity mine = (CollectActivity) StandInRun.open(main.get(),
                SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_collect));
        StandInRun.waitFor("the favourites", () -> Social.shows(mine, "The River Town"));

        // the fan's page, from the user's fans, and the fan's favourites
        Activity fans = Social.open(main.get(), SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_fans));
        ListView people = (ListView) fans.findViewById(R.id.dropRefreshPaginationListView);
        StandInRun.waitFor("the fan", () -> people.getAdapter().getCount() == people.getHeaderViewsCount() + people.getFooterViewsCount() + 1);
        Social.layout(fans);
        StandInRun.tap(people.getChildAt(1));
        Activity page = StandInRun.next(fans).get();
        Activity theirs = Social.open(page, page.findViewById(R.id.personal_dynamic_collectbook));
        StandInRun.waitFor("the fan's favourites", () -> Social.shows(theirs, "Winter Letters"));

        // the device still holds the user's own favourite, not the fan's
        List<String> kept = new ArrayList<String>();
        for (CollectBook book : CollectBookDao.getInstance().listCollectBooks()) {
            kept.add(book.getBookId());
        }
        assertEquals(List.of("10001"), kept);
    }

    @Test
    public void twoFavouritesCancelledFromTheSearchBeforeTheServerAnswersAreBothTakenOff() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        server.social.favour(user, 10001);
        server.social.favour(user, 10003);
        CollectActivity favourites = (CollectActivity) StandInRun.open(main.get(),
                SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_collect));
        StandInRun.waitFor("the favourites", () -> Social.shows(favourites, "The River Town")
                && Social.shows(favourites, "Garden of Hours"));
        StandInRun.layout(favourites);
        Activity search = StandInRun.open(favourites, favourites.findViewById(R.id.fragment_secondary_title_right_icon));
        ((EditText) search.findViewById(R.id.et_search)).setText("o"); // both titles hold it
        shadowOf(Looper.getMainLooper()).idle();
        StandInRun.layout(search);
        ListView list = (ListView) search.findViewById(R.id.lv_search_result);
        assertEquals(2, list.getCount() - list.getFooterViewsCount());

        // a slow network: the second cancel is tapped before the first one's answer is back
        List<Runnable> requests = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        try {
            StandInRun.tap(list.getChildAt(0).findViewById(R.id.btn_collectbook));
            StandInRun.tap(list.getChildAt(1).findViewById(R.id.btn_collectbook));
        } finally {
            ShadowPausedAsyncTask.reset();
        }
        assertEquals(2, requests.size());
        requests.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
        StandInRun.waitFor("both favourites taken off the list", () -> list.getCount() == list.getFooterViewsCount());
        assertEquals(0, CollectBookDao.getInstance().searchCollectBooks("o").size());
    }
}
