package com.mivaro.mobile.subook.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.PassportArea;

/**
 * A logged-in user's account against the stand-in passport, from the app's start: the login kept
 * to the next start, the logout back to the guest, and the profile's nickname, motto and portrait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    private static AppServer server;
    private ActivityController<MainActivity> main;
    private PassportArea.Account account;
    private UserManager users;

    @BeforeClass
    public static void standIn() throws Exception {
        server = StandInRun.server();
    }

    @Before
    public void signIn() throws Exception {
        main = StandInRun.launch();
        account = SignIn.signIn(main);
        users = (UserManager) ((SNApplication) RuntimeEnvironment.getApplication()).getManager("user");
        assertTrue(users.isActive());
    }

    @Test
    public void theNextStartLogsTheUserInFromTheSavedLogin() throws Exception {
        // the user leaves the app: back to the shelf tab, then back twice
        SignIn.tab(main.get(), 0);
        for (int i = 0; i < 2; i++) {
            main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(main.get().isFinishing());
        assertFalse(users.isActive());
        int asked = server.asked().size();

        StandInRun.launch();
        StandInRun.waitFor("the auto-login", users::isActive);
        assertEquals(account.userId, users.getUserId());
        assertTrue(server.asked().subList(asked, server.asked().size()).contains("mobile/user/getUserInfo.go"));
    }

    @Test
    public void logoutFromTheSettingsReturnsToTheGuest() throws Exception {
        Fragment centre = SignIn.personalCentre(main.get());
        StandInRun.tap(centre.getView().findViewById(R.id.rl_setting));
        SettingActivity settings = SignIn.start(main.get(), SettingActivity.class);
        main.pause();
        StandInRun.tap(settings, R.id.switch_account);
        LoginActivity login = SignIn.start(settings, LoginActivity.class);
        StandInRun.waitForCall("passport/ids/logout");
        assertFalse(users.isActive());
        // the login screen offers the account's name again
        assertEquals(account.phone, login.userNameEdit.getText().toString());
        StandInRun.capture(login, "user-logged-out");

        // the user goes back without logging in: the centre shows the guest's login button
        login.finish();
        settings.finish();
        main.resume();
        StandInRun.layout(main.get());
        assertTrue(centre.getView().findViewById(R.id.btn_login).isShown());
        assertFalse(centre.getView().findViewById(R.id.rl_login).isShown());
    }

    @Test
    public void profileEditsReachTheAccount() throws Exception {
        Fragment centre = SignIn.personalCentre(main.get());
        StandInRun.tap(centre.getView().findViewById(R.id.rl_acount));
        PersonalCenterAccountActivity screen = SignIn.start(main.get(), PersonalCenterAccountActivity.class);

        // nickname and motto, saved by a tap beside the fields (on the personal info's heading)
        screen.nicknameEdit.setText("Reader Lin");
        screen.mottoEdit.setText("Rivers and seasons");
        StandInRun.tap(screen, R.id.tv_personal_info);
        StandInRun.waitFor("the nickname and motto saved",
                () -> "Reader Lin".equals(account.nickName) && "Rivers and seasons".equals(account.motto));
        StandInRun.waitFor("the app's own copy", () -> "Rivers and seasons".equals(users.getCurrentUser().getMotto()));
        assertEquals("Reader Lin", users.getCurrentUser().getNickName());

        // portrait: the header, "from the album", a picture picked there and cropped
        StandInRun.tap(screen, R.id.iv_personal_center_acount_header);
        StandInRun.layout(screen);
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        StandInRun.tap(choices.getChildAt(1));
        Intent pick = started(screen, intent -> Intent.ACTION_PICK.equals(intent.getAction()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = started(screen, intent -> "com.android.camera.action.CROP".equals(intent.getAction()));
        Bitmap picture = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(46, 107, 158));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        StandInRun.waitFor("the portrait upload", () -> !account.portraitUrl.isEmpty());
        String uploaded = screen.getString(R.string.modify_header_success);
        StandInRun.waitFor("the upload's toast", () -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
        BufferedImage served = ImageIO.read(new URL(account.portraitUrl));
        assertEquals(140, served.getWidth());
        StandInRun.capture(screen, "user-account-edited");
    }

    @Test
    public void aChoiceShownWhenTheDeviceTurnsClosesAndTheScreenGoesOn() throws Exception {
        StandInRun.tap(SignIn.personalCentre(main.get()).getView().findViewById(R.id.rl_acount));
        ActivityController<? extends Activity> screen = StandInRun.next(main.get());
        StandInRun.tap(screen.get(), R.id.iv_personal_center_acount_header);
        assertNotNull(((FragmentActivity) screen.get()).getSupportFragmentManager().findFragmentByTag("listviewdialog"));

        // the device turns: the screen is made anew, without the list that the choice showed
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((FragmentActivity) screen.get()).getSupportFragmentManager().findFragmentByTag("listviewdialog"));
        StandInRun.tap(screen.get(), R.id.iv_personal_center_acount_header);
        StandInRun.layout(screen.get());
        assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview)).getCount());
    }

    /** The next screen of another app that the screen asked for, as the intent matches. */
    private static Intent started(Activity screen, Predicate<Intent> matches) throws Exception {
        Intent[] asked = new Intent[1];
        StandInRun.waitFor("the screen asked for", () -> {
            for (Intent next; asked[0] == null && (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                asked[0] = matches.test(next) ? next : null;
            }
            return asked[0] != null;
        });
        return asked[0];
    }
}
