package com.mivaro.mobile.subook.activity.readpage;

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
public class EpubReadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void epubHandedOverByAnotherAppIsRead() throws Exception {
        File epub = ReaderWalk.epub(new File(tmp.getRoot(), "story.epub"), false);
        ReaderWalk.read(ReaderWalk.view(epub), "epub", "Once upon a time, paragraph 1,", "The end.");
    }
}
