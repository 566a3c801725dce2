/*
 * Performs DES with the provider's default mode and padding for the "DES" transformation, used
 * through AbstractCipher's gzip wrapping. The key string is encoded as UTF-8 and then cut or
 * zero-padded to the 8 bytes DES needs. Each call creates a new Cipher and stores it in a field,
 * and that field is written and read only within the same call.
 */
package com.mivaro.crypto.cipher;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.mivaro.e.a.c.exception.SuException;

/**
 * DES加密解密实现<br>
 */
public final class DesCipher extends AbstractCipher {
	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;

	// 取key的前8个字节作为DES密钥，不足补0
	private static final Key createKey(byte[] keybytes) {
		// Example: key "abc" gives bytes 61 62 63 followed by five zero bytes. A 16-byte key keeps
		// only its first 8 bytes.
		byte[] kb = new byte[8];
		for (int i = 0; i < keybytes.length && i < kb.length; i++)
			kb[i] = keybytes[i];
		return new SecretKeySpec(kb, "DES");
	}

	@Override
	protected final byte[] doEncrypt(String key, byte[] dataBytes) throws SuException {
		Key keyObj;
		try {
			// UTF-8 is named explicitly here, unlike AesCipher, which uses the platform default
			// charset.
			keyObj = createKey(key.getBytes("UTF-8"));
			encryptCipher = Cipher.getInstance("DES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, keyObj);
			return encryptCipher.doFinal(dataBytes);
		} catch (NoSuchAlgorithmException e) {
			throw new SuException("DES Encrypt NoSuchAlgorithmException Error!", e);
		} catch (NoSuchPaddingException e) {
			throw new SuException("DES Encrypt NoSuchPaddingException Error!", e);
		} catch (InvalidKeyException e) {
			throw new SuException("DES Encrypt InvalidKeyException Error!", e);
		} catch (IllegalBlockSizeException e) {
			throw new SuException("DES Encrypt IllegalBlockSizeException Error!", e);
		} catch (BadPaddingException e) {
			throw new SuException("DES Encrypt BadPaddingException Error!", e);
		} catch (UnsupportedEncodingException e) {
			throw new SuException("DES Encrypt UnsupportedEncodingException Error!", e);
		}
	}

	@Override
	protected final byte[] doDecrypt(String key, byte[] cryptData) throws SuException {
		Key keyObj;
		try {
			// The key must be derived exactly as in doEncrypt, or decryption fails with a padding
			// error.
			keyObj = createKey(key.getBytes("UTF-8"));
			decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(Cipher.DECRYPT_MODE, keyObj);
			return decryptCipher.doFinal(cryptData);
		} catch (NoSuchAlgorithmException e) {
			throw new SuException("DES Decrypt NoSuchAlgorithmException Error!", e);
		} catch (NoSuchPaddingException e) {
			throw new SuException("DES Decrypt NoSuchPaddingException Error!", e);
		} catch (InvalidKeyException e) {
			throw new SuException("DES Decrypt InvalidKeyException Error!", e);
		} catch (IllegalBlockSizeException e) {
			throw new SuException("DES Decrypt IllegalBlockSizeException Error!", e);
		} catch (BadPaddingException e) {
			throw new SuException("DES Decrypt BadPaddingException Error!", e);
		} catch (UnsupportedEncodingException e) {
			throw new SuException("DES Decrypt UnsupportedEncodingException Error!", e);
		}
	}
}
