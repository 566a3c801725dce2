package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertTrue;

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

/** The user's own reviews, written on another device, listed from the stand-in with their books. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewsTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void ownReviewsListedWithTheirBooks() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account user = SignIn.signIn(main);
        Social.call(server, "mobile/comment/create.go", user.userId, "bookId", "10002", "title", "Letters",
                "stars", "4", "content", "Every letter is a small journey.");
        Social.call(server, "mobile/comment/create.go", user.userId, "bookId", "10003", "title", "Gardens",
                "stars", "3", "content", "Slow, but kind.");

        BookReviewActivity reviews = (BookReviewActivity) StandInRun.open(main.get(),
                SignIn.personalCentre(main.get()).getView().findViewById(R.id.ll_book_review));
        StandInRun.waitFor("the reviews", () -> Social.shows(reviews, "Every letter is a small journey.")
                && Social.shows(reviews, "Slow, but kind."));
        String texts = StandInRun.capture(reviews, "user-reviews");
        assertTrue(texts, texts.contains("Winter Letters") && texts.contains("Garden of Hours"));
    }
}
