package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;

import com.mivaro.e.a.b.book.BookInfo;
import com.mivaro.epub.proxy.EpubClientProxy;
import com.mivaro.mobile.subook.core.epub.ChapterPosition;
import com.mivaro.mobile.subook.core.epub.EpubBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class SueReadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void boughtSueBookHandedOverByAnotherAppIsRead() throws Exception {
        // a bought book lies in its user's folder, its key already fetched
        File sue = ReaderWalk.epub(new File(tmp.newFolder(ReaderWalk.userId()), "story.sue"), true);
        ReaderWalk.keyServerAnswered(sue, Long.parseLong(EpubClientProxy.loadSueFile(sue).getDrm().getBookIdDigest()), true);
        ReaderWalk.read(ReaderWalk.view(sue), "sue", "Once upon a time, paragraph 1,", "The end.");
    }

    @Test
    public void aChapterOpenedAfterAnotherIsLaidOutAtItsPosition() throws Exception {
        File sue = ReaderWalk.epub(new File(tmp.newFolder(ReaderWalk.userId()), "story.sue"), true);
        ReaderWalk.keyServerAnswered(sue, Long.parseLong(EpubClientProxy.loadSueFile(sue).getDrm().getBookIdDigest()), true);
        BookInfo cached = EpubClientProxy.loadContentFile(new File(sue.getPath() + ".ct"));
        String key = EpubClientProxy.queryLocalContentKey(cached, ReaderWalk.userId(), DeviceUtils.getAndroidId());
        EpubBook book = new EpubBook(sue);
        List<Integer> ready = new ArrayList<Integer>();
        book.setPageListener(ready::add);
        book.parseChapterTo(cached.getDrm(), key, new ChapterPosition(0, 0L));
        book.parseChapterTo(cached.getDrm(), key, new ChapterPosition(1, 0L));
        assertEquals("each chapter reports its page", Arrays.asList(0, 0), ready);
    }
}
