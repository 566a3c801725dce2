package com.mivaro.mobile.subook.activity.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterAccountActivity;
import com.mivaro.mobile.subook.activity.usercenter.SubscriptionManagerActivity;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.PassportArea;

/**
 * A person's page against the stand-in, from the app's start: a new fan in the user's fans list,
 * the fan's page (profile, timeline, favourites, reviews, subscriptions), followed and unfollowed
 * from there, and the follows and fans lists, the user's own and the other's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonPageTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    /** The people list of a follows or fans screen, once loaded with that many people. */
    private static String people(Activity screen, int count) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.dropRefreshPaginationListView);
        StandInRun.waitFor("the list of " + count, () -> list.getAdapter().getCount()
                == list.getHeaderViewsCount() + list.getFooterViewsCount() + count);
        Social.layout(screen);
        return StandInRun.texts(list);
    }

    @Test
    public void fanIsFollowedBackAndUnfollowedFromTheirPageWhoseListsOpen() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        PassportArea.Account fan = server.passport.create("13700000002", "secret123");
        fan.nickName = "Mei";
        fan.motto = "Reading by the river";
        PassportArea.Account other = server.passport.create("13700000004", "secret123");
        other.nickName = "Lan";
        // the fan's device: the follows, a comment, a subscription; the store's page: a favourite
        Social.call(server, "mobile/user/addAttention.go", fan.userId, "custNo", user.custNo);
        Social.call(server, "mobile/user/addAttention.go", fan.userId, "custNo", other.custNo);
        Social.call(server, "mobile/comment/create.go", fan.userId, "bookId", "10001", "title", "The ferry",
                "stars", "5", "content", "The ferry chapter is the best.");
        Social.call(server, "mobile/subscription/add-sub.go", fan.userId, "code", "102");
        server.social.favour(fan, 10002);

        // the user's fans: the fan, not followed back
        Activity fans = Social.open(main.get(), SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_fans));
        String texts = people(fans, 1);
        assertTrue(texts, texts.contains("Mei | Reading by the river | " + fans.getString(R.string.attention)));
        ListView list = (ListView) fans.findViewById(R.id.dropRefreshPaginationListView);
        StandInRun.tap(list.getChildAt(1));
        DynamicPersonActivity page = (DynamicPersonActivity) StandInRun.next(fans).get();
        StandInRun.waitFor("the profile", () -> "Mei".equals(page.nickname.getText().toString()));
        StandInRun.waitFor("the timeline", () -> page.adapter.getCount() == 2);
        texts = StandInRun.capture(page, "dynamic-person");
        assertTrue(texts, texts.contains("Reading by the river") && texts.contains("Letters"));
        assertEquals("The ferry chapter is the best.", page.adapter.getItem(1).getContent());
        assertEquals(page.getString(R.string.dynamic_attention_oper), page.attentionButton.getText().toString());

        // the subscription's link on the fan's timeline opens the user's own subscriptions to manage
        Social.layout(page);
        StandInRun.tap(Social.find(page.findViewById(R.id.personal_dynamic_lv), R.id.dynamic_subscribe, "Letters")
                .findViewById(R.id.dynamic_subscribe_operation));
        assertTrue(StandInRun.next(page).get() instanceof SubscriptionManagerActivity);

        // followed back, then the fan's own lists show the user
        Social.layout(page);
        StandInRun.tap(page.attentionButton);
        StandInRun.waitFor("the follow", () -> !page.isAttention);
        assertTrue(server.social.follows.get(user.userId).contains(fan.userId));
        assertEquals(page.getString(R.string.dynamic_cancel_attention_oper), page.attentionButton.getText().toString());
        texts = people(Social.open(page, page.fansNum), 1);
        assertTrue(texts, texts.contains(user.nickName));
        Activity follows = Social.open(page, page.findViewById(R.id.personal_dynamic_attention));
        texts = people(follows, 2);
        assertTrue(texts, texts.contains(user.nickName) && texts.contains("Lan | " + fans.getString(R.string.attention)));
        // the one the fan follows and the user does not, followed from the fan's list
        ListView followed = (ListView) follows.findViewById(R.id.dropRefreshPaginationListView);
        StandInRun.tap(((View) Social.find(followed, R.id.tv_attention_nickname, "Lan").getParent()).findViewById(R.id.ll_attention_operate));
        StandInRun.waitFor("the follow from the list", () -> server.social.follows.get(user.userId).contains(other.userId));
        StandInRun.waitFor("the follow shown", () -> Social.shows(follows, "Lan | " + fans.getString(R.string.attention_success)));
        StandInRun.capture(follows, "dynamic-person-follows");
        // the user's own lists: the fan, now followed
        texts = people(Social.open(main.get(), SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_attention)), 2);
        assertTrue(texts, texts.contains("Mei | Reading by the river | " + fans.getString(R.string.attention_success)));
        texts = people(Social.open(main.get(), SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_fans)), 1);
        assertTrue(texts, texts.contains("Mei | Reading by the river | " + fans.getString(R.string.attention_success)));

        // the fan's favourites, reviews and subscriptions
        Activity favourites = Social.open(page, page.collectBook);
        StandInRun.waitFor("the favourites", () -> Social.shows(favourites, "Winter Letters"));
        Activity reviews = Social.open(page, page.bookReview);
        StandInRun.waitFor("the reviews", () -> Social.shows(reviews, "The ferry chapter is the best."));
        Activity subscriptions = Social.open(page, page.subscription);
        StandInRun.waitFor("the subscriptions", () -> Social.shows(subscriptions, "Letters"));
        assertTrue(server.asked().containsAll(java.util.List.of("mobile/member/other-all-favorities",
                "mobile/member/ta-find-comments.go", "mobile/subscription/user-subs.go")));

        // unfollowed
        Social.layout(page);
        StandInRun.tap(page.attentionButton);
        StandInRun.waitFor("the unfollow", () -> page.isAttention);
        assertFalse(server.social.follows.get(user.userId).contains(fan.userId));

        // the user's own page, from the personal centre's portrait: level and experience; its portrait opens the account
        DynamicPersonActivity mine = (DynamicPersonActivity) Social.open(main.get(),
                SignIn.personalCentre(main.get()).getView().findViewById(R.id.iv_header));
        StandInRun.waitFor("the experience", () -> mine.expDetail.getText().length() > 0);
        texts = StandInRun.capture(mine, "dynamic-person-mine");
        assertTrue(texts, texts.contains(mine.getString(R.string.dynamic_exp_label)));
        assertTrue(Social.open(mine, mine.headerPic) instanceof PersonalCenterAccountActivity);
    }

    @Test
    public void fansListDraggedDownAwayFromItsTopStartsNoRefresh() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        for (int i = 10; i < 22; i++) {
            Social.call(server, "mobile/user/addAttention.go", server.passport.create("137000001" + i, "secret123").userId,
                    "custNo", user.custNo);
        }
        Activity fans = Social.open(main.get(), SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_fans));
        people(fans, 12);
        ListView list = (ListView) fans.findViewById(R.id.dropRefreshPaginationListView);
        drag(list, 380, 50); // up the list, away from its top
        assertTrue(list.getFirstVisiblePosition() > 0);
        int loads = Collections.frequency(server.asked(), "mobile/user/myFan.go");
        drag(list, 560, 790); // back down, less far than the way up
        assertEquals(loads, Collections.frequency(server.asked(), "mobile/user/myFan.go"));
    }

    /** The user's finger drawn down the list, from one height of its window to another, in steps. */
    private static void drag(ListView list, int fromY, int toY) {
        View window = list.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 240, fromY + (toY - fromY) * i / 10f, 0));
        }
        // held still before it is lifted, so the list does not fling on
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, 240, toY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 710, MotionEvent.ACTION_UP, 240, toY, 0));
        StandInRun.layout((Activity) list.getContext());
    }
}
