package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.bookshelf.ShelfScreens;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.PassportArea;

/**
 * The personal-centre tab of the main screen and the screens it opens, against the stand-in
 * passport: the login and register forms' own checks before any request, the passport's refusals
 * (a wrong password, then the slide check; a number that has an account) and its risk answers with
 * their pages, the settings' switches and the help pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    private MainActivity main;
    private Fragment centre;

    /** The main screen as the app's start leaves it, switched to its third tab (the personal centre). */
    private void openCentre() throws Exception {
        main = StandInRun.launch().get();
        centre = SignIn.personalCentre(main);
        ShelfScreens.capture(main, centre.getView(), "user-centre");
    }

    /** Taps the view and starts the screen of that type that the tap asked for. */
    private static <T extends Activity> T tap(Activity screen, View view, Class<T> type) throws Exception {
        StandInRun.layout(screen);
        StandInRun.tap(view);
        return SignIn.start(screen, type);
    }

    private static UserManager users() {
        return (UserManager) ((SNApplication) RuntimeEnvironment.getApplication()).getManager("user");
    }

    private static void assertToast(int res) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(res), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestReachesLoginWhoseFormsCheckBeforeAnyRequest() throws Exception {
        openCentre();
        View guestLogin = centre.getView().findViewById(R.id.btn_login);
        assertTrue(guestLogin.isShown());
        LoginActivity login = tap(main, guestLogin, LoginActivity.class);
        ShelfScreens.capture(login, login.getWindow().getDecorView(), "user-login");

        StandInRun.tap(login, R.id.bt_login);
        assertToast(R.string.input_user_name);
        login.userNameEdit.setText("reader@mail.example");
        StandInRun.tap(login, R.id.bt_login);
        assertToast(R.string.input_passward);
        login.passwordEdit.setText("12345");
        StandInRun.tap(login, R.id.bt_login);
        assertToast(R.string.password_for_six_to_twenty_characters);
        assertNull(login.loginRequest);
        // the eye shows the password while it is held
        StandInRun.layout(login);
        long t = SystemClock.uptimeMillis();
        touch(login.passwordShowIcon, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(login.passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        touch(login.passwordShowIcon, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(login.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);

        // an account registered before: a wrong password is refused with the passport's word,
        // and the next try is asked for the slide check, without which no login goes out
        PassportArea.Account account = server.passport.create("13800000001", "secret123");
        login.userNameEdit.setText(account.phone);
        login.passwordEdit.setText("secret124");
        StandInRun.tap(login, R.id.bt_login);
        String refused = login.getString(R.string.badPasswordmsg1);
        StandInRun.waitFor("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(users().isActive());
        StandInRun.tap(login, R.id.bt_login);
        StandInRun.waitFor("the slide check", () -> login.slidingLayout.getVisibility() == View.VISIBLE);
        ShelfScreens.layout(login);
        int logins = Collections.frequency(server.asked(), "passport/ids/login");
        ShadowToast.reset();
        StandInRun.tap(login, R.id.bt_login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请滑动验证", ShadowToast.getTextOfLatestToast());
        slide(login);
        ShelfScreens.capture(login, login.getWindow().getDecorView(), "user-login-slid");
        assertFalse(login.slideVerifyToken == null || login.slideVerifyToken.isEmpty());
        login.passwordEdit.setText("12345");
        StandInRun.tap(login, R.id.bt_login);
        assertToast(R.string.password_for_six_to_twenty_characters);
        // a valid form while offline sends nothing
        login.passwordEdit.setText("secret123");
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StandInRun.tap(login, R.id.bt_login);
        assertToast(R.string.no_networkerror);
        assertEquals(logins, Collections.frequency(server.asked(), "passport/ids/login"));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // register, step one: phone number then six-digit code
        RegisterActivityStepOne one = tap(login, login.findViewById(R.id.tv_register), RegisterActivityStepOne.class);
        ShelfScreens.capture(one, one.getWindow().getDecorView(), "user-register");
        EditText phone = (EditText) one.findViewById(R.id.et_register_username);
        EditText code = (EditText) one.findViewById(R.id.et_register_verifycode);
        StandInRun.tap(one, R.id.btn_next_step);
        assertToast(R.string.please_enter_mobile_number);
        phone.setText("2380000000");
        StandInRun.tap(one, R.id.btn_register_get_verifycode);
        assertToast(R.string.please_enter_correct_mobile_number);
        phone.setText(" 13800000000 ");
        StandInRun.tap(one, R.id.btn_next_step);
        assertToast(R.string.please_enter_verify_code);
        code.setText("12345");
        StandInRun.tap(one, R.id.btn_next_step);
        assertToast(R.string.please_enter_correct_verify_code);
        // a number that has an account gets no code
        phone.setText(account.phone);
        StandInRun.tap(one, R.id.btn_register_get_verifycode);
        StandInRun.waitFor("the refusal", () -> "手机号码已经注册!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.passport.smsCode(account.phone));

        // step two (reached with the number once the server took the code): the password's length
        RegisterActivityStepTwo two = Robolectric.buildActivity(RegisterActivityStepTwo.class,
                new Intent(one, RegisterActivityStepTwo.class).putExtra("phoneNumber", "13800000000")).setup().get();
        EditText password = (EditText) two.findViewById(R.id.et_register_password);
        StandInRun.tap(two, R.id.btn_register);
        assertToast(R.string.please_enter_password);
        password.setText("123456789012345678901");
        StandInRun.tap(two, R.id.btn_register);
        assertToast(R.string.password_for_six_to_twenty_characters);

        // back on the login screen, the slid check and the right password log the account in
        one.finish();
        StandInRun.tap(login, R.id.bt_login);
        StandInRun.waitFor("the login", login::isFinishing);
        assertEquals(account.userId, users().getUserId());
        assertTrue(users().isActive());
    }

    @Test
    public void riskAnswersOpenTheirPages() throws Exception {
        openCentre();
        LoginActivity login = SignIn.openLogin(main);
        // an account registered before, that the passport holds at risk
        PassportArea.Account account = server.passport.create("13800000002", "secret123");
        login.userNameEdit.setText(account.phone);
        String[][] risks = {{"suspiciousLogin", EnvConfig.loginProUrl, "Login protection"},
                {"highRiskAccount", EnvConfig.highRiskUrl, "Account at risk"},
                {"maliciousRegister", EnvConfig.maliciousRegUrl, "Account restricted"}};
        for (String[] risk : risks) {
            account.risk = risk[0];
            login.passwordEdit.setText("secret123");
            StandInRun.tap(login, R.id.bt_login);
            InnerLinkActivity page = SignIn.start(login, InnerLinkActivity.class);
            String url = page.getIntent().getStringExtra("url");
            assertTrue(url, url.startsWith(risk[1]) && url.length() > risk[1].length());
            assertEquals(url, shadowOf((WebView) page.findViewById(R.id.activity_inner_link_webview)).getLastLoadedUrl());
            // the browser's part: the page the stand-in serves there
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html, html.contains(risk[2]));
            }
            page.finish();
        }
        assertFalse(users().isActive());
    }

    /** The user's touch at the centre of the view, dispatched through its window. */
    private static void touch(View view, MotionEvent event) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        event.setLocation(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        assertTrue(view.isShown() && view.getHeight() > 0);
        view.getRootView().dispatchTouchEvent(event);
    }

    /** The user's drag of the slider's thumb from its start to its far end. */
    private static void slide(LoginActivity login) {
        View slider = login.slidingLayout;
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 40; x <= slider.getWidth(); x += 40) {
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsAndNightModeChangeWhatTheAppStoresAndHelpPagesOpen() throws Exception {
        openCentre();
        // night mode from the centre: stored, and the reader's page colours follow it
        View night = centre.getView().findViewById(R.id.rl_nightmode);
        StandInRun.tap(night);
        assertEquals(1, SNApplication.getPreferences().getNightMode());
        assertEquals(0xff050505, PageRenderer.applyTheme());
        StandInRun.layout(main);
        StandInRun.tap(night);
        assertEquals(0, SNApplication.getPreferences().getNightMode());
        assertTrue(PageRenderer.applyTheme() != 0xff050505);

        SettingActivity settings = tap(main, centre.getView().findViewById(R.id.rl_setting), SettingActivity.class);
        ShelfScreens.capture(settings, settings.getWindow().getDecorView(), "user-settings");
        assertTrue(SNApplication.getPreferences().isMessageEnabled());
        StandInRun.tap(settings, R.id.btn_switch_message);
        assertFalse(SNApplication.getPreferences().isMessageEnabled());
        StandInRun.tap(settings, R.id.btn_switch_message);
        assertTrue(SNApplication.getPreferences().isMessageEnabled());
        // a guest's account row asks for the login
        tap(settings, settings.findViewById(R.id.account_setting), LoginActivity.class);
        // clearing the cache empties the image cache and tells its size
        File image = new File(CacheUtils.getCacheDirectory(settings, "cache/images"), "cover");
        try (RandomAccessFile file = new RandomAccessFile(image, "rw")) {
            file.setLength(1572864);
        }
        StandInRun.tap(settings, R.id.tv_clear_cache);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.clear_over3, "1.50MB"), ShadowToast.getTextOfLatestToast());
        assertFalse(image.exists());

        Activity about = tap(settings, settings.findViewById(R.id.rl_aboutus), PersonalCenterAboutUsActivity.class);
        ShelfScreens.capture(about, about.getWindow().getDecorView(), "user-about");
        Activity terms = tap(about, about.findViewById(R.id.tv_user_protocal), PersonalCenterUserProtocalActivity.class);
        ShelfScreens.capture(terms, terms.getWindow().getDecorView(), "user-terms");
        HelpCenterActivity help = tap(main, centre.getView().findViewById(R.id.rl_helpcenter), HelpCenterActivity.class);
        ShelfScreens.capture(help, help.getWindow().getDecorView(), "user-help");
        FeedbackActivity feedback = tap(help, help.findViewById(R.id.dialog_bt_left), FeedbackActivity.class);
        ShelfScreens.capture(feedback, feedback.getWindow().getDecorView(), "user-feedback");
        StandInRun.tap(feedback, R.id.sendcommit);
        assertToast(R.string.feedback_no_content);
    }
}
