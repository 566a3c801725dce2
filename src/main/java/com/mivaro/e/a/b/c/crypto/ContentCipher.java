package com.mivaro.e.a.b.c.crypto;

import com.mivaro.e.a.c.exception.SuException;

/**
 * 内容处理器
 */
public interface ContentCipher {
	/**
	 * 内容加密
	 */
	byte[] encrypt(String id, byte[] content) throws SuException;

	/**
	 * 内容解密
	 */
	byte[] decrypt(String id, byte[] content) throws SuException;
}
