package com.mivaro.crypto.cipher;

import com.mivaro.sdk.core.security.compress.CompressUtil;
import com.mivaro.e.a.b.c.crypto.ContentCipher;
import com.mivaro.sdk.core.common.exception.CryptoException;

/**
 * 抽象加密实现类
 */
public abstract class AbstractCipher implements ContentCipher {

	protected abstract byte[] doEncrypt(String key, byte[] bytes) throws CryptoException;

	protected abstract byte[] doDecrypt(String key, byte[] bytes) throws CryptoException;

	@Override
	public final byte[] encrypt(String key, byte[] bytes) throws CryptoException {
		return doEncrypt(key, CompressUtil.compress(bytes));
	}

	@Override
	public final byte[] decrypt(String key, byte[] bytes) throws CryptoException {
		return CompressUtil.decompress(doDecrypt(key, bytes));
	}
}
