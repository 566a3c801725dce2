/*
 * Encrypts and decrypts strings with password-based DES, using a random 8-character key held in a
 * static field. generateRandomKey must run first, because encryptPbe and decryptPbe both derive
 * the key from randomKey and return "" when it is null. The key stays the same until
 * clearRandomKey, so earlier ciphertext decrypts only while that key is kept. Ciphertext is
 * exchanged as uppercase hex.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public final class PbeCrypto {

    public static String randomKey = null;
    private static byte[] saltBytes = "sn201209".getBytes();

    /**
     * 生成安全密钥。
     * @return 安全密钥
     */
    public static String generateRandomKey() {
        // A key that already exists is returned as is, so repeated calls within a session give the
        // same key.
        if (randomKey == null) {
            SecureRandom random = new SecureRandom();
            StringBuffer buffer = new StringBuffer(8);
            int t = 8;
            for (int i = 0; i < t; i++) { // 随机生成8位
                // >>> 1 clears the sign bit so the modulo is never negative; a k of 0, 1 or 2
                // picks a digit, a lowercase letter ('a' is 97) or an uppercase letter ('A' is
                // 65).
                int k = (random.nextInt() >>> 1) % 3;
                if (k == 0) {
                    buffer.append((random.nextInt() >>> 1) % 10);
                } else if (k == 1) {
                    buffer.append((char) ((random.nextInt() >>> 1) % 26 + 97));
                } else {
                    buffer.append((char) ((random.nextInt() >>> 1) % 26 + 65));
                }
            }
            randomKey = buffer.toString();
        }
        return randomKey;
    }

	/**
     * 执行加密操作。
     * @return 加密字符串
     */
    public static String encryptPbe(String loginPwdStr) {

        // The input is trimmed before encryption, so surrounding spaces are lost; a null input
        // throws before the try block.
        byte[] cleartext = loginPwdStr.trim().getBytes();

        try {
            Key key = buildPbeKey(randomKey);
            PBEParameterSpec pbeParamSpec = new PBEParameterSpec(saltBytes, 50);
            Cipher cipher = Cipher.getInstance("PBEWITHMD5andDES");
            cipher.init(Cipher.ENCRYPT_MODE, key, pbeParamSpec);
            cleartext = cipher.doFinal(cleartext);
        } catch (Exception ex) {
        	EpaLog.logThrowable(ex);
        	cleartext = null;
        }
        return cleartext == null ? "" : toHexString(cleartext);
    }

    private static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			String plainText = Integer.toHexString(0xff & b[i]);
			// A single hex digit gets a leading zero, so byte 10 becomes "0A" and byte -1, masked
			// to 255, becomes "FF".
			if (plainText.length() == 1){
				sb.append("0" + plainText);
			}else {
				sb.append(plainText);
			}
		}
		return sb.toString().toUpperCase();
	}
    /**
     * 执行解密操作。
     * @return 解密字符串
     */
    public static String decryptPbe(String signData) {

    	byte[] cipherText = hexToBytes(signData);
		try {
			Key key = buildPbeKey(randomKey);
			PBEParameterSpec pbeParamSpec = new PBEParameterSpec(saltBytes, 50);
			Cipher cipher = Cipher.getInstance("PBEWITHMD5andDES");
			cipher.init(Cipher.DECRYPT_MODE, key, pbeParamSpec);
			cipherText = cipher.doFinal(cipherText);
		} catch (Exception e) {
			EpaLog.logErrorMessage(e.getMessage());
			return "";
		}
		return new String(cipherText);
    }

    public static void clearRandomKey() {
        randomKey = null;
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = null;
        try {
            if (hex == null) {
                return bytes;
            }
            hex = hex.trim();
            int length = hex.length();
            // Null, empty or odd-length hex gives null, which makes the decrypt cipher fail so
            // decryptPbe returns "".
            if (length <= 0 || length % 2 != 0) {
                return bytes;
            }
            bytes = new byte[length / 2];
            for (int i = 0; i < hex.length(); i += 2) {
                // Each pair of digits becomes one byte; for example, "FF" decodes to 255 and
                // narrows to -1.
                bytes[i / 2] = (Integer.decode("0x" + hex.substring(i, i + 2))).byteValue();
            }
        } catch (Exception e) {
        	EpaLog.logThrowable(e);
        	bytes = null;
        }
        return bytes;
    }

    private static Key buildPbeKey(String password) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
        SecretKeyFactory keyFtory = SecretKeyFactory.getInstance("PBEWITHMD5andDES");
        return keyFtory.generateSecret(keySpec);
    }
}
