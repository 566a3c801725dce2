package com.mivaro.mobile.subook.activity.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterMessageCenterActivity;
import com.mivaro.mobile.subook.comment.Comment;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.CommentsArea;
import standin.PassportArea;

/**
 * The friends' feed of the dynamic screen against the stand-in, from the app's start: the user's
 * own record and those of a followed friend, a praise, the deletion of the user's own record, a
 * friend's comment opened and answered, a shared picture zoomed, and the user's timeline closed to
 * others from the settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicFeedTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    /** The row of the list showing that adapter position, scrolled to the top of the list as the list draws it. */
    static View row(Activity screen, ListView list, int position) {
        int at = position + list.getHeaderViewsCount();
        list.setSelection(at);
        Social.layout(screen);
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    static int position(DynamicFriendFragment friends, String content) {
        for (int i = 0; i < friends.adapter.getCount(); i++) {
            if (content.equals(friends.adapter.getItem(i).getContent()) || content.equals(friends.adapter.getItem(i).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no record of " + content);
    }

    @Test
    public void feedShowsOwnAndFriendsRecordsWhichArePraisedDeletedAnsweredAndZoomed() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        PassportArea.Account friend = server.passport.create("13700000001", "secret123");
        friend.nickName = "Mei";
        // the friend's device: a comment; the friend's timeline also holds a book's picture (the stand-in's table)
        Social.call(server, "mobile/comment/create.go", friend.userId, "bookId", "10001", "title", "The ferry",
                "stars", "5", "content", "The ferry chapter is the best.");
        String picture = server.baseUrl() + "/" + server.catalogue.book(10002).coverPath();
        server.social.record(friend, 12, Map.of("bookId", 10002L, "title", "Winter Letters", "shareImg", picture,
                "detailShareImg", picture.replace("_m.jpg", "_l.jpg")));
        // the user's other device: a comment of the user's own, and the friend followed
        Social.call(server, "mobile/comment/create.go", user.userId, "bookId", "10003", "title", "Slow",
                "stars", "4", "content", "Slow and kind.");
        Social.call(server, "mobile/user/addAttention.go", user.userId, "custNo", friend.custNo);
        // the friend's praise of it: a new message for the user
        Social.call(server, "mobile/comment/praiseComment.go", friend.userId, "bookId", "10003",
                "commentId", String.valueOf(server.comments.byUser(user.userId).get(0).commentId));

        DynamicActivity feed = (DynamicActivity) Social.open(main.get(),
                SignIn.personalCentre(main.get()).getView().findViewById(R.id.rl_dynamic));
        DynamicFriendFragment friends = (DynamicFriendFragment) feed.fragments.get(0);
        StandInRun.waitFor("the friends' feed and the new-message bar", () -> friends.adapter.getCount() == 3
                && friends.listView.getHeaderViewsCount() == 1);
        String texts = StandInRun.capture(feed, "dynamic-friends");
        assertTrue(texts, texts.contains("Slow and kind.") && texts.contains("Mei")
                && texts.contains(feed.getString(R.string.dynamic_new_message)));
        // the new-message bar above the feed opens the message centre and goes
        StandInRun.tap(friends.newMessageView.findViewById(R.id.dyanmic_new_msg));
        assertTrue(StandInRun.next(feed).get() instanceof PersonalCenterMessageCenterActivity);
        assertEquals(0, friends.listView.getHeaderViewsCount());

        // a praise of the friend's comment reaches the friend as a "contact me"
        Comment ferry = friends.adapter.getItem(position(friends, "The ferry chapter is the best."));
        StandInRun.tap(row(feed, friends.listView, position(friends, "The ferry chapter is the best.")).findViewById(R.id.dynamic_praise));
        StandInRun.waitFor("the praise", () -> server.social.contacts.containsKey(friend.userId));
        assertEquals(1, server.social.records.stream().filter(r -> r.get("id").equals(ferry.getId()))
                .findFirst().get().get("praiseCount"));
        assertEquals(3, server.social.contacts.get(friend.userId).get(0).get("conType"));
        // a second tap on the praised record changes neither its count nor says it praised again
        assertEquals(1, ferry.getPraiseCount());
        int toasts = ShadowToast.shownToastCount();
        StandInRun.tap(row(feed, friends.listView, position(friends, "The ferry chapter is the best.")).findViewById(R.id.dynamic_praise));
        assertEquals(1, ferry.getPraiseCount());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // only the user's own record offers the delete, which removes it from the stand-in and the list
        View friendsRow = row(feed, friends.listView, position(friends, "The ferry chapter is the best."));
        assertEquals(View.GONE, friendsRow.findViewById(R.id.dynamic_delete).getVisibility());
        View own = row(feed, friends.listView, position(friends, "Slow and kind."));
        // the stand-in holds its answer (its tables' lock) a while: the tap returns first and the row stays until the answer
        CountDownLatch held = new CountDownLatch(1), answer = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (server.social) {
                held.countDown();
                try { answer.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            }
        }).start();
        held.await();
        StandInRun.tap(own.findViewById(R.id.dynamic_delete));
        assertEquals(3, friends.adapter.getCount());
        answer.countDown();
        StandInRun.waitFor("the record deleted", () -> friends.adapter.getCount() == 2);
        Social.layout(feed);
        assertEquals(feed.getString(R.string.dynamic_delete_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(server.social.records.stream().noneMatch(r -> r.get("userId").equals(user.userId)));

        // the friend's picture, zoomed
        StandInRun.tap(row(feed, friends.listView, position(friends, "Winter Letters")).findViewById(R.id.dynamic_share_image2));
        ZoomViewActivity zoom = (ZoomViewActivity) StandInRun.next(feed).get();
        StandInRun.waitFor("the picture downloaded", () -> server.asked().contains(server.catalogue.book(10002).coverPath().replace("_m.jpg", "_l.jpg")));
        StandInRun.waitFor("the picture drawn", () -> {
            StandInRun.layout(zoom);
            Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            zoom.getWindow().getDecorView().draw(new Canvas(screen));
            int pixel = screen.getPixel(240, 400);
            return Math.abs(Color.red(pixel) - 0x8a) < 16 && Math.abs(Color.green(pixel) - 0x3b) < 16;
        });
        StandInRun.capture(zoom, "dynamic-zoom");
        StandInRun.capture(zoom, "dynamic-zoom");

        // the friend's comment, opened from its reply count, and answered
        StandInRun.tap(row(feed, friends.listView, position(friends, "The ferry chapter is the best.")).findViewById(R.id.dynamic_reply));
        BookCommentDetailActivity detail = (BookCommentDetailActivity) StandInRun.next(feed).get();
        StandInRun.waitFor("the comment", () -> "Mei".equals(detail.nicknameView.getText().toString()));
        Social.layout(detail);
        StandInRun.tap(detail.findViewById(R.id.comment_reply));
        assertTrue(detail.findViewById(R.id.bookcomment_text).isFocused());
        ((EditText) detail.findViewById(R.id.bookcomment_text)).setText("I liked the lanterns more.");
        StandInRun.tap(detail.findViewById(R.id.bookcomment_btn));
        CommentsArea.Comment comment = server.comments.byUser(friend.userId).get(0);
        StandInRun.waitFor("the reply", () -> comment.replies.size() == 1);
        assertEquals("I liked the lanterns more.", comment.replies.get(0).get("evaluationContents"));
        StandInRun.waitFor("the reply shown", () -> StandInRun.texts(detail.detailListView).contains("I liked the lanterns more."));
        Map<String, Object> answered = server.social.contacts.get(friend.userId).get(1);
        assertEquals(2, answered.get("conType"));
        assertEquals("I liked the lanterns more.", answered.get("reContent"));
        texts = StandInRun.capture(detail, "dynamic-comment-detail");
        assertTrue(texts, texts.contains("The ferry chapter is the best."));

        // the settings' switch closes the user's timeline to others: the friend's device no longer gets its records
        Social.call(server, "mobile/comment/create.go", user.userId, "bookId", "10002", "title", "Letters",
                "stars", "4", "content", "Letters across the snow.");
        String seen = Social.call(server, "mobile/user/getOtherTimeline.go", friend.userId, "custNo", user.custNo);
        assertTrue(seen, seen.contains("Letters across the snow."));
        Activity settings = Social.open(main.get(), SignIn.personalCentre(main.get()).getView().findViewById(R.id.rl_setting));
        Social.layout(settings);
        StandInRun.tap(settings.findViewById(R.id.btn_switch_dynamic_permission));
        StandInRun.waitFor("the timeline closed", () -> server.social.closedTimelines.contains(user.userId));
        seen = Social.call(server, "mobile/user/getOtherTimeline.go", friend.userId, "custNo", user.custNo);
        assertFalse(seen, seen.contains("Letters across the snow."));
    }
}
