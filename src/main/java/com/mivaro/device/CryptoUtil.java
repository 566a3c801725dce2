/*
 * Byte helpers for device binding: uppercase hex encoding, and triple-DES encryption in ECB mode
 * without padding.
 */
package com.mivaro.device;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

	public static String toHex(byte[] bytes) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns negative bytes into 0 to 255, and a single digit gets a
			// leading zero so each byte becomes two characters. For example, -1 gives "FF" and 10
			// gives "0A".
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				hex = "0" + hex;
			}
			stringBuffer.append(hex.toUpperCase());
		}
		return stringBuffer.toString();
	}

	/**
	 * With NoPadding the source length must be a multiple of 8 bytes, and the key must have a
	 * length DESede accepts. Any failure is rethrown as IllegalStateException.
	 */
	public static byte[] encrypt3Des(byte[] secretKey, byte[] source) {
		byte[] encryData = null;
		try {
			SecretKeySpec key = new SecretKeySpec(secretKey, "DESede/ECB/NoPadding");
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			encryData = cipher.doFinal(source);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchPaddingException e) {
			throw new IllegalStateException(e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return encryData;
	}
}
