package com.mivaro.epub.proxy;

import com.mivaro.crypto.CipherFactory;
import com.mivaro.e.a.b.e.reader.CountingOutputStream;
import com.mivaro.e.a.b.e.reader.IntHolder;
import com.mivaro.e.a.b.e.reader.RecordBlock;
import com.mivaro.e.a.c.util.Hex;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Book files as the store serves them (content encrypted, DRM not yet bound to a device), written
 * record by record with the format's own block writer.
 */
public final class BookFiles {

    static final String AES = "E842FAE0AF5CD3A6E9F2FE7ACA3DE292";
    static final String CONTENT_KEY = "0123456789abcdef";
    static final String USER = "u1001";
    static final String DEVICE = "a1b2c3d4e5f60718";
    /** The book id the store gives the book (the shelf reads it as a number). */
    static final String DIGEST = "20001";

    // the server's key pair: keyKe is the content key under the private exponent, the
    // certificate sent to the reader carries the public one as "e,n"
    private static final Random RANDOM = new Random(7);
    private static final BigInteger P = BigInteger.probablePrime(192, RANDOM);
    private static final BigInteger Q = BigInteger.probablePrime(192, RANDOM);
    private static final BigInteger N = P.multiply(Q);
    private static final BigInteger E = BigInteger.valueOf(65537);
    private static final BigInteger D = E.modInverse(P.subtract(BigInteger.ONE).multiply(Q.subtract(BigInteger.ONE)));

    public static final String CERTIFICATE = Hex.encode(E.toByteArray()) + "," + Hex.encode(N.toByteArray());
    static final String KEY_KE = Hex.encode(new BigInteger(1, CONTENT_KEY.getBytes()).modPow(D, N).toByteArray());

    public static byte[] encrypt(String text) throws Exception {
        return CipherFactory.getCipher(AES).encrypt(CONTENT_KEY, text.getBytes("UTF-8"));
    }

    static void record(CountingOutputStream out, int type, Object... fields) throws Exception {
        new RecordBlock(type, null).appendAll(new ArrayList<Object>(Arrays.asList(fields))).write(out);
    }

    /** A string field: one skipped byte, a length byte counting 5 + 2 per char, the chars. */
    static void text(CountingOutputStream out, int type, String s) throws Exception {
        record(out, type, new IntHolder(0), new IntHolder(s.length() * 2 + 5), s);
    }

    /** The DRM fields every book carries: book id digest, algorithm with keyKe, DRM version. */
    public static void drm(CountingOutputStream out) throws Exception {
        text(out, 0x0A, DIGEST);
        record(out, 0x0D, new IntHolder(AES.length() * 2 + 5), AES, new IntHolder(KEY_KE.length() * 2 + 5), KEY_KE);
        record(out, 0xDF, new IntHolder("2.0".length() * 2 + 5), "2.0", Integer.valueOf(0), Short.valueOf((short) 0));
    }

    /** An SU book: header, DRM, table of contents, then one record per chapter of encrypted slices. */
    public static File writeSu(File file, String[] titles, String[][] chapters) throws Exception {
        CountingOutputStream out = new CountingOutputStream(new FileOutputStream(file));
        text(out, 0x02, "A Title");
        text(out, 0x03, "An Author");
        record(out, 0x05, new IntHolder(1), new IntHolder("novel".length() * 2 + 5), "novel");
        drm(out);
        List<Object> toc = new ArrayList<Object>(Arrays.asList((Object) Short.valueOf((short) 0), Integer.valueOf(titles.length)));
        for (String title : titles) {
            toc.add(Integer.valueOf(title.length() * 2 + 5));
            toc.add(title);
        }
        record(out, 0x0F, toc.toArray());
        for (int c = 0; c < chapters.length; c++) {
            List<Object> fields = new ArrayList<Object>(Arrays.asList((Object) Integer.valueOf(c), Integer.valueOf(0),
                    Integer.valueOf(chapters[c].length * 2 + 3), new int[chapters[c].length],
                    Integer.valueOf(titles[c].length() * 3 + 6), titles[c]));
            for (int s = 0; s < chapters[c].length; s++) {
                byte[] slice = encrypt(chapters[c][s]);
                fields.add(Integer.valueOf(s));
                fields.add(Integer.valueOf(slice.length));
                fields.add(slice);
            }
            record(out, 0x12, fields.toArray());
        }
        out.close();
        return file;
    }
}
