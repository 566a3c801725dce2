package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

/**
 * An error in a serial's text reported from the reader's controls: the report dialog wants a type
 * (and words for "other") before it sends anything to user/submitError.go.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ReadErrorReportTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInRun.server();
    }

    @Test
    public void errorIsReportedWithItsTypeAndWords() throws Exception {
        AppServer server = StandInRun.server();
        ActivityController<PageActivity> reader = OnlineReadTest.openFromShelf(StandInRun.launch().get());
        PageActivity page = reader.get();
        OnlineReadTest.waitForText(page, "Chapter 1, paragraph 1");
        OnlineReadTest.tap(page, 240, 400);
        ReaderWalk.capture(page, "error-controls");
        ReaderWalk.tap(page, R.id.btn_error);
        View dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SubmitReadErrorDialog"))
                .getDialog().getWindow().getDecorView();

        // submitting needs a type, and "other" needs words
        StandInRun.tap(dialog.findViewById(R.id.dialog_bt_left));
        assertEquals(page.getString(R.string.msg_readpage_error_null), ShadowToast.getTextOfLatestToast());
        GridView types = (GridView) dialog.findViewById(R.id.categoryId);
        int other = types.getCount() - 1;
        StandInRun.tap(types.getChildAt(other - types.getFirstVisiblePosition()));
        StandInRun.tap(dialog.findViewById(R.id.dialog_bt_left));
        assertEquals(page.getString(R.string.msg_readpage_other_error_null), ShadowToast.getTextOfLatestToast());
        assertTrue(server.reading.errors.isEmpty());

        ReaderWalk.captureWindow(dialog, "error-report");
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("A word is missing");
        StandInRun.tap(dialog.findViewById(R.id.dialog_bt_left));
        StandInRun.waitFor("the report", () -> !server.reading.errors.isEmpty());
        ReaderWalk.settle();
        assertEquals(page.getString(R.string.msg_thank_for_submit_error), ShadowToast.getTextOfLatestToast());
        Map<String, String> report = server.reading.errors.get(0);
        assertEquals(String.valueOf(OnlineReadTest.SERIAL), report.get("bookId"));
        assertEquals(String.valueOf(other + 1), report.get("errorType"));
        assertEquals("A word is missing", report.get("exceptionDesc"));
    }
}
