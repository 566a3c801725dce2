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

import com.mivaro.sdk.core.common.exception.CryptoException;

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
	 * @throws CryptoException
	 */
	private static Key deriveKey(String pbepwd) throws CryptoException {
		PBEKeySpec sks = new PBEKeySpec(pbepwd.toCharArray());
		SecretKeyFactory mySecKF;
		try {
			mySecKF = SecretKeyFactory.getInstance("PBEWITHMD5andDES"); // 此处只使用该算法
			return mySecKF.generateSecret(sks);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException("PBE Gen Key NoSuchAlgorithmException Error!", e);
		} catch (InvalidKeySpecException e) {
			throw new CryptoException("PBE Gen Key InvalidKeySpecException Error!", e);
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
	 * @throws CryptoException
	 */
	private static byte[] pbeEncrypt(String key, byte[] bytes, String alg) throws CryptoException {
		Key skey = deriveKey(key);
		PBEParameterSpec pps = new PBEParameterSpec(alg.getBytes(), 100);
		try {
			Cipher pbeCipher = Cipher.getInstance("PBEWITHMD5andDES");
			if (pbeCipher == null)
				pbeCipher = Cipher.getInstance("PBEWITHMD5andDES".toUpperCase());
			pbeCipher.init(Cipher.ENCRYPT_MODE, skey, pps);
			return pbeCipher.doFinal(bytes);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException("PBE Encrypt NoSuchAlgorithmException Error!", e);
		} catch (NoSuchPaddingException e) {
			throw new CryptoException("PBE Encrypt NoSuchPaddingException Error!", e);
		} catch (InvalidKeyException e) {
			throw new CryptoException("PBE Encrypt InvalidKeyException Error!", e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new CryptoException("PBE Encrypt InvalidAlgorithmParameterException Error!", e);
		} catch (IllegalBlockSizeException e) {
			throw new CryptoException("PBE Encrypt IllegalBlockSizeException Error!", e);
		} catch (BadPaddingException e) {
			throw new CryptoException("PBE Encrypt BadPaddingException Error!", e);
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
	 * @throws CryptoException
	 */
	private static byte[] pbeDecrypt(String key, byte[] bytes, String alg) throws CryptoException {
		Key key2 = deriveKey(key);
		PBEParameterSpec pps = new PBEParameterSpec(alg.getBytes(), 100);
		try {
			Cipher pbeCipher = Cipher.getInstance("PBEWITHMD5andDES");
			pbeCipher.init(Cipher.DECRYPT_MODE, key2, pps);
			return pbeCipher.doFinal(bytes);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException("PBE Decrypt NoSuchAlgorithmException Error!", e);
		} catch (NoSuchPaddingException e) {
			throw new CryptoException("PBE Decrypt NoSuchPaddingException Error!", e);
		} catch (InvalidKeyException e) {
			throw new CryptoException("PBE Decrypt InvalidKeyException Error!", e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new CryptoException("PBE Decrypt InvalidAlgorithmParameterException Error!", e);
		} catch (IllegalBlockSizeException e) {
			throw new CryptoException("PBE Decrypt IllegalBlockSizeException Error!", e);
		} catch (BadPaddingException e) {
			throw new CryptoException("PBE Decrypt BadPaddingException Error!", e);
		}
	}

	@Override
	protected final byte[] doEncrypt(String key, byte[] bytes) throws CryptoException {
		return pbeEncrypt(key, bytes, "bO0KsAlt");
	}

	@Override
	protected final byte[] doDecrypt(String key, byte[] bytes) throws CryptoException {
		return pbeDecrypt(key, bytes, "bO0KsAlt");
	}
}
