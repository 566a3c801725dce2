package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.epub.proxy.EpubClientProxy;

import java.io.File;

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
}
