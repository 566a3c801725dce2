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
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookshelf.ShelfScreens;
import com.mivaro.mobile.subook.activity.start.StartActivity;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.LoginResult;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal-centre tab of the main screen and the screens it opens, as far as they go without
 * a server: the login and register forms' own checks, the settings' switches and the help pages.
 * The login, register and feedback requests themselves need a server and are not run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest {

    private FragmentActivity main;
    private Fragment centre;

    /** The main screen as the first start leaves it, switched to its third tab (the personal centre). */
    private void openCentre() throws Exception {
        // the splash sets up the device fingerprint that the login screen asks a token of
        Robolectric.buildActivity(StartActivity.class).setup();
        main = new ShelfScreens().shelf.getActivity();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
        ShelfScreens.layout(main);
        centre = main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.call_me));
        ShelfScreens.capture(main, centre.getView(), "user-centre");
    }

    private Activity tap(Activity screen, View view) throws Exception {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShelfScreens.next(screen).get();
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
        LoginActivity login = (LoginActivity) tap(main, guestLogin);
        ShelfScreens.capture(login, login.getWindow().getDecorView(), "user-login");
        View loginButton = login.findViewById(R.id.bt_login);

        loginButton.performClick();
        assertToast(R.string.input_user_name);
        login.userNameEdit.setText("reader@mail.example");
        loginButton.performClick();
        assertToast(R.string.input_passward);
        login.passwordEdit.setText("12345");
        loginButton.performClick();
        assertToast(R.string.password_for_six_to_twenty_characters);
        assertNull(login.loginRequest);
        // the eye shows the password while it is held
        long t = SystemClock.uptimeMillis();
        login.passwordShowIcon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(login.passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.passwordShowIcon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(login.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);

        // the server asked for the slide check: no login until the slider is dragged to its end
        ApiResponse answer = new ApiResponse("{\"result\":1,\"msg\":\"\",\"errorCode\":\"needVerifyCode\",\"data\":{}}");
        answer.setPayload(new LoginResult(new JSONObject("{\"errorCode\":\"needVerifyCode\"}")));
        login.handler.sendMessage(login.handler.obtainMessage(105, answer));
        ShelfScreens.layout(login);
        assertTrue(login.slidingLayout.isShown());
        ShadowToast.reset();
        loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请滑动验证", ShadowToast.getTextOfLatestToast());
        slide(login);
        ShelfScreens.capture(login, login.getWindow().getDecorView(), "user-login-slid");
        assertFalse(login.slideVerifyToken == null || login.slideVerifyToken.isEmpty());
        loginButton.performClick();
        assertToast(R.string.password_for_six_to_twenty_characters);
        // a valid form while offline sends nothing
        login.passwordEdit.setText("secret123");
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loginButton.performClick();
        assertToast(R.string.no_networkerror);
        assertNull(login.loginRequest);

        // register, step one: phone number then six-digit code
        RegisterActivityStepOne one = (RegisterActivityStepOne) tap(login, login.findViewById(R.id.tv_register));
        ShelfScreens.capture(one, one.getWindow().getDecorView(), "user-register");
        EditText phone = (EditText) one.findViewById(R.id.et_register_username);
        EditText code = (EditText) one.findViewById(R.id.et_register_verifycode);
        View next = one.findViewById(R.id.btn_next_step);
        next.performClick();
        assertToast(R.string.please_enter_mobile_number);
        phone.setText("2380000000");
        one.findViewById(R.id.btn_register_get_verifycode).performClick();
        assertToast(R.string.please_enter_correct_mobile_number);
        phone.setText(" 13800000000 ");
        next.performClick();
        assertToast(R.string.please_enter_verify_code);
        code.setText("12345");
        next.performClick();
        assertToast(R.string.please_enter_correct_verify_code);

        // step two (reached with the number once the server took the code): the password's length
        RegisterActivityStepTwo two = Robolectric.buildActivity(RegisterActivityStepTwo.class,
                new Intent(one, RegisterActivityStepTwo.class).putExtra("phoneNumber", "13800000000")).setup().get();
        EditText password = (EditText) two.findViewById(R.id.et_register_password);
        two.findViewById(R.id.btn_register).performClick();
        assertToast(R.string.please_enter_password);
        password.setText("123456789012345678901");
        two.findViewById(R.id.btn_register).performClick();
        assertToast(R.string.password_for_six_to_twenty_characters);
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
        night.performClick();
        assertEquals(1, SNApplication.getPreferences().getNightMode());
        assertEquals(0xff050505, PageRenderer.applyTheme());
        night.performClick();
        assertEquals(0, SNApplication.getPreferences().getNightMode());
        assertTrue(PageRenderer.applyTheme() != 0xff050505);

        SettingActivity settings = (SettingActivity) tap(main, centre.getView().findViewById(R.id.rl_setting));
        ShelfScreens.capture(settings, settings.getWindow().getDecorView(), "user-settings");
        View messages = settings.findViewById(R.id.btn_switch_message);
        assertTrue(SNApplication.getPreferences().isMessageEnabled());
        messages.performClick();
        assertFalse(SNApplication.getPreferences().isMessageEnabled());
        messages.performClick();
        assertTrue(SNApplication.getPreferences().isMessageEnabled());
        // a guest's account row asks for the login
        assertTrue(tap(settings, settings.findViewById(R.id.account_setting)) instanceof LoginActivity);
        // clearing the cache empties the image cache and tells its size
        File image = new File(CacheUtils.getCacheDirectory(settings, "cache/images"), "cover");
        try (RandomAccessFile file = new RandomAccessFile(image, "rw")) {
            file.setLength(1572864);
        }
        settings.findViewById(R.id.tv_clear_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.clear_over3, "1.50MB"), ShadowToast.getTextOfLatestToast());
        assertFalse(image.exists());

        Activity about = tap(settings, settings.findViewById(R.id.rl_aboutus));
        ShelfScreens.capture(about, about.getWindow().getDecorView(), "user-about");
        Activity terms = tap(about, about.findViewById(R.id.tv_user_protocal));
        ShelfScreens.capture(terms, terms.getWindow().getDecorView(), "user-terms");
        assertTrue(terms instanceof PersonalCenterUserProtocalActivity);
        HelpCenterActivity help = (HelpCenterActivity) tap(main, centre.getView().findViewById(R.id.rl_helpcenter));
        ShelfScreens.capture(help, help.getWindow().getDecorView(), "user-help");
        FeedbackActivity feedback = (FeedbackActivity) tap(help, help.findViewById(R.id.dialog_bt_left));
        ShelfScreens.capture(feedback, feedback.getWindow().getDecorView(), "user-feedback");
        feedback.findViewById(R.id.sendcommit).performClick();
        assertToast(R.string.feedback_no_content);
    }
}
