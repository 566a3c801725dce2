package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.dynamic.Social;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;

/** The recommended apps of the settings, from the stand-in; a confirmed one opens its download page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoftRecommendTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void recommendedAppOpensItsDownloadPageOnceConfirmed() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        Activity settings = StandInRun.open(main.get(), SignIn.personalCentre(main.get()).getView().findViewById(R.id.rl_setting));
        SoftRecommendActivity apps = (SoftRecommendActivity) StandInRun.open(settings, settings.findViewById(R.id.rl_software_recommend));
        ListView list = (ListView) apps.findViewById(R.id.listview);
        StandInRun.waitFor("the recommended apps", () -> list.getAdapter().getCount() == 1);
        String texts = StandInRun.capture(apps, "user-recommended-apps");
        assertTrue(texts, texts.contains("Bookshop Reader"));

        Social.layout(apps);
        StandInRun.tap(list.getChildAt(0));
        StandInRun.layout(apps);
        CustomDialog confirm = (CustomDialog) apps.getSupportFragmentManager().findFragmentByTag("CustomDialog");
        StandInRun.tap(confirm.getView().findViewById(R.id.dialog_bt_left));
        Intent download = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "/mobile/page/download.go?fromSource=100000", download.getDataString());
    }
}
