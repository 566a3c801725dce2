package standin;

import com.mivaro.crypto.CipherFactory;
import com.mivaro.e.a.b.e.reader.CountingOutputStream;
import com.mivaro.e.a.b.e.reader.IntHolder;
import com.mivaro.e.a.b.e.reader.RecordBlock;
import com.mivaro.e.a.c.util.Hex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the app server stand-in (see AppServer): book files as the store serves them, content
 * encrypted under a content key, DRM not yet bound to a device, written record by record with the
 * format's own block writer (SU) or as an EPUB whose chapters are encrypted and whose DRM record
 * lies in META-INF/epubcert.drm (SUE). The key server's key pair is held here: a book's keyKe is
 * its content key under the private exponent, the certificate that `book/get-keypairs.go` hands
 * out carries the public one as "e,n".
 */
public final class BookFiles {

    /** The content cipher's id, as the format's CipherFactory knows it. */
    public static final String AES = "E842FAE0AF5CD3A6E9F2FE7ACA3DE292";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final BigInteger P = BigInteger.probablePrime(192, RANDOM);
    private static final BigInteger Q = BigInteger.probablePrime(192, RANDOM);
    private static final BigInteger N = P.multiply(Q);
    private static final BigInteger E = BigInteger.valueOf(65537);
    private static final BigInteger D = E.modInverse(P.subtract(BigInteger.ONE).multiply(Q.subtract(BigInteger.ONE)));

    /** The key server's public key, "e,n" in hex: the `kp` of get-keypairs.go. */
    public static final String CERTIFICATE = Hex.encode(E.toByteArray()) + "," + Hex.encode(N.toByteArray());

    private BookFiles() {
    }

    /** The content key under the key server's private exponent, as the DRM record carries it. */
    public static String keyKe(String contentKey) {
        return Hex.encode(new BigInteger(1, contentKey.getBytes(StandardCharsets.UTF_8)).modPow(D, N).toByteArray());
    }

    public static byte[] encrypt(String contentKey, String text) throws Exception {
        return CipherFactory.getCipher(AES).encrypt(contentKey, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void record(CountingOutputStream out, int type, Object... fields) throws Exception {
        new RecordBlock(type, null).appendAll(new ArrayList<Object>(Arrays.asList(fields))).write(out);
    }

    /** A string field: one skipped byte, a length byte counting 5 + 2 per char, the chars. */
    static void text(CountingOutputStream out, int type, String s) throws Exception {
        record(out, type, new IntHolder(0), new IntHolder(s.length() * 2 + 5), s);
    }

    /** The DRM fields every book carries: book id digest, algorithm with keyKe, DRM version. */
    public static void drm(CountingOutputStream out, String digest, String contentKey) throws Exception {
        String keyKe = keyKe(contentKey);
        text(out, 0x0A, digest);
        record(out, 0x0D, new IntHolder(AES.length() * 2 + 5), AES, new IntHolder(keyKe.length() * 2 + 5), keyKe);
        record(out, 0xDF, new IntHolder("2.0".length() * 2 + 5), "2.0", Integer.valueOf(0), Short.valueOf((short) 0));
    }

    /**
     * An SU book: header, DRM (digest: the book id the store gives it), table of contents, then
     * one record per chapter of its encrypted slices.
     */
    public static File writeSu(File file, String digest, String title, String author, String contentKey,
            String[] titles, String[][] chapters) throws Exception {
        CountingOutputStream out = new CountingOutputStream(new FileOutputStream(file));
        text(out, 0x02, title);
        text(out, 0x03, author);
        record(out, 0x05, new IntHolder(1), new IntHolder("novel".length() * 2 + 5), "novel");
        drm(out, digest, contentKey);
        List<Object> toc = new ArrayList<Object>(Arrays.asList((Object) Short.valueOf((short) 0), Integer.valueOf(titles.length)));
        for (String t : titles) {
            toc.add(Integer.valueOf(t.length() * 2 + 5));
            toc.add(t);
        }
        record(out, 0x0F, toc.toArray());
        for (int c = 0; c < chapters.length; c++) {
            List<Object> fields = new ArrayList<Object>(Arrays.asList((Object) Integer.valueOf(c), Integer.valueOf(0),
                    Integer.valueOf(chapters[c].length * 2 + 3), new int[chapters[c].length],
                    Integer.valueOf(titles[c].length() * 3 + 6), titles[c]));
            for (int s = 0; s < chapters[c].length; s++) {
                byte[] slice = encrypt(contentKey, chapters[c][s]);
                fields.add(Integer.valueOf(s));
                fields.add(Integer.valueOf(slice.length));
                fields.add(slice);
            }
            record(out, 0x12, fields.toArray());
        }
        out.close();
        return file;
    }

    /**
     * An EPUB of the chapters (each an XHTML body); with a content key it is a SUE book: the
     * chapters encrypted under it, the DRM (digest: the store's book id) beside them.
     */
    public static File writeEpub(File file, String digest, String title, String contentKey, String[] titles,
            String[] chapters) throws Exception {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        entry(zip, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>".getBytes(StandardCharsets.UTF_8));
        StringBuilder manifest = new StringBuilder("<item id=\"ncx\" href=\"toc.ncx\"/>");
        StringBuilder spine = new StringBuilder();
        StringBuilder nav = new StringBuilder();
        for (int c = 1; c <= chapters.length; c++) {
            manifest.append("<item id=\"c").append(c).append("\" href=\"c").append(c).append(".html\"/>");
            spine.append("<itemref idref=\"c").append(c).append("\"/>");
            nav.append("<navPoint id=\"n").append(c).append("\"><navLabel><text>").append(titles[c - 1])
                    .append("</text></navLabel><content src=\"c").append(c).append(".html\"/></navPoint>");
        }
        entry(zip, "OEBPS/content.opf", ("<package><metadata><dc:title>" + title + "</dc:title></metadata><manifest>" + manifest
                + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>").getBytes(StandardCharsets.UTF_8));
        entry(zip, "OEBPS/toc.ncx", ("<ncx><navMap>" + nav + "</navMap></ncx>").getBytes(StandardCharsets.UTF_8));
        for (int c = 0; c < chapters.length; c++) {
            entry(zip, "OEBPS/c" + (c + 1) + ".html", contentKey == null ? chapters[c].getBytes(StandardCharsets.UTF_8)
                    : encrypt(contentKey, chapters[c]));
        }
        if (contentKey != null) {
            ByteArrayOutputStream cert = new ByteArrayOutputStream();
            CountingOutputStream out = new CountingOutputStream(cert);
            drm(out, digest, contentKey);
            out.close();
            entry(zip, "META-INF/epubcert.drm", cert.toByteArray());
        }
        zip.close();
        return file;
    }

    private static void entry(ZipOutputStream zip, String name, byte[] content) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
    }
}
