/*
 * Encrypts and decrypts strings with a random eight-character password. The password is generated
 * once, copied into PbeCrypto and reused until clearKey. Both directions use PBE with MD5 and DES,
 * the fixed salt and 50 iterations, and carry the ciphertext as uppercase hex. generateKey has to
 * run first: with a null key buildKey throws, the exception is logged and the result is "".
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import com.mivaro.mobile.paysdk.kernel.util.PbeCrypto;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

/**
 * 加解密工具类
 */
public final class CryptoUtils {

    /** 密钥 */
    private static String key = null;
    /** 加盐（8字节） */
    private static byte[] salt = "CHANGEME".getBytes();

    /**
     * 生成密钥
     */
    public static String generateKey() {
        // Builds the key only once; later calls return the same value until clearKey resets it.
        if (key == null) {
            Random random = new SecureRandom();
            StringBuffer sb = new StringBuffer(8);
            for (int i = 0; i < 8; i++) {
                // The unsigned shift makes the random int non-negative, so the remainder is 0, 1
                // or 2 and chooses a digit, a lowercase letter or an uppercase letter for this
                // position.
                int index = (random.nextInt() >>> 1) % 3;
                if (index == 0) {
                    sb.append((random.nextInt() >>> 1) % 10);
                } else if (index == 1) {
                    sb.append((char) ((random.nextInt() >>> 1) % 26 + 'a'));
                } else {
                    sb.append((char) ((random.nextInt() >>> 1) % 26 + 'A'));
                }

            }
            key = sb.toString();
        }
        // Runs on every call, so PbeCrypto always encrypts with the same password as this class.
        PbeCrypto.key = key;
        return key;
    }

    /**
     * 加密方法
     */
    public static String encrypt(String encrypString) {
        // The input is trimmed before encoding, so leading and trailing spaces are lost in a round
        // trip.
        byte[] encryString = encrypString.trim().getBytes();
        byte[] encryptedData = null;
        try {
            String encryptionKey = key;
            byte[] salt = CryptoUtils.salt;
            String transformation = "PBEWITHMD5andDES";
            int iterations = 50;
            Key sKey = buildKey(encryptionKey);
            PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterations);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, sKey, paramSpec);

            encryptedData = cipher.doFinal(encryString);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return encryptedData == null ? "" : toHexString(encryptedData);
    }

    /**
     * 字节转字符串
     */
    private static String toHexString(final byte[] b) {

        final StringBuilder sb = new StringBuilder();
        String hexChar;

        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps signed bytes to 0..255. A single-digit result is padded, so
            // byte 10 becomes "0a" and then "0A" after upper-casing.
            hexChar = Integer.toHexString(b[i] & 0xFF);
            if (hexChar.length() == 1) {
                sb.append("0" + hexChar);
            } else {
                sb.append(hexChar);
            }
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 解密方法
     */
    public static String decrypt(final String decryString) {
        byte[] byteArray = hexToBytes(decryString);
        String decryptedData = "";
        try {
            String decryptionKey = key;
            byte[] salt = CryptoUtils.salt;
            String transformation = "PBEWITHMD5andDES";
            int iterations = 50;

            Key sKey = buildKey(decryptionKey);
            PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterations);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, sKey, paramSpec);

            byte[] decrytdData = cipher.doFinal(byteArray);
            decryptedData = new String(decrytdData);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // Stays "" when any step throws; only the exception message is logged.
        return decryptedData;
    }

    /**
     * 清除密钥
     */
    public static void clearKey() {
        key = null;
        // Clears both the local key and the PbeCrypto copy, so the next generateKey call creates a
        // new one.
        PbeCrypto.clearKey();
    }

    /**
     * 16进制转字节，格式不正确时返回null
     */
    private static byte[] hexToBytes(final String hexString) {
        byte[] byteArray = null;
        if (hexString == null) {
            return byteArray;
        } else {
            String tempHexString = hexString.trim();
            int bufLength = tempHexString.length();
            // Decodes only non-empty strings of even length; "0A1F" gives the bytes 0x0A and 0x1F.
            if (bufLength > 0 && bufLength % 2 == 0) {
                byte[] buffer = new byte[bufLength / 2];
                try {
                    for (int i = 0; i < tempHexString.length(); i = i + 2) {
                        String item = tempHexString.substring(i, i + 2);
                        // Integer.decode reads "0xFF" as 255, and byteValue keeps the low eight
                        // bits, which gives -1.
                        buffer[i / 2] = Integer.decode("0x" + item).byteValue();
                    }
                    byteArray = buffer;
                } catch (Exception e) {
                    // A bad pair such as "ZZ" is logged and null is returned instead of a partly
                    // filled buffer.
                    Logger.logThrowable(e);
                }
            }
        }
        return byteArray;
    }

    /**
     * 创建密钥
     */
    private static Key buildKey(String encryKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PBEKeySpec pbeKeySpec = new PBEKeySpec(encryKey.toCharArray());
        SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWITHMD5andDES");
        return keyFac.generateSecret(pbeKeySpec);
    }
}
