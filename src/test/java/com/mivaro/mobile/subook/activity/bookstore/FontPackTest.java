package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.DownloadFontZipService;
import com.mivaro.mobile.subook.activity.readpage.OnlineReadTest;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.readpage.PageFontActivity;
import com.mivaro.mobile.subook.activity.readpage.ReaderPage;
import com.mivaro.mobile.subook.config.ReaderSettings;

import java.io.File;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.StoreArea;

/**
 * The font pack: the reader's font screen offers the stand-in's pack, downloads and unpacks it,
 * lists its font, and the font chosen is the one the reader's text is drawn with.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class FontPackTest {

    private static AppServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInRun.server();
    }

    @Test
    public void fontScreenDownloadsThePackListsItsFontAndTheReaderUsesIt() throws Exception {
        ActivityController<MainActivity> main = StandInRun.launch();
        // the shelf's own first book, opened in the reader
        PageActivity page = ReaderPage.open(StoreBrowser.readFromShelf(main, "Welcome", true)).get();

        // once the opened page has settled, a tap on its middle shows the reader's controls; their
        // settings tab, its font button
        StandInRun.layout(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        OnlineReadTest.tap(page, 240, 400);
        StandInRun.layout(page);
        StandInRun.tap(page.findViewById(R.id.btn_setting));
        StandInRun.layout(page);
        StandInRun.tap(page.findViewById(R.id.change_font_btn));
        Intent fontScreen = shadowOf(page).getNextStartedActivityForResult().intent;
        PageFontActivity fonts = Robolectric.buildActivity(PageFontActivity.class, fontScreen).setup().get();
        View offer = fonts.findViewById(R.id.font_download_setting);
        StandInRun.waitFor("the pack's offer", () -> offer.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) fonts.findViewById(R.id.download_font_tip_tv)).getText().toString().startsWith("Font pack"));

        StandInRun.capture(fonts, "PageFontActivity-offer");
        StandInRun.tap(fonts.findViewById(R.id.btn_download_fontzip));
        Intent download = null;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(DownloadFontZipService.class.getName())) {
                download = started;
            }
        }
        assertNotNull("the pack's download not started", download);
        Robolectric.buildService(DownloadFontZipService.class, download).create().startCommand(0, 1);
        File font = new File(Environment.getExternalStorageDirectory(), "subook/book/font/" + StoreArea.FONT_FILE);
        StandInRun.waitFor("the font unpacked", font::exists);
        StandInRun.waitFor("the pack's version kept", () -> SNApplication.getPreferences().getFontVersionCode() == StoreArea.FONT_VERSION);
        StandInRun.waitFor("the offer gone", () -> offer.getVisibility() == View.GONE);

        ListView list = (ListView) fonts.findViewById(R.id.font_listview);
        StandInRun.layout(fonts);
        String name = StoreArea.FONT_FILE.substring(0, StoreArea.FONT_FILE.indexOf('.'));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandInRun.texts(list.getChildAt(i)).contains(name)) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(name + " not listed: " + StandInRun.texts(list), row);
        StandInRun.tap(row.findViewById(R.id.font_check_box));
        assertEquals(name, ReaderSettings.getInstance(fonts).getFont());

        // the reader's text paint gets the font of the pack
        Paint text = new Paint();
        SNApplication.getInstance().applyFont(text, null);
        assertNotNull(text.getTypeface());
        assertTrue(text.getTypeface() != SNApplication.getInstance().fallbackTypeface);
        Paint packed = new Paint();
        packed.setTypeface(Typeface.createFromFile(font));
        String sample = "The River Town, Winter Letters";
        assertEquals(packed.measureText(sample), text.measureText(sample), 0.001f);
    }
}
