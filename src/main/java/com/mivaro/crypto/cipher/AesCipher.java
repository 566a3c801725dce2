/*
 * Performs AES in CBC mode with PKCS5 padding, reached through AbstractCipher, so data is
 * gzip-compressed before encryption and decompressed after decryption. The key string's bytes
 * serve as both the secret key and the initialization vector, so a 16-byte key gives AES-128 with
 * a 16-byte IV. Each call builds a fresh Cipher and keeps no state between calls.
 */
package com.mivaro.crypto.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.mivaro.e.a.c.exception.SuException;

/**
 * AES加密解密实现<br>
 */
public final class AesCipher extends AbstractCipher {

	@Override
	protected final byte[] doEncrypt(String key, byte[] bytes) throws SuException {
		// The check counts bytes in the platform default charset, not characters. A 16-character
		// ASCII key, such as the output of CipherFactory.md5Key, passes, while a multi-byte
		// character changes the count.
		if (key.getBytes().length != 16)
			throw new SuException("AES Encrypt Key Length Should Be 16 Error!");

		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
		IvParameterSpec iv = new IvParameterSpec(key.getBytes());
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			return cipher.doFinal(bytes);
		} catch (NoSuchAlgorithmException e) {
			throw new SuException("AES Encrypt NoSuchAlgorithmException Error!", e);
		} catch (NoSuchPaddingException e) {
			throw new SuException("AES Encrypt NoSuchPaddingException Error!", e);
		} catch (InvalidKeyException e) {
			throw new SuException("AES Encrypt InvalidKeyException Error!", e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new SuException("AES Encrypt InvalidAlgorithmParameterException Error!", e);
		} catch (IllegalBlockSizeException e) {
			throw new SuException("AES Encrypt IllegalBlockSizeException Error!", e);
		} catch (BadPaddingException e) {
			throw new SuException("AES Encrypt BadPaddingException Error!", e);
		}
	}

	@Override
	protected final byte[] doDecrypt(String key, byte[] bytes) throws SuException {
		if (key.getBytes().length != 16)
			throw new SuException("AES Dencrypt Key Length Should Be 16 Error!");

		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Decryption must use the same key-derived IV as encryption. Otherwise the first block
			// and the padding check fail, which surfaces through the BadPaddingException branch.
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(key.getBytes()));
			return cipher.doFinal(bytes);
		} catch (NoSuchAlgorithmException e) {
			throw new SuException("AES Dencrypt NoSuchAlgorithmException Error!", e);
		} catch (NoSuchPaddingException e) {
			throw new SuException("AES Dencrypt NoSuchPaddingException Error!", e);
		} catch (InvalidKeyException e) {
			throw new SuException("AES Dencrypt InvalidKeyException Error!", e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new SuException("AES Dencrypt InvalidAlgorithmParameterException Error!", e);
		} catch (IllegalBlockSizeException e) {
			throw new SuException("AES Dencrypt IllegalBlockSizeException Error!", e);
		} catch (BadPaddingException e) {
			throw new SuException("AES Dencrypt BadPaddingException Error!", e);
		}
	}
}
