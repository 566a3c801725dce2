package com.mivaro.mobile.subook.activity.unionlogon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.SettingActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.PassportArea;

/**
 * WeChat union login against the stand-in passport, from the app's start: there is no WeChat client
 * here, so the login screen offers no WeChat button; the auth code that a client hands back is
 * given to the login screen as the app's WeChat callback does, and a WeChat user that no account
 * has bound makes a new one with a phone number, the code sent to it and a password, then logs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionLoginTest {

    private static AppServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void unboundWeChatUserBindsANewAccountAndLogsIn() throws Exception {
        LoginActivity login = SignIn.openLogin(StandInRun.launch().get());
        assertFalse(login.findViewById(R.id.btn_wx_login).isShown());

        // the WeChat client's part: the user's auth code, as WXEntryActivity posts it
        login.handler.sendMessage(login.handler.obtainMessage(101, "wechat-auth-0001"));
        UnionLogonBindPhoneActivity1 phoneStep = SignIn.start(login, UnionLogonBindPhoneActivity1.class);
        String phone = "13700000001";
        ((EditText) phoneStep.findViewById(R.id.phone)).setText(phone);
        StandInRun.tap(phoneStep, R.id.next_step);
        UnionLogonBindPhoneActivity2 codeStep = SignIn.start(phoneStep, UnionLogonBindPhoneActivity2.class);
        // the code sent to the phone, read there
        ((EditText) codeStep.findViewById(R.id.check_code_input)).setText(server.passport.smsCode(phone));
        ((EditText) codeStep.findViewById(R.id.password)).setText("secret123");
        StandInRun.capture(codeStep, "union-code-step");
        StandInRun.tap(codeStep, R.id.btn_ok);
        UnionLogonBindSuccessActivity bound = SignIn.start(codeStep, UnionLogonBindSuccessActivity.class);
        StandInRun.capture(bound, "union-bound");
        StandInRun.tap(bound, R.id.bind_success_complete);

        // each step hands the new account's name and password back; the login screen logs in
        SignIn.returnResult(codeStep, bound);
        SignIn.returnResult(phoneStep, codeStep);
        SignIn.returnResult(login, phoneStep);
        StandInRun.waitFor("the login", login::isFinishing);
        PassportArea.Account account = server.passport.byPhone(phone);
        assertNotNull(account);
        assertTrue(account.unionId != null && !account.unionId.isEmpty());
        UserManager users = (UserManager) ((SNApplication) RuntimeEnvironment.getApplication()).getManager("user");
        assertTrue(users.isActive());
        assertEquals(account.userId, users.getUserId());
    }

    @Test
    public void backOnTheCodeStepAsksFirstAndContinueStaysOnTheStep() throws Exception {
        MainActivity main = StandInRun.launch().get();
        View centre = SignIn.personalCentre(main).getView();
        LoginActivity login;
        if (centre.findViewById(R.id.btn_login).isShown()) {
            login = SignIn.openLogin(main);
        } else {
            // the account that the other case left logged in: the user switches account in the settings
            StandInRun.tap(centre.findViewById(R.id.rl_setting));
            SettingActivity settings = SignIn.start(main, SettingActivity.class);
            StandInRun.tap(settings, R.id.switch_account);
            login = SignIn.start(settings, LoginActivity.class);
        }
        login.handler.sendMessage(login.handler.obtainMessage(101, "wechat-auth-0002"));
        UnionLogonBindPhoneActivity1 phoneStep = SignIn.start(login, UnionLogonBindPhoneActivity1.class);
        ((EditText) phoneStep.findViewById(R.id.phone)).setText("13700000003");
        StandInRun.tap(phoneStep, R.id.next_step);
        UnionLogonBindPhoneActivity2 codeStep = SignIn.start(phoneStep, UnionLogonBindPhoneActivity2.class);

        // Back (pressed and let go) asks whether to leave; Continue keeps the user on the step
        codeStep.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        codeStep.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("Back closed the step", codeStep.isFinishing());
        StandInRun.waitFor("the exit dialog", () -> exitButton(codeStep, R.id.dialog_bt_right) != null);
        StandInRun.tap(exitButton(codeStep, R.id.dialog_bt_right));
        StandInRun.waitFor("the dialog closed", () -> codeStep.getSupportFragmentManager().findFragmentByTag("CustomDialog") == null);
        assertFalse(codeStep.isFinishing());
    }

    /** That button of the exit dialog, once shown. */
    private static View exitButton(FragmentActivity screen, int id) {
        DialogFragment exit = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CustomDialog");
        View button = exit == null || exit.getDialog() == null ? null : exit.getDialog().findViewById(id);
        return button != null && button.isShown() ? button : null;
    }
}
