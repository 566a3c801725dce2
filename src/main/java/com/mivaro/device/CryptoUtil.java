package com.mivaro.device;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

	public static String toHex(byte[] paramArrayOfByte) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < paramArrayOfByte.length; i++) {
			String str = Integer.toHexString(paramArrayOfByte[i] & 0xFF);
			if (str.length() == 1) {
				str = "0" + str;
			}
			stringBuffer.append(str.toUpperCase());
		}
		return stringBuffer.toString();
	}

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
