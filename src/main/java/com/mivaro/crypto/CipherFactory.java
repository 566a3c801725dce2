/*
 * Selects and builds content ciphers and an RSA encoder, and turns a text key into a 16-character
 * uppercase hex key through MD5. getCipher maps a trimmed key number to an AES, DES or PBE cipher
 * and falls back to DES. createRsaCipher builds an RSA key pair of random size.
 */
package com.mivaro.crypto;

import com.mivaro.crypto.cipher.AesCipher;
import com.mivaro.crypto.cipher.DesCipher;
import com.mivaro.crypto.cipher.Md5Util;
import com.mivaro.crypto.cipher.PbeCipher;
import com.mivaro.crypto.cipher.RandomUtil;
import com.mivaro.crypto.cipher.RsaCipher;
import com.mivaro.e.a.b.c.crypto.ContentCipher;
import com.mivaro.e.a.b.c.crypto.Encoder;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.util.Hex;

/**
 * 加密工厂类
 */
public final class CipherFactory {

	private static CipherFactory instance = null;

	protected CipherFactory() {
	}

	/**
	 * Lazily creates the shared instance. The method is synchronized so that concurrent first
	 * calls all get the same object.
	 */
	public static synchronized CipherFactory getInstance() {
		if (instance == null) {
			instance = new CipherFactory();
		}
		return instance;
	}

	/**
	 * 对key进行MD5处理,截取16位
	 * 
	 * @throws SuException key为空或长度小于6
	 */
	public static String md5Key(String key) throws SuException {
		if (null == key || key.length() < 6) {
			throw new SuException("feed_length_too_short");
		}
		byte[] kb = Md5Util.digest(key.getBytes());
		String tmp = Hex.encode(kb).toUpperCase();
		// An MD5 digest is 16 bytes, so its hex form has 32 characters and only the first 16 are
		// kept. This gives the 16-byte key length that AesCipher requires.
		return tmp.length() > 16 ? tmp.substring(0, 16) : tmp;
	}

	public static ContentCipher getCipher(String keyNo) {
		ContentCipher cipher = null;
		if (null != keyNo)
			keyNo = keyNo.trim();

		// A null key number yields DES, the same as any unmatched key number.
		if (null == keyNo) {
			cipher = new DesCipher();
		} else if (keyNo.equals("E842FAE0AF5CD3A6E9F2FE7ACA3DE292")) { // AES
			cipher = new AesCipher();
		} else if (keyNo.equals("A3638ACFF35D9D4441978A42923BA45A")) {// DES
			cipher = new DesCipher();
		} else if (keyNo.equals("83CA40E2AC68E6C8F5537FE6FD0FF198")) {// PBE
			cipher = new PbeCipher();
		} else {
			cipher = new DesCipher();// 默认
		}

		return cipher;
	}

	/**
	 * 创建一个RsaCipher加密对象
	 */
	public static Encoder createRsaCipher() {
		return new RsaCipher(RandomUtil.nextLength());
	}
}
