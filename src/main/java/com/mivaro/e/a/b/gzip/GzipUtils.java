/*
 * Compresses and decompresses whole byte arrays in memory with GZIP. Both methods catch any
 * exception, print its stack trace and return null instead of a result.
 */
package com.mivaro.e.a.b.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip工具类
 */
public final class GzipUtils {

	/**
	 * gzip压缩
	 * 
	 * @param bb
	 *            需要压缩的内容
	 * @return gzip压缩后的内容，失败时为null
	 */
	public static byte[] compress(byte[] bb) {
		byte[] b = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(bb);
			// finish writes the GZIP trailer, so the bytes are taken from out only after it and
			// close.
			gzip.finish();
			gzip.close();
			b = out.toByteArray();
			out.close();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return b;
	}

	/**
	 * gzip解压
	 * 
	 * @param compressedData
	 *            gzip压缩的内容
	 * @return 解压后的内容，失败时为null
	 */
	public static byte[] decompress(byte[] compressedData) {
		byte[] decompressedData = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(compressedData);
			GZIPInputStream gzip = new GZIPInputStream(in);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads up to 1024 decompressed bytes per pass until read returns -1. Input that is
			// not GZIP fails here or in the constructor, and the method returns null.
			while (true) {
				int len = gzip.read(buffer, 0, 1024);
				if (len == -1)
					break;
				out.write(buffer, 0, len);
			}
			decompressedData = out.toByteArray();
			out.flush();
			out.close();
			gzip.close();
			in.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return decompressedData;

	}
}
