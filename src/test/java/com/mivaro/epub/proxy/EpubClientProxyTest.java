package com.mivaro.epub.proxy;

import static org.junit.Assert.assertEquals;

import com.mivaro.e.a.b.book.BookInfo;
import com.mivaro.e.a.b.e.reader.CountingOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.BookFiles;

/**
 * The SUE book (an EPUB whose entries are encrypted, its DRM in META-INF/epubcert.drm) as the
 * reader handles it: localisation into the .ct file, then the cached path that opens a chapter.
 */
public class EpubClientProxyTest {

    private static final String CONTENT_KEY = "0123456789abcdef";
    private static final String USER = "u1001";
    private static final String DEVICE = "a1b2c3d4e5f60718";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void localizedSueBookOpensItsChapter() throws Exception {
        File sue = tmp.newFile("book.sue");
        ByteArrayOutputStream cert = new ByteArrayOutputStream();
        CountingOutputStream out = new CountingOutputStream(cert);
        BookFiles.drm(out, "20001", CONTENT_KEY);
        out.close();
        byte[] chapter = BookFiles.encrypt(CONTENT_KEY, "<p>Chapter one</p>");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(sue));
        zip.putNextEntry(new ZipEntry("META-INF/epubcert.drm"));
        zip.write(cert.toByteArray());
        zip.putNextEntry(new ZipEntry("OEBPS/ch1.html"));
        zip.write(chapter);
        zip.close();

        BookInfo served = EpubClientProxy.loadSueFile(sue);
        EpubClientProxy.localize(served, BookFiles.CERTIFICATE, USER, DEVICE, sue.getPath());

        BookInfo cached = EpubClientProxy.loadContentFile(new File(sue.getPath() + ".ct"));
        assertEquals(1, EpubClientProxy.isValidEpub(cached, USER, DEVICE));
        String key = EpubClientProxy.queryLocalContentKey(cached, USER, DEVICE);
        assertEquals("<p>Chapter one</p>", new String(EpubClientProxy.processContent(cached.getDrm(), key, chapter), "UTF-8"));
    }

    @Test
    public void aBookLocalizedAgainForAnotherUserOpensForThatUser() throws Exception {
        File sue = tmp.newFile("again.sue");
        ByteArrayOutputStream cert = new ByteArrayOutputStream();
        CountingOutputStream out = new CountingOutputStream(cert);
        BookFiles.drm(out, "20001", CONTENT_KEY);
        out.close();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(sue));
        zip.putNextEntry(new ZipEntry("META-INF/epubcert.drm"));
        zip.write(cert.toByteArray());
        zip.close();

        EpubClientProxy.localize(EpubClientProxy.loadSueFile(sue), BookFiles.CERTIFICATE, USER, DEVICE, sue.getPath());
        // a second user of the same phone opens the book: it is localized again, for that user
        EpubClientProxy.localize(EpubClientProxy.loadSueFile(sue), BookFiles.CERTIFICATE, "u1002", DEVICE, sue.getPath());

        BookInfo cached = EpubClientProxy.loadContentFile(new File(sue.getPath() + ".ct"));
        assertEquals(1, EpubClientProxy.isValidEpub(cached, "u1002", DEVICE));
    }
}
