package com.mivaro.e.a.b.c.crypto;

import com.mivaro.e.a.c.exception.SuException;

/**
 * 编码器
 */
public interface Encoder {
	/**
	 * 编码
	 */
	byte[] encode(String id, byte[] content) throws SuException;

}
