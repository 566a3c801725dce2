/*
 * Holds string hashing and encryption helpers: md5 returns a lowercase hex MD5 digest, and
 * rsaEncrypt encrypts text with a Base64-encoded RSA public key and returns Base64 ciphertext.
 */
package com.mivaro.mobile.subook.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CryptoUtil {
	
	/**
	 * @return the MD5 of the given str, or the str itself if the MD5 algorithm
	 *         is not supported.
	 */
	public static String md5(String s) {
		StringBuffer sb = new StringBuffer("");
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input is hashed in that
			// charset's encoding.
			md.update(s.getBytes());
			byte b[] = md.digest();
			int i;
			for (int offset = 0; offset < b.length; offset ++) {
				// Java bytes are signed, so negatives gain 256 (e.g. -16 becomes 240, hex "f0");
				// values under 16 get a leading zero so each byte yields two digits.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					sb.append("0");
				sb.append(Integer.toHexString(i));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			
		}
		return s;
	}
	
	public static String rsaEncrypt(String content, String pubCer)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] data = new String(content.getBytes("UTF-8"), "UTF-8")
				.getBytes("UTF-8");
		// The key string must be Base64 of an X.509 SubjectPublicKeyInfo structure.
		byte[] keyBytes = Base64.decode(pubCer, Base64.DEFAULT);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory
				.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		Cipher cipher = Cipher
				.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// A single doFinal means the UTF-8 data must fit one PKCS#1 block, the key size in bytes
		// minus 11 (245 bytes for a 2048-bit key); longer input throws IllegalBlockSizeException.
		byte[] encryptedData = Base64.encode(cipher
				.doFinal(data), Base64.NO_WRAP);
		return new String(encryptedData, "UTF-8");
	}
}
