package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.core.epub.ChapterPosition;
import com.mivaro.mobile.subook.core.epub.EpubBook;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.BookFiles;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class EpubReadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void epubHandedOverByAnotherAppIsRead() throws Exception {
        File epub = ReaderWalk.epub(new File(tmp.getRoot(), "story.epub"), false);
        ReaderWalk.read(ReaderWalk.view(epub), "epub", "Once upon a time, paragraph 1,", "The end.");
    }

    @Test
    public void closingTheReaderReleasesTheBookFile() throws Exception {
        File epub = ReaderWalk.epub(new File(tmp.getRoot(), "closed.epub"), false);
        ActivityController<PageActivity> reader = ReaderPage.open(ReaderWalk.view(epub));
        ReaderWalk.settle();
        reader.pause().stop().destroy();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse("the book file is still open", fd.getCanonicalFile().equals(epub.getCanonicalFile()));
        }
    }

    @Test
    public void aChapterOpenedAfterAnotherIsLaidOutAtItsPosition() throws Exception {
        EpubBook book = new EpubBook(ReaderWalk.epub(new File(tmp.getRoot(), "two.epub"), false));
        List<Integer> ready = new ArrayList<Integer>();
        book.setPageListener(ready::add);
        book.openAnchorAndReload(new ChapterPosition(0, 0L), false);
        book.openAnchorAndReload(new ChapterPosition(1, 0L), false);
        assertEquals("each chapter reports its page", Arrays.asList(0, 0), ready);
    }

    @Test
    public void paragraphBackgroundFollowsItsTextOverPagesAndAFontChange() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("A shaded line of words that runs on. ");
        }
        File epub = BookFiles.writeEpub(new File(tmp.getRoot(), "shaded.epub"), "20002", "Shaded", null, new String[] {"One", "Two"},
                new String[] {"<html><head><style>p { background-color: #0000ff } .x { background-color: #ff0000 }</style></head><body><p class=\"x y\">"
                        + text + "</p></body></html>", "<html><body><p>The end.</p></body></html>"});
        PageActivity page = ReaderPage.open(ReaderWalk.view(epub)).get();
        ReaderWalk.settle();
        assertTrue("page 1 is not shaded red", red(page) > 10000);
        OnlineReadTest.tap(page, 470, 780);
        assertTrue("page 2 is not shaded red", red(page) > 10000);
        OnlineReadTest.tap(page, 240, 400);
        ReaderWalk.tap(page, R.id.btn_setting);
        ReaderWalk.tap(page, R.id.plus_fontsize);
        OnlineReadTest.tap(page, 240, 300);
        assertTrue("a bigger font lost the shading", red(page) > 10000);
    }

    @Test
    public void aBoldElementWithAClassKeepsItsTagRule() throws Exception {
        File epub = BookFiles.writeEpub(new File(tmp.getRoot(), "bold.epub"), "20003", "Bold", null, new String[] {"One", "Two"},
                new String[] {"<html><head><style>b { color: #ff0000 }</style></head><body><p><b class=\"k\">Bold red words to read.</b></p></body></html>",
                        "<html><body><p>The end.</p></body></html>"});
        PageActivity page = ReaderPage.open(ReaderWalk.view(epub)).get();
        ReaderWalk.settle();
        assertTrue("the bold words are not red", red(page) > 100);
    }

    /** Pixels of the drawn screen that are pure red. */
    private static int red(PageActivity page) {
        View root = page.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] pixels = new int[480 * 800];
        bitmap.getPixels(pixels, 0, 480, 0, 0, 480, 800);
        int count = 0;
        for (int pixel : pixels) {
            if (pixel == 0xffff0000) {
                count++;
            }
        }
        return count;
    }
}
