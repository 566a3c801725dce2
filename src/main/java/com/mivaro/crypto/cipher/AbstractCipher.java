/*
 * Wraps every concrete cipher with gzip. encrypt compresses the data before the subclass encrypts
 * it, and decrypt decrypts first and then decompresses, so both ends must use the same subclass
 * and key.
 */
package com.mivaro.crypto.cipher;

import com.mivaro.e.a.b.gzip.GzipUtils;
import com.mivaro.e.a.b.c.crypto.ContentCipher;
import com.mivaro.e.a.c.exception.SuException;

/**
 * 抽象加密实现类
 */
public abstract class AbstractCipher implements ContentCipher {

	protected abstract byte[] doEncrypt(String key, byte[] bytes) throws SuException;

	protected abstract byte[] doDecrypt(String key, byte[] bytes) throws SuException;

	@Override
	public final byte[] encrypt(String key, byte[] bytes) throws SuException {
		return doEncrypt(key, GzipUtils.compress(bytes));
	}

	@Override
	public final byte[] decrypt(String key, byte[] bytes) throws SuException {
		return GzipUtils.decompress(doDecrypt(key, bytes));
	}
}
