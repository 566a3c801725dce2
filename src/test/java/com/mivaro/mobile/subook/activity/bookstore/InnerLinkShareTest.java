package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.start.SoftwareUpdateService;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.startup.StartupConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app web page of "share the app" (personal centre): the page hands its share data to the
 * JavaScript bridge (`android.getInfo`), the share button appears in the title bar, and a tap on it
 * opens the share panel with that data; a page from elsewhere gets no share button. A link of the
 * page to the update host starts the update service only over https.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InnerLinkShareTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInRun.server();
    }

    @Test
    public void sharePageGivesItsShareDataToTheBridgeAndTheShareButtonSharesIt() throws Exception {
        MainActivity main = StandInRun.launch().get();
        StandInRun.tap(SignIn.personalCentre(main).getView().findViewById(R.id.rl_share));
        InnerLinkActivity inner = (InnerLinkActivity) StandInRun.next(main).get();
        assertEquals(EnvConfig.mobileBaseUrl + "page/share.go", shadowOf(inner.webView).getLastLoadedUrl());
        View shareButton = inner.findViewById(R.id.fragment_secondary_title_right_icon);
        assertTrue(shareButton == null || shareButton.getVisibility() != View.VISIBLE || !shareButton.hasOnClickListeners());

        // the browser runs the page's script: its call of the bridge that the activity registered as "android"
        Matcher call = Pattern.compile("android\\.getInfo\\('(.*)'\\)").matcher(StoreBrowser.page(inner.webView));
        assertTrue("the page calls no getInfo", call.find());
        Object bridge = shadowOf(inner.webView).getJavascriptInterface("android");
        bridge.getClass().getMethod("getInfo", String.class).invoke(bridge, call.group(1));
        StandInRun.layout(inner);
        JSONObject share = new JSONObject(call.group(1));

        shareButton = inner.findViewById(R.id.fragment_secondary_title_right_icon);
        assertEquals(View.VISIBLE, shareButton.getVisibility());
        StandInRun.tap(shareButton);
        StandInRun.layout(inner);
        assertNotNull("no share panel", inner.getSupportFragmentManager().findFragmentByTag("ShareDialog"));
        assertEquals(share.toString(), new JSONObject(inner.shareLink).toString());
    }

    @Test
    public void theBridgeGivesAPageFromElsewhereNoShareButton() throws Exception {
        MainActivity main = StandInRun.launch().get();
        StandInRun.tap(SignIn.personalCentre(main).getView().findViewById(R.id.rl_share));
        InnerLinkActivity inner = (InnerLinkActivity) StandInRun.next(main).get();
        Matcher call = Pattern.compile("android\\.getInfo\\('(.*)'\\)").matcher(StoreBrowser.page(inner.webView));
        assertTrue("the page calls no getInfo", call.find());

        // a followed link loads a page from another host, whose script calls the same bridge
        shadowOf(inner.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://elsewhere.example/x.htm"));
        StoreBrowser.tap(inner.webView, "https://elsewhere.example/x.htm");
        assertEquals("https://elsewhere.example/x.htm", shadowOf(inner.webView).getLastLoadedUrl());
        Object bridge = shadowOf(inner.webView).getJavascriptInterface("android");
        bridge.getClass().getMethod("getInfo", String.class).invoke(bridge, call.group(1));
        StandInRun.layout(inner);
        assertNull(inner.shareLink);
        View shareButton = inner.findViewById(R.id.fragment_secondary_title_right_icon);
        assertTrue(shareButton == null || shareButton.getVisibility() != View.VISIBLE || !shareButton.hasOnClickListeners());
    }

    @Test
    public void onlyAnHttpsLinkToTheUpdateHostStartsTheUpdateService() throws Exception {
        MainActivity main = StandInRun.launch().get();
        StandInRun.tap(SignIn.personalCentre(main).getView().findViewById(R.id.rl_share));
        InnerLinkActivity inner = (InnerLinkActivity) StandInRun.next(main).get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();

        // a plain http link to the update host loads in the page like any other link; the WebView
        // reports a tapped link as its hit
        shadowOf(inner.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://update.example/subook.apk"));
        StoreBrowser.tap(inner.webView, "http://update.example/subook.apk");
        assertNull(app.getNextStartedService());
        assertEquals("http://update.example/subook.apk", shadowOf(inner.webView).getLastLoadedUrl());

        shadowOf(inner.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://update.example/subook.apk"));
        StoreBrowser.tap(inner.webView, "https://update.example/subook.apk");
        Intent update = app.getNextStartedService();
        assertEquals(SoftwareUpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals("https://update.example/subook.apk",
                ((StartupConfig) update.getSerializableExtra(StartupConfig.class.getSimpleName())).getDownloadUrl());
    }
}
