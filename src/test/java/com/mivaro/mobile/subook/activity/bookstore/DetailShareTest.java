package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * "Share" on a book's web detail: the share panel opens, and sharing to WeChat gets the WeChat
 * stand-in's answer (no WeChat client on this device).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailShareTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInRun.server();
    }

    @Test
    public void shareOpensTheSharePanelAndWeChatAnswers() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        BookDetailWebActivity detail = StoreBrowser.openDetail(main.get(), 10001);
        StoreBrowser.tap(detail.webView, StoreBrowser.link(StoreBrowser.page(detail.webView), "snbookbookshare"));
        DialogFragment panel = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        assertNotNull("no share panel", panel);
        StandInRun.tap(panel.getView().findViewById(R.id.iv_we_chat));
        // the WeChat stand-in has no client: it says so, and refuses the message that the app then sends
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端"));
        StandInRun.waitFor("WeChat's answer", () -> "分享失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
