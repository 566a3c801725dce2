/*
 * Converts strings to and from uppercase hex ciphertext with password-based "PBEWITHMD5andDES".
 * The password comes from EnvConfig.rsaKeySecondary, and both directions use SALT with an
 * iteration count of 50, so decrypt reverses encrypt only while all three stay the same. encrypt
 * turns the input's bytes into ciphertext and then hex; decrypt parses hex back to bytes,
 * rejecting malformed input, before decrypting. String and byte conversion both use the platform
 * default charset.
 */
package com.mivaro.mobile.subook.utils.misc;

import com.mivaro.mobile.subook.api.EnvConfig;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 加密以及解密工具类函数
 * <p>
 * 特性:
 *     1.MD5andDES 加密方式
 * </p>
 */
public final class DesCipher {
    //加密盐  
    public static final byte[] SALT = "CHANGEME".getBytes();

    /**
     * 解密十六进制字符串
     *
     * @param pToDecrypt 需要解密的十六进制字符串
     * @return 解密后的信息
     */
    public static String decrypt(String pToDecrypt) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Stays null to mark input that cannot be parsed as hex.
        byte[] dec = null;

        if (pToDecrypt != null) {
            pToDecrypt = pToDecrypt.trim();
            int len = pToDecrypt.length();
            // Empty or odd-length input after trimming is rejected below: "ABC" fails, "0A1B"
            // yields two bytes.
            if (len == 0 || (len & 1) == 1) {
                ;
            } else {
                dec = new byte[len / 2];

                for (int i = 0; i < pToDecrypt.length(); i += 2) {
                    // Each pair is decoded as a hex number: "FF" gives 255, and byteValue turns it
                    // into -1. A non-hex pair throws NumberFormatException.
                    String hexByte = "0x" + pToDecrypt.substring(i, i + 2);
                    Integer ii = Integer.decode(hexByte);
                    dec[i / 2] = ii.byteValue();
                }
            }
        }

        if (dec == null) {
            // Null, empty and odd-length input all end here.
            throw new IllegalBlockSizeException("Invalid hex input");
        }
        Key key = createKey(EnvConfig.rsaKeySecondary);
        // Salt and iteration count must match those in encrypt.
        PBEParameterSpec pbeParamSpec = new PBEParameterSpec(SALT, 50);
        Cipher pbeCipher = Cipher.getInstance("PBEWITHMD5andDES");
        pbeCipher.init(Cipher.DECRYPT_MODE, key, pbeParamSpec);
        // doFinal throws BadPaddingException when key, salt or data do not match.
        return new String(pbeCipher.doFinal(dec));
    }

    /**
     * 加密并转为大写十六进制字符串
     *
     * @param input 需要加密的字符串
     * @return 加密后的信息
     */
    public static String encrypt(String input) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // A null input throws NullPointerException here.
        byte[] dec = input.getBytes();
        String pbeKey = EnvConfig.rsaKeySecondary;
        byte[] salt = SALT;
        Key key = createKey(pbeKey);
        PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 50);
        Cipher pbeCipher = Cipher.getInstance("PBEWITHMD5andDES");
        pbeCipher.init(Cipher.ENCRYPT_MODE, key, pbeParamSpec);
        byte[] encryptedBytes = pbeCipher.doFinal(dec);
        return toHexString(encryptedBytes);
    }


    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff maps the signed byte to 0..255: -1 becomes "ff", and 10 becomes
            // "a", padded below to "0a".
            String plainText = Integer.toHexString(0xff & b[i]);
            if (plainText.length() == 1) {
                sb.append("0").append(plainText);
            } else {
                sb.append(plainText);
            }
        }
        // Uppercase output such as "0AFF"; decrypt reads either case because Integer.decode
        // accepts both.
        return sb.toString().toUpperCase();
    }


    /**
     * 工具函数，该函数只为加解密函数使用
     *
     * @param pKey 秘钥
     * @return 生成的密钥
     */
    private static Key createKey(String pKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The key is built from the password characters alone; salt and iteration count are
        // supplied through PBEParameterSpec at cipher init.
        char[] password = pKey.toCharArray();
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWITHMD5andDES");
        return keyFactory.generateSecret(new PBEKeySpec(password));
    }
}
