/*
 * Performs password-based encryption with PBEWithMD5AndDES, reached through AbstractCipher, so
 * data is gzip-compressed first. The key string is the password, and a fixed salt constant with
 * 100 iterations turns it into the DES key and IV. The same password and salt therefore always
 * give the same derived key, which keeps encryption and decryption symmetric. Each call derives
 * the key again and builds a fresh Cipher, holding no state.
 */
package com.mivaro.crypto.cipher;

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

import com.mivaro.e.a.c.exception.SuException;

/**
 * PBE加密解密实现
 * 
 */
public final class PbeCipher extends AbstractCipher {
	/**
	 * 通过口令生成密钥
	 * 
	 * @param pbepwd
	 *            口令
	 * @throws SuException
	 */
	private static Key deriveKey(String pbepwd) throws SuException {
		// Only the password goes into the key spec. The salt and iteration count are supplied
		// separately at cipher init through PBEParameterSpec.
		PBEKeySpec sks = new PBEKeySpec(pbepwd.toCharArray());
		SecretKeyFactory mySecKF;
		try {
			mySecKF = SecretKeyFactory.getInstance("PBEWITHMD5andDES"); // 此处只使用该算法
			return mySecKF.generateSecret(sks);
		} catch (NoSuchAlgorithmException e) {
			throw new SuException("PBE Gen Key NoSuchAlgorithmException Error!", e);
		} catch (InvalidKeySpecException e) {
			throw new SuException("PBE Gen Key InvalidKeySpecException Error!", e);
		}
	}

	/**
	 * PBEWITHMD5andDES加密，迭代100次
	 * 
	 * @param key
	 *            口令
	 * @param bytes
	 *            待加密数据
	 * @param alg
	 *            盐值
	 * @throws SuException
	 */
	private static byte[] pbeEncrypt(String key, byte[] bytes, String alg) throws SuException {
		Key skey = deriveKey(key);
		// The salt's bytes come from the platform default charset, and PBEWithMD5AndDES takes an
		// 8-byte salt, which the 8-character salt constant supplies when its characters are
		// single-byte. The iteration count of 100 must match the one in pbeDecrypt.
		PBEParameterSpec pps = new PBEParameterSpec(alg.getBytes(), 100);
		try {
			Cipher pbeCipher = Cipher.getInstance("PBEWITHMD5andDES");
			if (pbeCipher == null)
				pbeCipher = Cipher.getInstance("PBEWITHMD5andDES".toUpperCase());
			pbeCipher.init(Cipher.ENCRYPT_MODE, skey, pps);
			// doFinal processes the whole compressed buffer at once and pads it to a multiple of 8
			// bytes, the DES block size.
			return pbeCipher.doFinal(bytes);
		} catch (NoSuchAlgorithmException e) {
			throw new SuException("PBE Encrypt NoSuchAlgorithmException Error!", e);
		} catch (NoSuchPaddingException e) {
			throw new SuException("PBE Encrypt NoSuchPaddingException Error!", e);
		} catch (InvalidKeyException e) {
			throw new SuException("PBE Encrypt InvalidKeyException Error!", e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new SuException("PBE Encrypt InvalidAlgorithmParameterException Error!", e);
		} catch (IllegalBlockSizeException e) {
			throw new SuException("PBE Encrypt IllegalBlockSizeException Error!", e);
		} catch (BadPaddingException e) {
			throw new SuException("PBE Encrypt BadPaddingException Error!", e);
		}
	}

	/**
	 * PBEWITHMD5andDES解密，迭代100次
	 * 
	 * @param key
	 *            口令
	 * @param bytes
	 *            待解密数据
	 * @param alg
	 *            盐值
	 * @throws SuException
	 */
	private static byte[] pbeDecrypt(String key, byte[] bytes, String alg) throws SuException {
		// Mirrors pbeEncrypt step for step, with the same derivation, salt and iteration count.
		// Any difference makes doFinal report a padding error.
		Key derivedKey = deriveKey(key);
		PBEParameterSpec pps = new PBEParameterSpec(alg.getBytes(), 100);
		try {
			Cipher pbeCipher = Cipher.getInstance("PBEWITHMD5andDES");
			pbeCipher.init(Cipher.DECRYPT_MODE, derivedKey, pps);
			return pbeCipher.doFinal(bytes);
		} catch (NoSuchAlgorithmException e) {
			throw new SuException("PBE Decrypt NoSuchAlgorithmException Error!", e);
		} catch (NoSuchPaddingException e) {
			throw new SuException("PBE Decrypt NoSuchPaddingException Error!", e);
		} catch (InvalidKeyException e) {
			throw new SuException("PBE Decrypt InvalidKeyException Error!", e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new SuException("PBE Decrypt InvalidAlgorithmParameterException Error!", e);
		} catch (IllegalBlockSizeException e) {
			throw new SuException("PBE Decrypt IllegalBlockSizeException Error!", e);
		} catch (BadPaddingException e) {
			throw new SuException("PBE Decrypt BadPaddingException Error!", e);
		}
	}

	@Override
	protected final byte[] doEncrypt(String key, byte[] bytes) throws SuException {
		// Both directions pass the same salt constant. Changing it in only one of them makes
		// existing ciphertext undecryptable.
		return pbeEncrypt(key, bytes, "bO0KsAlt");
	}

	@Override
	protected final byte[] doDecrypt(String key, byte[] bytes) throws SuException {
		return pbeDecrypt(key, bytes, "bO0KsAlt");
	}
}
