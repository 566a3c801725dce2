package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.core.TextLayer;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.MarkType;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.PassportArea;
import standin.SyncArea;

/**
 * Digests as far as the reader reaches them. A long press selects no text (ReaderGestureListener
 * starts a selection only while ReaderPresenter.bookmarkState is 1, which nothing sets), so no
 * digest is made in the reader; one the user made elsewhere comes from the server to the reader,
 * which shows it highlighted: a tap on it copies it, shares it, writes its note, and the contents'
 * digest list shows it and deletes it, on the server too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class DigestsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInRun.server();
    }

    @Test
    public void aDigestFromTheServerIsCopiedSharedNotedListedAndDeleted() throws Exception {
        AppServer server = StandInRun.server();
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account me = SignIn.signIn(main);
        ActivityController<PageActivity> reader = OnlineReadTest.openFromShelf(main.get());
        OnlineReadTest.waitForText(reader.get(), "Chapter 1, paragraph 1");

        // the digest the user made on another device: its words and their places on this page
        TextLayer layer = reader.get().pageReader.getTextLayer();
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < layer.size(); i++) {
            chars.append(layer.getItem(i).character);
        }
        String words = "The road was long";
        int first = chars.indexOf(words);
        excerptFromElsewhere(reader.get(), me, first, words.length());
        OnlineReadTest.leave(reader);

        // the book opened again brings it (find-excerpts.go) and shows it highlighted
        reader = OnlineReadTest.openFromShelf(main.get());
        PageActivity page = reader.get();
        StandInRun.waitFor("the digest from the stand-in", () -> digests(me).size() == 1);
        OnlineReadTest.waitForText(page, "Chapter 1, paragraph 1");
        CharPosition road = layer(page).getItem(first + 5);
        float[] at = {(road.left + road.right) / 2, (road.top + road.bottom) / 2};

        // its menu: copy
        View copy = tools(page, at).getContentView().findViewById(R.id.btn_copy);
        ReaderWalk.captureWindow(copy, "digest-tools");
        StandInRun.tap(copy);
        assertEquals(words, ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(page.getString(R.string.copy_done), ShadowToast.getTextOfLatestToast());
        // share: the panel's "more" hands the digest's page on the server to the system's share sheet
        StandInRun.tap(tools(page, at).getContentView().findViewById(R.id.btn_share1));
        ReaderWalk.settle();
        StandInRun.tap(((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ShareDialog")).getDialog()
                .findViewById(R.id.iv_share_more));
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        long excerptId = digests(me).get(0).getOnlineId();
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("share/excerpt/" + excerptId + ".htm"));
        // note: the note screen takes its words, the server gets them (excerpt/update.go)
        StandInRun.tap(tools(page, at).getContentView().findViewById(R.id.btn_modify));
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);
        CommentActivity note = Robolectric.buildActivity(CommentActivity.class, asked.intent).setup().get();
        ((EditText) note.findViewById(R.id.edittext_comment)).setText("Where the road begins");
        ReaderWalk.tap(note, R.id.btn_save);
        assertTrue(note.isFinishing());
        shadowOf(page).receiveResult(asked.intent, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        ReaderWalk.settle();
        DialogFragment offer = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("DIGEST_SHARE_DIALOG");
        assertNotNull("no share offer after the note", offer);
        StandInRun.waitFor("the note on the stand-in", () -> "Where the road begins".equals(excerpts(server, me).get(0).get("excerptComment")));
        assertEquals("Where the road begins", digests(me).get(0).getComment());
        ReaderWalk.capture(page, "digest-noted");
        // the offer's share button closes it and opens the share panel on the digest
        View share = offer.getDialog().findViewById(R.id.share_btn);
        ReaderWalk.captureWindow(share, "digest-share-offer");
        StandInRun.tap(share);
        assertFalse(offer.getDialog() != null && offer.getDialog().isShowing());
        DialogFragment panel = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        assertTrue("no share panel", panel != null && panel.getDialog().isShowing());
        panel.getDialog().onBackPressed();
        ReaderWalk.settle();

        // the contents' digest tab lists it with its note; its delete button takes it away
        OnlineReadTest.tap(page, 240, 400);
        ReaderWalk.tap(page, R.id.btn_content);
        ContentActivity contents = Robolectric.buildActivity(ContentActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        TabHost tabs = (TabHost) contents.findViewById(android.R.id.tabhost);
        StandInRun.tabs(tabs);
        StandInRun.layout(contents);
        StandInRun.tap(tabs.getTabWidget().getChildTabViewAt(2));
        StandInRun.tabs(tabs);
        ListView list = (ListView) contents.getSupportFragmentManager().findFragmentById(R.id.fragment_digest)
                .getView().findViewById(R.id.content_listview);
        StandInRun.waitFor("the digest list", () -> {
            StandInRun.layout(contents);
            return list.getCount() == 1;
        });
        String row = StandInRun.capture(contents, "digest-list");
        assertTrue(row, row.contains(words) && row.contains("Where the road begins"));
        StandInRun.tap(list.getChildAt(0).findViewById(R.id.tv_delete));
        assertEquals(0, list.getCount());
        StandInRun.waitFor("the delete on the stand-in", () -> excerpts(server, me).isEmpty());
        assertTrue(digests(me).isEmpty());
    }

    /** The tap on the highlight; returns the menu it shows. */
    private static PopupWindow tools(PageActivity page, float[] at) throws Exception {
        OnlineReadTest.tap(page, at[0], at[1]);
        PopupWindow tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the tap showed no menu", tools != null && tools.isShowing()
                && tools.getContentView().findViewById(R.id.btn_modify) != null);
        return tools;
    }

    private static TextLayer layer(PageActivity page) {
        return page.pageReader.getTextLayer();
    }

    private static List<Bookmark> digests(PassportArea.Account me) {
        return BookmarkSyncManager.loadBookmarks(me.userId, OnlineReadTest.SERIAL, MarkType.DIGEST.code, 1);
    }

    private static List<Map<String, Object>> excerpts(AppServer server, PassportArea.Account me) {
        return server.sync.items(SyncArea.EXCERPT, me.userId, OnlineReadTest.SERIAL);
    }

    /** The shown page's chars [first, first + length) as an excerpt from the user's other device; returns its words. */
    static String excerptFromElsewhere(PageActivity page, PassportArea.Account me, int first, int length) throws Exception {
        TextLayer layer = page.pageReader.getTextLayer();
        StringBuilder words = new StringBuilder();
        for (int i = first; i < first + length; i++) {
            words.append(layer.getItem(i).character);
        }
        create(me, page.pageReader.getPageIndex(), layer.getItem(first).position, layer.getItem(first + length).position,
                words.toString());
        return words.toString();
    }

    /** excerpt/create.go as the user's other device sends it. */
    private static void create(PassportArea.Account me, int chapter, long from, long to, String words) throws Exception {
        StringBuilder form = new StringBuilder("userId=" + me.userId + "&bookId=" + OnlineReadTest.SERIAL
                + "&chapterId=" + chapter + "&fileType=1&excerptComment=&excerptTitle=" + URLEncoder.encode(words, "UTF-8"));
        long[] ends = {from, to};
        String[] names = {"begin", "end"};
        for (int i = 0; i < 2; i++) {
            form.append('&').append(names[i]).append("ParaNo=").append(ends[i] / 10000000000L)
                    .append('&').append(names[i]).append("Slice=").append(PositionCodec.getMiddleField(ends[i]))
                    .append('&').append(names[i]).append("Offset=").append(PositionCodec.getLastField(ends[i]));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("subook.server") + "/mobile/excerpt/create.go").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        assertEquals(200, post.getResponseCode());
        post.getInputStream().close();
    }
}
