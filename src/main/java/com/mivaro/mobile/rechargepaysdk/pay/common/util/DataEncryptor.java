/*
 * Encrypts text with an RSA public key given as Base64-encoded X.509 bytes and returns the
 * ciphertext as one Base64 string. The input is encrypted in chunks. signAlgorithm is a public,
 * mutable setting that the code here never reads.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class DataEncryptor {
    public static String signAlgorithm = "SHA1withRSA";

    public static String encryptByPublicKey(String data, String key)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // getBytes uses the platform default charset, so how non-ASCII text is encoded depends on
        // the device.
        byte[] dataBytes = data.getBytes();

        byte[] keyBytes = Base64
                .decode(key, Base64.DEFAULT);

        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);

        // PKCS#1 v1.5 padding limits each block to the key size in bytes minus 11. The 200-byte
        // chunks below therefore need a key of at least 211 bytes; a 2048-bit key allows 245.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        int inputLen = dataBytes.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // Each chunk is encrypted on its own and the results are joined. For example, 450 bytes
        // give chunks of 200, 200 and 50 at offsets 0, 200 and 400, producing three key-sized
        // blocks.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > 200) {
                cache = cipher.doFinal(dataBytes, offSet, 200);
            } else {
                cache = cipher.doFinal(dataBytes, offSet, inputLen - offSet);
            }

            out.write(cache, 0, cache.length);
            i++;
            offSet = i * 200;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();

        String encryptedString = bytesToUtf8(Base64.encode(encryptedData, Base64.DEFAULT));

        // Only the two-character sequence CR LF is removed; a lone line break stays in the result.
        return encryptedString.replaceAll("\r\n", "");
    }

    private static String bytesToUtf8(byte[] bytes) {
        try {
            // UTF8 is a standard charset on the platform, so the RuntimeException wrap below is
            // not expected to run.
            return new String(bytes, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
