package com.mivaro.example.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.service.ebuy.service.location.model.Area;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.user.MemoryUserService;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The components library from its short host example: the area picker down to a town, the
 * address picker on the user's receivers and the video view on a local file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ComponentsHostApplication.class)
public class ComponentsHostTest {

    private final ActivityController<ComponentsHostActivity> screen =
            Robolectric.buildActivity(ComponentsHostActivity.class).setup();
    private final ComponentsHostActivity host = screen.get();

    @Test
    public void areaPickerGivesTheHostTheChosenTown() {
        Dialog dialog = open(host.areaButton, "area");
        ListView list = (ListView) dialog.findViewById(R.id.lv_area);
        tap(list, "Northland");
        tap(list, "Harbour City");
        // a district with one town: the town list is the one asked for, not the first district's
        tap(list, "Old Port District");
        assertEquals(1, list.getCount());
        assertEquals("Old Port District", ((RadioButton) dialog.findViewById(R.id.rb_district)).getText().toString());
        tap(list, "Lighthouse Town");

        assertEquals("Northland, Harbour City, Old Port District, Lighthouse Town", host.shown.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addressPickerGivesTheHostTheChosenReceiversAddress() {
        Dialog dialog = open(host.addressButton, "address");
        ListView list = (ListView) dialog.findViewById(R.id.addressList);
        MemoryUserService users = ((ComponentsHostApplication) host.getApplication()).getUserService();
        assertEquals(users.receivers().size(), list.getCount());
        SNReceiver second = (SNReceiver) list.getItemAtPosition(1);
        assertEquals("Northland Harbour City Old Port District 8 Beacon Lane", second.getTotalAddress());
        StandInRun.tap(list.getChildAt(1));

        assertEquals("Northland, Harbour City, Old Port District", host.shown.getText().toString());
        assertSame(users.receivers().get(1).getAddress(), second.getAddress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void videoViewOnALocalFileEndsInItsErrorState() throws Exception {
        File sample = new File(host.getFilesDir(), "sample.mp4");
        Files.write(sample.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        StandInRun.layout(host);
        StandInRun.tap(host.videoButton);
        idle();

        assertTrue(ShadowLog.getLogsForTag("IjkMediaPlayer").get(0).msg.endsWith(sample.getPath()));
        assertEquals("Cannot play the video (1, -1010)", host.shown.getText().toString());
        assertFalse(host.video.isPlaying());
        // the play button, in the controller's window, stays; a tap on it does not start the player
        // in its error state
        View play = null;
        ShadowWindowManagerImpl windows = Shadow.extract(host.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            play = play != null ? play : window.findViewById(R.id.playButton);
        }
        assertEquals(View.VISIBLE, play.getVisibility());
        StandInRun.tap(play);
        idle();
        assertFalse(host.video.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        // the screen's end stops and releases the failed player
        screen.pause().stop().destroy();
    }

    private Dialog open(View button, String tag) {
        StandInRun.layout(host);
        StandInRun.tap(button);
        idle();
        Dialog dialog = ((DialogFragment) host.getFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A tap on the row of the area with this name. */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((Area) list.getItemAtPosition(i)).getName())) {
                StandInRun.tap(list.getChildAt(i - list.getFirstVisiblePosition()));
                return;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
