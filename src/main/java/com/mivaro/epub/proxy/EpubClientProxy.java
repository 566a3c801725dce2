/*
 * Client-side DRM helpers for epub books: they load a book's DRM record from a localized .ct file
 * or from the META-INF/epubcert.drm entry inside a .sue zip, then derive or check the content key
 * from it. Each key path hashes randomVal + deviceId + the book-id digest with
 * CipherFactory.md5Key. It then uses that hash to decrypt the hex keyKeu field with the cipher
 * named by the DRM algorithm string, and a 16-character result counts as valid. localize is the
 * write side: it sets keyKeu, then writes the epub's certificate bytes followed by the DrmWriter
 * output into <epubPath>.ct. All members are static, and the singleton instance holds no state.
 */
package com.mivaro.epub.proxy;

import com.mivaro.crypto.CipherFactory;
import com.mivaro.crypto.cipher.Md5Util;
import com.mivaro.e.a.b.book.BookInfo;
import com.mivaro.e.a.b.book.DrmWriter;
import com.mivaro.e.a.b.c.crypto.ContentCipher;
import com.mivaro.e.a.b.e.reader.CountingOutputStream;
import com.mivaro.e.a.b.e.reader.StreamReader;
import com.mivaro.e.a.b.model.DrmInfo;
import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.e.a.c.util.Hex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 用于Client端
 * 
 *
 */
public final class EpubClientProxy {

    /**
     * Protected rather than public, so outside the package the instance is obtained through
     * getInstance.
     */
    protected EpubClientProxy() {

    }

    /**
     * Created lazily on the first getInstance call; no method of the class reads it.
     */
    private static EpubClientProxy instance = null;

    public static EpubClientProxy getInstance() {

        if (instance == null) {

            instance = new EpubClientProxy();

        }

        return instance;

    }

    /**
     * epub书籍的有效性检查，开发者使用此方法检查epub书籍解密信息的有效性
     * 
     * @param book
     *            epub书籍内容文件对应的实例
     * @param randomVal
     * @param deviceId
     * @return int 有效：1；randomVal或deviceId为空：0；无DRM信息：-1；DRM信息中的keyKeu为空：-2；keyKeu解密后为非法： -3
     * @throws SuException
     */
    public static int isValidEpub(BookInfo book, final String randomVal, final String deviceId) throws SuException {

        if (book == null) {

            return 0;

        }

        if (randomVal == null) {

            return 0;

        }

        if (deviceId == null) {

            return 0;

        }

        // A book with no header, DRM block or keyKe is reported as having no DRM info (-1). This
        // check runs before the key hash, so getBookIdDigest is never reached on a null DRM block.
        if (book.getHeader() == null || book.getDrm() == null || book.getDrm().getKeyKe() == null) {

            return -1;

        }

        // The three strings are joined in a fixed order: randomVal "r1", deviceId "d9" and digest
        // "ab" give "r1d9ab". queryLocalContentKey and localize build the same string, so all
        // three produce the same hashed key.
        String combineStr = new StringBuffer(randomVal).append(deviceId).append(book.getDrm().getBookIdDigest()).toString();

        String drmKey = CipherFactory.getInstance().md5Key(combineStr);

        String algorithm = book.getDrm().getAlgorithm();
        // An empty or whitespace-only keyKeu returns -2 before any decryption is tried.
        if (book.getDrm().getKeyKeu() == null || book.getDrm().getKeyKeu().trim().length() == 0) {

            return -2;

        }

        String keyKeu = book.getDrm().getKeyKeu();

        try {

            // Only a 32-character algorithm name goes on to decryption; any other length, or null,
            // throws SuException instead of returning a code.
            if (algorithm != null && algorithm.length() == 32) {

                byte[] drm_keyKeu = CipherFactory.getInstance().getCipher(algorithm).decrypt(drmKey, Hex.decode(keyKeu));

                String keyKeuVal = new String(drm_keyKeu, "UTF-8");

                // Validity is judged by length alone: the decrypted bytes, read as UTF-8, must
                // form exactly 16 chars. queryLocalContentKey applies the same test but throws
                // instead.
                if (keyKeuVal.length() != 16) {

                    return -3;

                }

                return 1;

            } else {

                throw new SuException("EPUBClientProxy--isValidaEpubCheck--err occured when read drm");

            }

        } catch (UnsupportedEncodingException e) {

        }

        // Reached only when UTF-8 decoding throws UnsupportedEncodingException, which is swallowed
        // and reported as 0.
        return 0;

    }

    /**
     * 从媒体介质装载密文内容
     * 
     * @param ctFile
     * @return
     * @throws FileOperationException
     */
    public static BookInfo loadContentFile(File ctFile) throws FileOperationException {

        BookInfo book = null;

        // A missing file returns null rather than throwing, and so does an existing file whose
        // path does not end in "ct".
        if (ctFile.exists()) {
            if (!ctFile.getPath().endsWith("ct")) {
                return null;
            }
            byte[] ctBytes = null;
            ctBytes = readFileBytes(ctFile);
            if (ctBytes != null) {
                // The StreamReader instance is never used; parse is called statically on an
                // in-memory copy of the whole file.
                new StreamReader();
                book = StreamReader.parse(new ByteArrayInputStream(ctBytes));
            }
        }

        return book;
    }

    /**
     * 读取ct文件里面的字节
     * 
     * @param ctFile
     * @return
     * @throws FileOperationException
     */
    private static byte[] readFileBytes(File ctFile) throws FileOperationException {

        BufferedInputStream is = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole file is read into memory in 2 KB chunks. A missing file and any other read
        // error both become FileOperationException with code 0.
        byte[] buffer = new byte[1024 * 2];
        int len = 0;

        try {
            is = new BufferedInputStream(new FileInputStream(ctFile));
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, len);
            }

            return bos.toByteArray();

        } catch (FileNotFoundException e) {

            throw new FileOperationException((byte) 0);

        } catch (IOException e) {

            throw new FileOperationException((byte) 0);

        } finally {

            // Close failures are ignored, so they cannot replace the returned bytes or an
            // exception already being thrown.
            try {
                if (is != null)
                    is.close();
                bos.close();
            } catch (IOException ex) {
            }

        }

    }

    /**
     * 在客户端本地匹配的情况下，根据随机数、当前阅读设备Id以及epub书的ID摘要，生成解密秘钥KeyC
     * 
     * @param book
     * @param randomVals
     * @param deviceId
     * @return 返回解密内容的密钥KeyC
     * @throws SuWrappedException
     */
    public static String queryLocalContentKey(BookInfo book, String randomVals, String deviceId) throws SuException, SuWrappedException {

        String combineStr = "";

        String keyc = null;

        String algorithm = "";

        String keyKeu = "";

        // A null book skips all work and returns null, while a bad algorithm or key throws.
        if (book != null) {

            combineStr = new StringBuffer(randomVals).append(deviceId).append(book.getDrm().getBookIdDigest()).toString();

            String drmKey = CipherFactory.getInstance().md5Key(combineStr);

            algorithm = book.getDrm().getAlgorithm();

            keyKeu = book.getDrm().getKeyKeu();

            // The algorithm length is checked after the key hash is built but before any
            // decryption.
            if (algorithm == null || algorithm.length() != 32) {

                throw new SuException("EPUBClientProxy--queryLocalContentkey--Algorithm Length Should Be 32 Error!");

            }

            try {

                byte[] drm_keyc = CipherFactory.getInstance().getCipher(book.getDrm().getAlgorithm()).decrypt(drmKey, Hex.decode(keyKeu));

                keyc = new String(drm_keyc, "UTF-8");

            } catch (UnsupportedEncodingException e) {
            }

            // This also covers the case where UTF-8 decoding failed and keyc stayed null. For a
            // non-null book the caller gets either a 16-char key or an exception.
            if (keyc == null || keyc.length() != 16) {

                throw new SuWrappedException("EPUBClientProxy--queryLocalContentkey--KeyC Length Should Be 16 Error!");

            }

        }

        return keyc;

    }

    /**
     * 根据提供的文件路径加载市场书籍内容文件
     * 
     * @param sueFile
     * @return 无可读内容部分时返回null
     * @throws FileOperationException
     */
    public static BookInfo loadSueFile(File sueFile) throws FileOperationException {

        BookInfo book = null;

        // Unlike loadContentFile, this does not check that the file exists; a missing file
        // surfaces as FileOperationException from readCertificate. A path not ending in "sue"
        // returns null.
        if (sueFile != null) {
            if (!sueFile.getPath().endsWith("sue")) {
                return null;
            }
            byte[] sueBytes = null;

            sueBytes = readCertificate(sueFile);

            if (sueBytes != null) {

                new StreamReader();
                book = StreamReader.parse(new ByteArrayInputStream(sueBytes));

            }
        }

        return book;

    }

    /*
     * 读取epubcert.drm文件里面的字节
     */
    private static byte[] readCertificate(File epubFile) throws FileOperationException {

        // Also used by localize to copy the certificate out of the source epub; the entry's full
        // bytes are returned in memory.
        InputStream inputStream = null;

        ZipFile zipFile = null;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024 * 2];

        int len = 0;

        try {

            // The ZipFile and the entry stream are both closed in the finally block.
            zipFile = new ZipFile(epubFile);

            // A new ZipEntry is built by name only; ZipFile looks the entry up by that name, and
            // if it is absent getInputStream returns null and a FileOperationException is thrown.
            ZipEntry ze = new ZipEntry("META-INF/epubcert.drm");

            inputStream = zipFile.getInputStream(ze);

            if (inputStream == null) {

                throw new FileOperationException((byte) 0);

            }

            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {

                bos.write(buffer, 0, len);

            }

            return bos.toByteArray();

        } catch (FileNotFoundException e) {

            throw new FileOperationException((byte) 0);

        } catch (IOException e) {

            throw new FileOperationException((byte) 0);

        } finally {

            // The entry stream and the ZipFile are closed in separate try blocks, so a failure
            // closing the stream still lets the zip be closed.
            try {

                if (inputStream != null) {

                    inputStream.close();
                }

                bos.close();

            } catch (IOException ex) {
            }

            try {

                if (zipFile != null) {

                    zipFile.close();
                }

            } catch (IOException ex) {
            }

        }

    }

    /**
     * 对内容解密
     * 
     * @param key
     * @param contents
     * @return 返回明文
     * @throws SuException
     * 
     */
    public static byte[] processContent(DrmInfo drm, String key, byte[] contents) throws SuException {

        // Only drm and contents are checked. key goes straight to the cipher chosen by the DRM
        // algorithm name, with no 32-character check on that name, unlike the key-derivation
        // methods.
        if (drm == null || contents == null) {

            throw new IllegalArgumentException("drm or data can not be null.");

        }

        byte[] out = CipherFactory.getInstance().getCipher(drm.getAlgorithm()).decrypt(key, contents);

        return out;

    }

    /**
     * MD5摘要算法
     * 
     * @param in
     * @return MD5摘要的十六进制字符串
     * @throws SuException
     * @throws SuWrappedException
     * 
     */
    public static String encodeFile(File in) throws SuException, SuWrappedException {

        // The file bytes are hashed by Md5Util and hex-encoded; a null digest gives a null result.
        byte[] md5 = Md5Util.digestFile(in);

        if (md5 != null) {

            return Hex.encode(md5);

        }

        return null;

    }

    /**
     * 写入DRM信息，生成epub书籍对应的ct文件
     * 
     * @param book
     *            BookInfo 书籍内容实体
     * @param serverPubKey
     *            String 解密keyKe所用的密钥
     * @param randomVals
     *            String keyKeu生成算法所用的随机数
     * @param deviceId
     *            String 设备ID
     * @param epubPath
     *            String epub文件路径，输出文件为该路径加上".ct"
     * @throws FileOperationException
     *             当写文件出现问题时抛出
     */
    public static void localize(BookInfo book,
    		String serverPubKey,  final String randomVals, final String deviceId, String epubPath) throws FileOperationException, SuException {
        if (book == null) {
            throw new SuException("sue can not be null.");
        }

        DrmInfo drm = book.getDrm();
        String combineStr = new StringBuffer(randomVals).append(deviceId).append(drm.getBookIdDigest()).toString();

        String drmKey = CipherFactory.getInstance().md5Key(combineStr);

        String algorithm = drm.getAlgorithm();
        if (algorithm == null || algorithm.length() != 32) {
            throw new SuException("EPUBClientProxy--localize--Algorithm Length Should Be 32 Error!");
        }

        // keyKe is hex-decoded and passed with serverPubKey to the RSA cipher's encode. That
        // output, not keyKe itself, is what gets encrypted under the hashed key to form keyKeu.
        byte[] key_ee = CipherFactory.getInstance().createRsaCipher().encode(serverPubKey, Hex.decode(drm.getKeyKe()));
        ContentCipher encrypter = CipherFactory.getInstance().getCipher(drm.getAlgorithm());

        OutputStream out = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // keyKeu is set on the book's own DrmInfo before anything is written, so the caller's
            // book keeps the new value even if a later step throws.
            drm.setKeyKeu(Hex.encode(encrypter.encrypt(drmKey, key_ee)));
			// The output is the epub's certificate bytes followed by the DrmWriter record,
			// assembled in memory before the .ct file is opened.
			bos.write(readCertificate(new File(epubPath)));
			DrmWriter drmw = new DrmWriter(book);
			CountingOutputStream countOut = new CountingOutputStream(bos);
			drmw.write(countOut);
			countOut.close();
			// Opened in overwrite mode, so running localize again on the same path replaces the
			// existing .ct file.
			out = new BufferedOutputStream(new FileOutputStream(new File(epubPath + ".ct"), false));
			out.write(bos.toByteArray());
        } catch (FileNotFoundException e) {
            throw new FileOperationException("EPUBClientProxy--localize--FileNotFoundException Error!");
        } catch (IOException e) {
            throw new FileOperationException("EPUBClientProxy--localize--IOException Error!");
        } finally {
            // The streams are closed separately and their close errors are ignored, so the
            // FileOperationException raised above is what the caller sees.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e2) {

                }
            }
        }
    }


}
