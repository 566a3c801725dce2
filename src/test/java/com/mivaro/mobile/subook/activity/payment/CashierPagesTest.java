package com.mivaro.mobile.subook.activity.payment;

import static com.mivaro.mobile.subook.StandInRun.capture;
import static com.mivaro.mobile.subook.StandInRun.texts;
import static com.mivaro.mobile.subook.StandInRun.waitFor;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.checkout;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.dialog;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.fragment;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.next;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.animate;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.paymentPage;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.tap;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.typeKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.auth.AuthGuideActivity;
import com.mivaro.mobile.paysdk.kernel.wap.AuthWapActivity;
import com.mivaro.mobile.paysdk.kernel.wap.NewAuthWapActivity;
import com.mivaro.mobile.paysdk.kernel.wap.WapActivity;
import com.mivaro.mobile.epa.advancedauth.ui.AdvancedAuthActivity;
import com.mivaro.mobile.faceid.IDCardScanActivity;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewDenseFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayChannelFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPaySuccessFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewSimpleFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PreferenceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.CommEdit;
import com.mivaro.mobile.paysdk.pay.password.MobilePayPwdActivity;
import com.mivaro.mobile.paysdk.pay.password.MobilePayPwdSetFragment;
import com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd.QuickCardFragment;
import com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd.RetrievePayPwdActivity;
import com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd.RetrievePwdSMSFragment;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;
import com.mivaro.mobile.paysdk.pay.setting.SdkPaySettingActivity;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkAccountWapActivity;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkLoginTabActivity;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.tab.SdkPwdLoginFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.CashierServer;

/**
 * The cashier's own login, settings and password screens and its web pages, each from the store's
 * web payment page, against the cashier server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashierPagesTest {

    private static CashierServer cashier;

    @BeforeClass
    public static void servers() throws Exception {
        StandInRun.server();
        cashier = CashierRun.cashier();
    }

    @Test
    public void theSdkLoginRefusesAWrongPasswordAndThenShowsTheMembersChannels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CashierServer.Member member = cashier.member("13900000011", "login-11", "pay-111", 5000);
        cashier.signedIn = null;
        SNPaymentWebActivity page = paymentPage("10004");

        checkout(page, CashierServer.orderInfo("9011", 60, "chapters 3-5"));
        next(CashierPrepareActivity.class);
        SdkLoginTabActivity login = next(SdkLoginTabActivity.class);
        View form = fragment(login, SdkPwdLoginFragment.class).getView();
        capture(login, "cashier-login");
        // the forgotten login password's page, and back to the login
        tap(login, IdRes.pwd_forgot_password);
        SdkAccountWapActivity forgotten = next(SdkAccountWapActivity.class);
        capture(forgotten, "cashier-login-forgotten");
        tap(forgotten, IdRes.back_button);
        assertTrue(forgotten.isFinishing());
        ((EditText) form.findViewById(IdRes.pwd_account_input)).setText(member.alias);
        ((EditText) form.findViewById(IdRes.pwd_password_input)).setText("login-12");
        tap(login, IdRes.pwd_login_button);
        View refused = dialog(login);
        assertTrue(texts(refused), texts(refused).contains("登录密码错误"));
        tap(refused, IdRes.leftButton);
        ((EditText) form.findViewById(IdRes.pwd_account_input)).setText(member.alias);
        ((EditText) form.findViewById(IdRes.pwd_password_input)).setText("login-11");
        tap(login, IdRes.pwd_login_button);

        NewPayEnteryActivity entry = next(NewPayEnteryActivity.class);
        fragment(entry, NewPayFragment.class);
        String channels = capture(entry, "cashier-login-channels");
        assertTrue(channels, channels.contains("余额"));
        assertEquals(member, cashier.signedIn);
        entry.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the cashier for the order, up to the pay password. */
    private static NewPayEnteryActivity openCashier(SNPaymentWebActivity page, String order) throws Exception {
        checkout(page, order);
        next(CashierPrepareActivity.class);
        NewPayEnteryActivity entry = next(NewPayEnteryActivity.class);
        fragment(entry, NewPayFragment.class);
        return entry;
    }

    @Test
    public void thePaySettingsSwitchTurnsTheCouponsOff() throws Exception {
        cashier.signedIn = cashier.member("13900000012", "login-12", "pay-121", 5000);
        SNPaymentWebActivity page = paymentPage("10004");

        NewPayEnteryActivity entry = openCashier(page, CashierServer.orderInfo("9012", 60, "chapters 3-5"));
        tap(entry, IdRes.channel_layout);
        View channels = fragment(entry, NewPayChannelFragment.class).getView();
        capture(entry, "cashier-pay-ways");
        tap(channels, IdRes.title_bar_right_button);
        SdkPaySettingActivity settings = next(SdkPaySettingActivity.class);
        capture(settings, "cashier-pay-settings");
        assertTrue(PreferenceHelper.getBooleanPref(settings, "sdkSwitch", false));
        tap(settings, IdRes.sdk_switch_view);
        assertFalse(PreferenceHelper.getBooleanPref(settings, "sdkSwitch", true));
        entry.onBackPressed();
    }

    @Test
    public void aForgottenPayPasswordIsResetWithTheCardTheIdAndAnSmsCode() throws Exception {
        CashierServer.Member member = cashier.member("13900000013", "login-13", "pay-131", 5000);
        member.certNo = "110101199404040013";
        member.cards.put("6222020000001313", new CashierServer.Card("6222020000001313", "工商银行", "13900000013",
                "Wang Fang", member.certNo));
        cashier.signedIn = member;
        SNPaymentWebActivity page = paymentPage("10004");

        NewPayEnteryActivity entry = openCashier(page, CashierServer.orderInfo("9013", 60, "chapters 3-5"));
        tap(entry, IdRes.pay_button);
        View dense = fragment(entry, NewDenseFragment.class).getView();
        capture(entry, "cashier-pay-password");
        tap(dense, IdRes.title_bar_right_button);
        RetrievePayPwdActivity retrieve = next(RetrievePayPwdActivity.class);
        View card = fragment(retrieve, QuickCardFragment.class).getView();
        ((CommEdit) card.findViewById(IdRes.card_no_edit)).getEditText().setText("6222020000001313");
        StandInRun.layout(retrieve);
        tap(card, IdRes.quick_card_next);
        View sms = fragment(retrieve, RetrievePwdSMSFragment.class).getView();
        ((EditText) sms.findViewById(IdRes.id_no_edit)).setText(member.certNo);
        ((EditText) sms.findViewById(IdRes.sms_code_edit)).setText(cashier.smsCode(member.alias));
        StandInRun.layout(retrieve);
        tap(sms, IdRes.next_button);
        View set = fragment(retrieve, MobilePayPwdSetFragment.class).getView();
        capture(retrieve, "cashier-password-reset");
        typeKeys(set, "246810");
        typeKeys(set, "246810");
        waitFor("the new password", retrieve::isFinishing);
        assertTrue(member.simplePwd != null);

        // back on the cashier, the new six-digit password pays: answered unpaid, not refused
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivityForResult().intent,
                shadowOf(retrieve).getResultCode(), shadowOf(retrieve).getResultIntent());
        fragment(entry, NewSimpleFragment.class);
        typeKeys(CashierRun.keyboardWindow(), "246810");
        View unpaid = dialog(entry);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        tap(unpaid, IdRes.leftButton);
    }

    @Test
    public void afterAPaymentTheMobilePayPasswordIsSet() throws Exception {
        CashierServer.Member member = cashier.member("13900000014", "login-14", "pay-141", 5000);
        cashier.signedIn = member;
        cashier.setPaid(true);
        SNPaymentWebActivity page = paymentPage("10004");

        NewPayEnteryActivity entry = openCashier(page, CashierServer.orderInfo("9014", 60, "chapters 3-5"));
        tap(entry, IdRes.pay_button);
        fragment(entry, NewDenseFragment.class);
        ((EditText) entry.findViewById(IdRes.edit_dense_password)).setText("pay-141");
        tap(entry, IdRes.btn_dense_confirm);
        fragment(entry, NewPaySuccessFragment.class);
        animate(entry, "the success screen", CashierRun::screenAsked);
        tap(next(PaySuccessActivity.class), IdRes.confirm_button);
        MobilePayPwdActivity mobile = next(MobilePayPwdActivity.class);
        capture(mobile, "cashier-mobile-pay-password-entry");
        tap(mobile, IdRes.pwdEntryButton);
        View set = fragment(mobile, MobilePayPwdSetFragment.class).getView();
        StandInRun.layout(mobile);
        typeKeys(set, "975310");
        typeKeys(set, "975310");
        View opened = dialog(mobile);
        capture(mobile, "cashier-mobile-pay-password");
        assertTrue(member.simplePwd != null);
        assertTrue(cashier.order("9014").paid);
        // the dialog ends the session as left (ABORT), not as paid
        tap(opened, IdRes.rightButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_cancel),
                ShadowToast.getTextOfLatestToast());
        cashier.setPaid(false);
    }

    @Test
    public void aRiskCheckPassedOnItsPageLetsTheNextPaymentShowTheChannels() throws Exception {
        CashierServer.Member member = cashier.member("13900000015", "login-15", "pay-151", 5000);
        member.check = "0052";
        cashier.signedIn = member;
        SNPaymentWebActivity page = paymentPage("10004");

        checkout(page, CashierServer.orderInfo("9015", 60, "chapters 3-5"));
        CashierPrepareActivity prepare = next(CashierPrepareActivity.class);
        AuthGuideActivity guide = next(AuthGuideActivity.class);
        String tip = capture(guide, "cashier-risk-guide");
        assertTrue(tip, tip.contains("风险"));
        tap(guide, com.mivaro.mobile.paysdk.kernel.IdRes.authGuideButton);
        AuthWapActivity risk = next(AuthWapActivity.class);

        // the browser's part: the page after the login's redirect, and a tap on its link
        WebView web = (WebView) risk.findViewById(com.mivaro.mobile.paysdk.kernel.IdRes.wap_webview);
        String confirm = CashierRun.link(CashierRun.fetch(shadowOf(web).getLastLoadedUrl())[1], "http");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, confirm);
        shadowOf(web).getWebViewClient().onPageStarted(web, CashierRun.redirect(confirm), null);
        assertTrue(risk.isFinishing());
        assertEquals(null, member.check);
        shadowOf(guide).receiveResult(shadowOf(guide).getNextStartedActivityForResult().intent,
                shadowOf(risk).getResultCode(), null);
        shadowOf(prepare).receiveResult(shadowOf(prepare).getNextStartedActivityForResult().intent,
                shadowOf(guide).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_cancel),
                ShadowToast.getTextOfLatestToast());

        // paying again, the cashier shows its channels
        NewPayEnteryActivity entry = openCashier(page, CashierServer.orderInfo("9015", 60, "chapters 3-5"));
        entry.onBackPressed();
    }

    @Test
    public void theRealNamePageLeadsToTheAdvancedCheckThatEndsAtTheLivenessLicencesRefusal() throws Exception {
        CashierServer.Member member = cashier.member("13900000016", "login-16", "pay-161", 5000);
        member.certNo = "110101199505050016";
        member.check = "0057";
        cashier.signedIn = member;
        SNPaymentWebActivity page = paymentPage("10004");

        checkout(page, CashierServer.orderInfo("9016", 60, "chapters 3-5"));
        next(CashierPrepareActivity.class);
        AuthGuideActivity guide = next(AuthGuideActivity.class);
        tap(guide, com.mivaro.mobile.paysdk.kernel.IdRes.authGuideButton);
        NewAuthWapActivity realName = next(NewAuthWapActivity.class);
        // the browser's part: the page after the login's redirect, and a tap on its link, which
        // loads the advanced check's page
        WebView web = (WebView) realName.findViewById(com.mivaro.mobile.paysdk.kernel.IdRes.wap_webview);
        String check = CashierRun.link(CashierRun.fetch(shadowOf(web).getLastLoadedUrl())[1], "http");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, check);
        shadowOf(web).getWebViewClient().onPageFinished(web, check);

        AdvancedAuthActivity advanced = next(AdvancedAuthActivity.class);
        capture(advanced, "cashier-advanced-real-name");
        // the agreement is ticked before the check can start
        tap(advanced, com.mivaro.mobile.subook.R.id.cb_treaty);
        tap(advanced, com.mivaro.mobile.subook.R.id.tv_protocol);
        // the camera's part: its preview surface, and the shutter for each side of the ID card
        IDCardScanActivity scan = next(IDCardScanActivity.class);
        SurfaceView surface = (SurfaceView) scan.findViewById(com.mivaro.mobile.subook.R.id.faceid_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        tap(scan, com.mivaro.mobile.subook.R.id.faceid_shutter);
        tap(scan, com.mivaro.mobile.subook.R.id.faceid_shutter);
        CashierRun.await("the ID card checked", () -> advanced.findViewById(com.mivaro.mobile.subook.R.id.tv_oneself) != null
                && advanced.findViewById(com.mivaro.mobile.subook.R.id.tv_oneself).isShown());
        capture(advanced, "cashier-advanced-id-card");
        tap(advanced, com.mivaro.mobile.subook.R.id.tv_oneself);
        CashierRun.await("the licence's refusal", () -> "网络欠佳，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cashier.asked().contains("phonepad/ocr/ocrIdentity.do"));
        assertFalse(cashier.asked().contains("phonepad/ocr/applyByFace.do"));
        // back on this step asks first; the screen turned, the dialog's own button still closes it
        advanced.onBackPressed();
        advanced.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View hint = WindowManagerGlobal.getInstance().getWindowViews().stream().filter(View::isShown)
                .filter(window -> window.findViewById(R.id.faceid_right_button) != null).findFirst().get();
        tap(hint, R.id.faceid_right_button);
        assertFalse(hint.isShown());
        // leaving the advanced check ends the cashier as cancelled, and the app is told
        advanced.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_cancel),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCertificatePageAnswersOnlyThePagesOfItsOwnHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String opened = System.getProperty("paysdk.server") + "/epwm/cert/index.htm";
        WapActivity wap = Robolectric.buildActivity(WapActivity.class, new Intent(app, WapActivity.class)
                .putExtra("url", opened)).setup().get();
        WebView web = (WebView) wap.findViewById(com.mivaro.mobile.paysdk.kernel.IdRes.wap_webview);
        assertEquals(opened, shadowOf(web).getLastLoadedUrl());

        // the page's script asks for the app and device info: a page the WebView followed to
        // another host is answered with nothing, the opened page's host gets it
        String ask = "{\"methodName\":\"getAppAndDeviceInfo\"}";
        String[] answers = {"unanswered", "unanswered"};
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "https://news.example.org/today.htm", ask, "",
                new JsPromptResult(result -> answers[0] = ((JsPromptResult) result).getStringResult()));
        shadowOf(web).getWebChromeClient().onJsPrompt(web, opened, ask, "",
                new JsPromptResult(result -> answers[1] = ((JsPromptResult) result).getStringResult()));
        assertEquals(null, answers[0]);
        assertTrue(answers[1], answers[1].contains(app.getPackageName()));
    }
}
