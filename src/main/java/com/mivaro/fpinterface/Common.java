/*
 * Holds shared helpers: md5sum streams a file through an MD5 digest in 1024-byte chunks and passes
 * the 16-byte result to toHexString, which turns each byte into two uppercase hex digits.
 */
package com.mivaro.fpinterface;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 所有通用算法及常量都要放在这个类中
 * 
 */
public class Common {
	/**
	 * 常量
	 */
	
	public static final String SDK_VERSION = "1.4.3";
	/**
	 * 根据文件路径计算文件Md5
	 */
    public static String md5sum(String filename) {
        InputStream fis;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest md5;
        try{
            fis = new FileInputStream(filename);
            md5 = MessageDigest.getInstance("MD5");
            while((numRead=fis.read(buffer)) > 0) {
                // Only the first numRead bytes of the buffer are new on each pass, so update is
                // given that length rather than the whole buffer.
                md5.update(buffer,0,numRead);
            }
            fis.close();
            return toHexString(md5.digest());
        } catch (Exception e) {
        	// Any failure, such as a missing or unreadable file or no MD5 provider, is returned as
        	// null rather than thrown, so callers must check for null.
        	return null;
        }
    }
    /**
     * 字节流转16进制
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {  
            // The high nibble comes first: byte 0x3C gives index 3 and then index 12, producing
            // "3C". Masking before the unsigned shift keeps negative bytes in the range 0-15.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }
    
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
