package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.dynamic.Social;

import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.PassportArea;

/**
 * Subscriptions against the stand-in: from the empty list of the user's own to the manager, where
 * two categories are subscribed and one cancelled; back on the list, the one left with its books.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionsTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void categoriesSubscribedAndCancelledInTheManagerShowInTheList() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        MySubscriptionActivity mine = (MySubscriptionActivity) StandInRun.open(main.get(),
                SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_subscription));
        StandInRun.waitForCall("mobile/subscription/my-subs.go");
        StandInRun.waitFor("the empty list's hint", () -> Social.shows(mine, mine.getString(R.string.user_mysubscription_empty)));
        StandInRun.capture(mine, "user-subscriptions-empty");

        StandInRun.tap(mine, R.id.fragment_secondary_title_right_icon);
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> opened = StandInRun.next(mine);
        SubscriptionManagerActivity manager = (SubscriptionManagerActivity) opened.get();
        StandInRun.waitFor("the categories", () -> manager.subscriptionAdapter.getCount() == 3);
        Social.layout(manager);
        StandInRun.tap(manager.subscriptionList.getChildAt(0).findViewById(R.id.subscription_operate));
        Social.layout(manager);
        StandInRun.tap(manager.subscriptionList.getChildAt(2).findViewById(R.id.subscription_operate));
        Set<Integer> subscribed = server.social.subscriptions.get(user.userId);
        StandInRun.waitFor("two subscriptions", () -> subscribed != null && subscribed.size() == 2);
        StandInRun.waitFor("the third marked", () -> manager.subscription.getSubList().get(2).getSubscribed() == 1);
        Social.layout(manager);
        StandInRun.tap(manager.subscriptionList.getChildAt(2).findViewById(R.id.subscription_operate));
        StandInRun.waitFor("one cancelled", () -> subscribed.size() == 1);
        assertEquals(Set.of(101), subscribed);
        StandInRun.capture(manager, "user-subscription-manager");

        manager.finish();
        shadowOf(mine).receiveResult(opened.getIntent(), 0, null);
        StandInRun.waitFor("the list", () -> Social.shows(mine, "Journeys"));
        String texts = StandInRun.capture(mine, "user-subscriptions");
        assertTrue(texts, texts.contains("The River Town") && !texts.contains("Gardens"));
    }
}
