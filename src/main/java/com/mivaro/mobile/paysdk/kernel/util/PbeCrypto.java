/*
 * Encrypts and decrypts short strings with password-based DES, using the static key string, a
 * fixed salt and 50 iterations. encrypt derives the key, encrypts the trimmed text and returns
 * uppercase hex, and decrypt reverses this through hexToBytes. Cipher failures are only logged:
 * both methods then return an empty string.
 */
package com.mivaro.mobile.paysdk.kernel.util;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 基于 PBEWithMD5AndDES 的口令加解密.
 */
public final class PbeCrypto {


    /**
     * Shared password for every call, to be set before encrypt or decrypt. A null key makes
     * deriveKey fail inside the try, so both methods return an empty string.
     */
    public static String key = null;

    /**
     * decrypt only succeeds with the same key string, salt and iteration count used to encrypt.
     */
    private static byte[] salt = "sn201209".getBytes();

    public static void clearKey() {
        key = null;
    }

    /**
     * 口令加密
     */
    public static String encrypt(String plaintext) {

        // plaintext must be non-null. Trimming means outer spaces do not survive a round trip, and
        // bytes use the platform default charset.
        byte[] raw = plaintext.trim().getBytes();

        byte[] encryptedContent = null;
        try {

            String password = key;
            byte[] salt = PbeCrypto.salt;

            Key pKey = PbeCrypto.deriveKey(password);

            PBEParameterSpec parameterSpec = new PBEParameterSpec(salt, 50);

            Cipher cipher = Cipher.getInstance("PBEWITHMD5andDES");
            cipher.init(Cipher.ENCRYPT_MODE, pKey, parameterSpec);

            // The cipher pads to 8-byte blocks, so 5 bytes of text become 8 bytes and 16 hex
            // characters.
            encryptedContent = cipher.doFinal(raw);

        } catch (Exception e) {
            EpaLog.logError(e);
        }

        //口令加密失败，密码字符串设置为空字符串
        if (encryptedContent == null) {
            return "";
        }

        return toHex(encryptedContent);

    }

    private static String toHex(byte[] buffer) {

        StringBuilder hexString = new StringBuilder();

        for (int i = 0; i < buffer.length; i++) {
            // Masking makes negative bytes positive, and single digits are zero-padded. Byte -1
            // gives "ff", and byte 10 gives "a" then "0a"; both are uppercased later.
            String hex = Integer.toHexString(0xFF & buffer[i]);
            if (hex.length() == 1) {
                hexString.append("0" + hex);
            } else {
                hexString.append(hex);
            }
        }
        // 要转成大写
        return hexString.toString().toUpperCase();
    }


    /**
     * 口令解密
     *
     */
    public static String decrypt(String encryptedHex) {

        // Bad hex gives null, which doFinal rejects inside the try, so the result is an empty
        // string.
        byte[] contentToDecrypt = hexToBytes(encryptedHex);

        byte[] decryptedContent = null;
        try {

            String password = key;

            byte[] salt = PbeCrypto.salt;

            Key pKey = PbeCrypto.deriveKey(password);

            PBEParameterSpec parameterSpec = new PBEParameterSpec(salt, 50);
            Cipher cipher = Cipher.getInstance("PBEWITHMD5andDES");
            cipher.init(Cipher.DECRYPT_MODE, pKey, parameterSpec);
            decryptedContent = cipher.doFinal(contentToDecrypt);

        } catch (Exception e) {
            EpaLog.logError(e.getMessage());
        }

        if (decryptedContent == null) {
            decryptedContent = new byte[0];
        }

        return new String(decryptedContent);
    }

    /**
     * 16进制转字节
     *
     */
    private static byte[] hexToBytes(String hex) {
        byte[] bytes;
        if (hex != null) {
            String hexTrim = hex.trim();
            int len = hexTrim.length();
            // Null, empty or odd-length text yields null; "0A1" has length 3 and is rejected.
            if (len > 0 && len % 2 == 0) {
                bytes = new byte[len / 2];
                try {
                    for (int i = 0; i < hexTrim.length(); i += 2) {
                        // Each pair is read as a hex number and narrowed, so "FF" becomes 255 and
                        // then -1. A non-hex pair throws, and the whole result becomes null.
                        bytes[i / 2] = Integer.decode("0x" + hexTrim.substring(i, i + 2)).byteValue();
                    }
                } catch (Exception e) {
                    EpaLog.logError(e);
                    bytes = null;
                }
            } else {
                bytes = null;
            }
        } else {
            bytes = null;
        }
        return bytes;
    }

    /**
     * Deriving A Predefined DES Key Using PBE And MD5 From A Password
     *
     */
    private static Key deriveKey(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 使用基于口令的密码进行初始化
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
        // Only the password enters the key spec; the salt and iteration count are supplied at
        // cipher init.
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWITHMD5andDES");
        return keyFactory.generateSecret(keySpec);
    }

}
