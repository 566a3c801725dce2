package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.dynamic.BookCommentDetailActivity;
import com.mivaro.mobile.subook.activity.dynamic.Social;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.PassportArea;

/**
 * The message centre against the stand-in: a friend's reply to and praise of the user's comment
 * under "contact me" (marked new on the personal centre; the reply opens the comment), and the
 * store's public notice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCentreTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void repliesPraisesAndNoticesShowAndTheReplyOpensTheComment() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        PassportArea.Account friend = server.passport.create("13700000003", "secret123");
        friend.nickName = "Mei";
        Social.call(server, "mobile/comment/create.go", user.userId, "bookId", "10001", "title", "River",
                "stars", "4", "content", "A quiet book.");
        String commentId = String.valueOf(server.comments.byUser(user.userId).get(0).commentId);
        Social.call(server, "mobile/comment/replyComment.go", friend.userId, "bookId", "10001", "commentId", commentId,
                "content", "Quiet and deep.");
        Social.call(server, "mobile/comment/praiseComment.go", friend.userId, "bookId", "10001", "commentId", commentId);
        server.social.notice("New books", "New books arrive every week.");

        // back on the personal centre tab, which refreshes it: the new-message mark
        SignIn.tab(main.get(), 0);
        View tab = SignIn.personalCentre(main.get()).getView();
        StandInRun.waitFor("the new-message mark", () -> tab.findViewById(R.id.view_new_message).getVisibility() == View.VISIBLE);
        PersonalCenterMessageCenterActivity centre = (PersonalCenterMessageCenterActivity) StandInRun.open(main.get(),
                tab.findViewById(R.id.rl_messagecenter));
        // a new notice opens the centre on the notices: the user taps the mentions' tab
        StandInRun.tap(centre, R.id.ll_call_me);
        StandInRun.waitFor("the contacts", () -> Social.shows(centre, "Quiet and deep."));
        String texts = StandInRun.capture(centre, "user-messages");
        assertTrue(texts, texts.contains("Mei") && texts.contains("A quiet book."));

        // the reply's link, and the praised comment's box, open the comment
        View replied = row(Social.find(centre.getWindow().getDecorView(), R.id.tv_contact_me_content, "Quiet and deep."));
        View praised = row(Social.find(centre.getWindow().getDecorView(), R.id.tv_contact_me_title, "liked your post"));
        for (View view : new View[] {replied.findViewById(R.id.tv_contact_me_reply), praised.findViewById(R.id.ll_dynamic)}) {
            StandInRun.layout(centre);
            StandInRun.tap(view);
            Intent opened = shadowOf(centre).getNextStartedActivity();
            while (opened.getComponent() == null) {
                opened = shadowOf(centre).getNextStartedActivity();
            }
            assertEquals(BookCommentDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(Long.parseLong(commentId), opened.getLongExtra("comment_id", 0));
        }

        StandInRun.tap(centre, R.id.ll_notice);
        StandInRun.waitFor("the notice", () -> Social.shows(centre, "New books arrive every week."));
        StandInRun.capture(centre, "user-notices");
    }

    /** The list's row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
