/*
 * Computes MD5 digests, either of a byte array in one pass or of a file read through a
 * DigestInputStream in 4096-byte chunks. Both methods create a new MessageDigest per call, so they
 * share no state. A missing algorithm becomes SuException, and a file I/O failure becomes
 * SuWrappedException.
 */
package com.mivaro.crypto.cipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;

public final class Md5Util {

    public static byte[] digestFile(File file) throws SuException,
            SuWrappedException {
        FileInputStream in = null;
        try {
            // Obtain a message digest object.
            MessageDigest messageDigest;

            messageDigest = MessageDigest.getInstance("MD5");

            // Calculate the digest for the given file.
            in = new FileInputStream(file);
            DigestInputStream digestInputStream = new DigestInputStream(in,
                    messageDigest);
            int i;
            // The loop length comes from available(), measured once before reading. Reads go
            // through the digest stream, so every byte read updates the hash. Example: a
            // 10000-byte file is read as 4096, then 4096, then 1808 bytes, and that last short
            // pass ends the loop.
            int fileLen = in.available();
            boolean flag = true;
            int cnt = 0;
            while (flag) {
                byte[] bb = new byte[4096];
                if (fileLen - cnt < 4096) {
                    i = fileLen - cnt;
                    flag = false;
                } else {
                    i = 4096;
                    flag = true;
                }
                digestInputStream.read(bb, 0, i);
                if (!flag) {
                    break;
                }
                cnt += i;
            }
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new SuException(e);
        } catch (IOException e) {
            throw new SuWrappedException(e);
        } finally {
            // The file stream is closed on every path. A close error is swallowed so that it
            // cannot replace the returned digest or an exception already thrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
        }
    }

    public static byte[] digest(byte[] data) throws SuException {
        MessageDigest messageDigest;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new SuException(e);
        }

        messageDigest.update(data);
        return messageDigest.digest();
    }

}
