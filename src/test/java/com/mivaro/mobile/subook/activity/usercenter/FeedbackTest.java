package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AppServer;

/** A guest's feedback from the help centre reaches the stand-in, and the feedback screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void feedbackTextAndContactReachTheStandIn() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        Activity help = StandInRun.open(main.get(), SignIn.personalCentre(main.get()).getView().findViewById(R.id.rl_helpcenter));
        FeedbackActivity feedback = (FeedbackActivity) StandInRun.open(help, help.findViewById(R.id.dialog_bt_left));
        ((EditText) feedback.findViewById(R.id.edittext_contact)).setText("reader@mail.example");
        ((EditText) feedback.findViewById(R.id.edittext_content)).setText("Please add a night theme for the store.");
        StandInRun.tap(feedback, R.id.sendcommit);

        StandInRun.waitFor("the feedback sent", feedback::isFinishing);
        Map<String, String> sent = server.social.feedback.get(0);
        assertEquals("Please add a night theme for the store.", sent.get("content"));
        assertEquals("reader@mail.example", sent.get("contact"));
        assertTrue(sent.get("mobileType").length() > 0);
    }
}
