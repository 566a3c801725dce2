package com.mivaro.mobile.subook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.RegisterActivityStepOne;
import com.mivaro.mobile.subook.activity.usercenter.RegisterActivityStepTwo;
import com.mivaro.mobile.subook.activity.usercenter.SettingActivity;

import java.util.IdentityHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.PassportArea;

/**
 * A user's sign-in against the stand-in passport, through the app's own screens: from the personal
 * centre tab of the main screen to the login screen, its registration (phone number, the SMS code
 * read from the stand-in as from the phone, a password), and back to the login screen, which logs
 * the new account in. Call {@link StandInRun#server()} first.
 */
public final class SignIn {

    /** The password of the accounts that {@link #signIn} makes. */
    public static final String PASSWORD = "secret123";

    /** The intent that started each screen, for its result. */
    private static final Map<Activity, IntentForResult> REQUESTS = new IdentityHashMap<>();

    private SignIn() {
    }

    /**
     * Registers a new phone number through the app's registration screens and logs it in through
     * its login screen; returns the stand-in's account, now the app's current user.
     */
    public static PassportArea.Account signIn(ActivityController<MainActivity> main) throws Exception {
        AppServer server = StandInRun.server();
        String phone = String.format("139%08d", server.passport.accounts().size() + 1);
        Activity caller = main.get();
        View centre = personalCentre(main.get()).getView();
        if (!centre.findViewById(R.id.btn_login).isShown()) {
            // an account that an earlier start left logged in: the user switches account in the settings
            StandInRun.tap(centre.findViewById(R.id.rl_setting));
            caller = start(main.get(), SettingActivity.class);
        }
        Activity login = caller == main.get() ? openLogin(main.get()) : null;
        main.pause();
        if (login == null) {
            StandInRun.tap(caller, R.id.switch_account);
            login = start(caller, LoginActivity.class);
        }
        Activity registration = register(login, phone, PASSWORD);
        // the registration hands the number and password back to the login screen, which logs in
        returnResult(login, registration);
        StandInRun.waitFor("the login", login::isFinishing);
        returnResult(caller, login);
        if (caller != main.get()) {
            // the settings close once the login is done
            StandInRun.waitFor("the settings closed", caller::isFinishing);
        }
        main.resume();
        StandInRun.layout(main.get());
        return server.passport.byPhone(phone);
    }

    /** Switches the main screen to the personal centre tab and taps its login button. */
    public static LoginActivity openLogin(MainActivity main) throws Exception {
        StandInRun.tap(personalCentre(main).getView().findViewById(R.id.btn_login));
        return start(main, LoginActivity.class);
    }

    /** The personal centre tab, shown. */
    public static Fragment personalCentre(MainActivity main) {
        tab(main, 2);
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.call_me));
    }

    /** The main screen's tab bar laid out as a device does (not over the page), and that tab tapped. */
    public static void tab(MainActivity main, int index) {
        TabHost host = (TabHost) main.findViewById(R.id.tabhost);
        StandInRun.tabs(host);
        StandInRun.layout(main);
        StandInRun.tap(host.getTabWidget().getChildTabViewAt(index));
        StandInRun.layout(main);
    }

    /**
     * From the login screen: the registration's first step (the number, the code sent to it) and
     * second (the password). Returns the first step, finished with its result for the login screen
     * once the stand-in took the registration.
     */
    public static Activity register(Activity login, String phone, String password) throws Exception {
        StandInRun.tap(login, R.id.tv_register);
        Activity one = start(login, RegisterActivityStepOne.class);
        ((EditText) one.findViewById(R.id.et_register_username)).setText(phone);
        StandInRun.tap(one, R.id.btn_register_get_verifycode);
        String sent = login.getString(R.string.verify_has_send_to_you_please_check);
        StandInRun.waitFor("the SMS code", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) one.findViewById(R.id.et_register_verifycode))
                .setText(StandInRun.server().passport.smsCode(phone));
        StandInRun.tap(one, R.id.btn_next_step);
        Activity two = start(one, RegisterActivityStepTwo.class);
        ((EditText) two.findViewById(R.id.et_register_password)).setText(password);
        StandInRun.tap(two, R.id.btn_register);
        StandInRun.waitFor("the registration", two::isFinishing);
        returnResult(one, two);
        return one;
    }

    /**
     * Starts the screen of that type that the activity asked for, remembering the request for its
     * result (other screens asked for meanwhile, such as the installer of an update, are passed by).
     */
    public static <T extends Activity> T start(Activity from, Class<T> type) throws Exception {
        IntentForResult[] asked = new IntentForResult[1];
        StandInRun.waitFor(from.getClass().getSimpleName() + " opening " + type.getSimpleName(), () -> {
            for (IntentForResult next; asked[0] == null
                    && (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                shadowOf(from).getNextStartedActivity();
                if (next.intent.getComponent() != null
                        && next.intent.getComponent().getClassName().equals(type.getName())) {
                    asked[0] = next;
                }
            }
            return asked[0] != null;
        });
        T screen = Robolectric.buildActivity(type, asked[0].intent).setup().get();
        REQUESTS.put(screen, asked[0]);
        return screen;
    }

    /** Hands the finished screen's result to the screen that asked for it, as Android does. */
    public static void returnResult(Activity caller, Activity finished) {
        IntentForResult request = REQUESTS.remove(finished);
        assertTrue(caller.getClass().getSimpleName() + " asked for no result", request.requestCode >= 0);
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        StandInRun.layout(caller);
    }
}
