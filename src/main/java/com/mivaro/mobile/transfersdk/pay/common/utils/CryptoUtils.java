package com.mivaro.mobile.transfersdk.pay.common.utils;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Session encryption of request and reply data: PBE (MD5 and DES) with a random 8-character
 * client key, which the prepare request hands to the server.
 */
public final class CryptoUtils {

    private static final String TRANSFORMATION = "PBEWITHMD5andDES";
    private static final byte[] SALT = "CHANGEME".getBytes();
    private static final int ITERATIONS = 50;
    private static String clientKey = null;

    /**
     * The session's client key, made on first use.
     */
    public static String getClientKey() {
        if (clientKey == null) {
            Random random = new SecureRandom();
            StringBuilder sb = new StringBuilder(8);
            for (int i = 0; i < 8; i++) {
                int kind = (random.nextInt() >>> 1) % 3;
                if (kind == 0) {
                    sb.append((random.nextInt() >>> 1) % 10);
                } else if (kind == 1) {
                    sb.append((char) ((random.nextInt() >>> 1) % 26 + 'a'));
                } else {
                    sb.append((char) ((random.nextInt() >>> 1) % 26 + 'A'));
                }
            }
            clientKey = sb.toString();
        }
        return clientKey;
    }

    /**
     * Upper-case hex of the encrypted text, "" on failure.
     */
    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(), new PBEParameterSpec(SALT, ITERATIONS));
            byte[] data = cipher.doFinal(text.trim().getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            AppLog.logThrowable(e);
            return "";
        }
    }

    /**
     * The plain text of hex from encrypt, "" on failure.
     */
    public static String decrypt(String hex) {
        try {
            String s = hex.trim();
            byte[] data = new byte[s.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, buildKey(), new PBEParameterSpec(SALT, ITERATIONS));
            return new String(cipher.doFinal(data));
        } catch (Exception e) {
            AppLog.logError(e.getMessage());
            return "";
        }
    }

    private static Key buildKey() throws Exception {
        return SecretKeyFactory.getInstance(TRANSFORMATION).generateSecret(new PBEKeySpec(getClientKey().toCharArray()));
    }
}
