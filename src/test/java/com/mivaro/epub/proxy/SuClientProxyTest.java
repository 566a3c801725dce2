package com.mivaro.epub.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mivaro.crypto.cipher.Md5Util;
import com.mivaro.e.a.b.e.reader.CountingOutputStream;
import com.mivaro.e.a.b.model.QuickView;
import com.mivaro.e.a.b.model.SuBook;
import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.e.a.c.util.Hex;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.BookFiles;

/**
 * The SU book as the reader handles it: resolve request, localisation, validity check, opening
 * and decrypting chapters.
 */
public class SuClientProxyTest {

    private static final String[] TITLES = {"One", "Two"};
    private static final String[][] CHAPTERS = {{"first slice ", "second slice"}, {"the end"}};
    private static final String CONTENT_KEY = "0123456789abcdef";
    private static final String USER = "u1001";
    private static final String DEVICE = "a1b2c3d4e5f60718";
    /** The book id the store gives the book (the shelf reads it as a number). */
    private static final String DIGEST = "20001";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File book() throws Exception {
        return BookFiles.writeSu(tmp.newFile("book.su"), DIGEST, "A Title", "An Author", CONTENT_KEY, TITLES, CHAPTERS);
    }

    private static File localize(File file) throws Exception {
        SuBook book = SuClientProxy.getInstance().loadBook(file);
        SuClientProxy.localizeSubook(book, BookFiles.CERTIFICATE, USER, DEVICE, file);
        return file;
    }

    @Test
    public void parsesTheWrittenBook() throws Exception {
        SuBook book = SuClientProxy.getInstance().loadBook(book());

        assertEquals(Arrays.asList(TITLES), book.getContent().getTitles());
        assertEquals(2, book.getContent().getChapters().size());
        assertEquals("Two", book.getContent().getChapters().get(1).getTitle());
        assertEquals(3, book.getContent().getSliceCount());
        assertEquals(DIGEST, book.getDrm().getBookIdDigest());
        assertEquals(BookFiles.AES, book.getDrm().getAlgorithm());
        assertEquals(BookFiles.keyKe(CONTENT_KEY), book.getDrm().getKeyKe());
    }

    @Test
    public void resolveRequestGetsVersionAndFileDigest() throws Exception {
        File file = book();
        QuickView quick = SuClientProxy.loadSubookFile(file);

        assertEquals(DIGEST, quick.getBookId());
        assertEquals("2.0", quick.getVersion());
        assertEquals(Hex.encode(Md5Util.digest(java.nio.file.Files.readAllBytes(file.toPath()))),
                SuClientProxy.encodeFile(file));
    }

    @Test
    public void localizingBindsTheKeyToUserAndDevice() throws Exception {
        File file = book();
        assertEquals(-2, SuClientProxy.checkSubookFile(file, USER, DEVICE));

        localize(file);

        assertEquals(1, SuClientProxy.checkSubookFile(file, USER, DEVICE));
        SuBook book = SuClientProxy.getInstance().loadBook(file);
        assertEquals(CONTENT_KEY, SuClientProxy.queryContentKey(book, USER, DEVICE));
    }

    @Test
    public void opensAndDecryptsAChapter() throws Exception {
        File file = localize(book());
        SuBook book = SuClientProxy.getInstance().loadBook(file);
        book.getDrm().setKeyKe(SuClientProxy.queryContentKey(book, USER, DEVICE));

        List<byte[]> slices = SuClientProxy.getPageData(book, "One");
        StringBuilder text = new StringBuilder();
        for (byte[] slice : slices) {
            text.append(new String(SuClientProxy.decryptData(book, slice), "UTF-8"));
        }
        assertEquals("first slice second slice", text.toString());
    }

    @Test
    public void keyOfAnotherDeviceOrASecondLocalizationIsRefused() throws Exception {
        File file = localize(book());
        SuBook book = SuClientProxy.getInstance().loadBook(file);
        try {
            SuClientProxy.queryContentKey(book, USER, "ffffffffffffffff");
            fail("key opened on another device");
        } catch (SuException expected) {
        }
        try {
            SuClientProxy.localizeSubook(book, BookFiles.CERTIFICATE, USER, "ffffffffffffffff", file);
            fail("localized twice");
        } catch (SuWrappedException expected) {
        }
    }

    @Test(expected = FileOperationException.class)
    public void chapterWithoutSlicesIsNotASuFile() throws Exception {
        File file = tmp.newFile("bad.su");
        CountingOutputStream out = new CountingOutputStream(new FileOutputStream(file));
        BookFiles.record(out, 0x12, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(3));
        out.close();
        SuClientProxy.getInstance().loadBook(file);
    }

    @Test
    public void progressAndPositionMapOntoSlices() throws Exception {
        SuBook book = SuClientProxy.getInstance().loadBook(book());

        // three slices, two in chapter 0: 0.9 is its second slice, 1.0 the first of chapter 1
        assertEquals(Arrays.asList(0, 1), SuClientProxy.locatePosition(book, 0.9f));
        assertEquals(Arrays.asList(1, 0), SuClientProxy.locatePosition(book, 1.0f));
        assertNull(SuClientProxy.locatePosition(book, 1.5f));
        assertEquals(3f / 3, SuClientProxy.getProgress(book, "Two", 1), 0.0001f);
    }
}
