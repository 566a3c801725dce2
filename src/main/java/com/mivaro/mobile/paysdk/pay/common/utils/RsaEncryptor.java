/*
 * Encrypts a string with an RSA public key given as Base64 X.509 bytes, using PKCS#1 v1.5 padding
 * on 200-byte chunks, and returns the concatenated ciphertext as Base64 text.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 *rsa加密工具类
 */
public final class RsaEncryptor 
{
	
	public static String signAlgorithm = "SHA1withRSA";
	
	 public  static String encryptByPublicKey(String data, String publicKey) throws IOException,
	    InvalidKeyException,
	    NoSuchAlgorithmException,
	    InvalidKeySpecException,
	    BadPaddingException,
	    IllegalBlockSizeException,
	    NoSuchPaddingException {
	    // The bytes come from the platform default charset, which is UTF-8 on Android.
	    byte[] dataBytes = data.getBytes();

	    // Key bytes that do not form a valid X.509 public key fail in generatePublic with
	    // InvalidKeySpecException.
	    byte[] keyBytes = Base64.decode(publicKey,Base64.DEFAULT);
	    X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
	    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	    PublicKey key = keyFactory.generatePublic(x509KeySpec);

	    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	    cipher.init(Cipher.ENCRYPT_MODE, key);

		int inputLength = dataBytes.length;

		int offSet = 0;

		int i = 0;
	    byte[] cache;  
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();  
	    // 按200字节分段加密
	    while (inputLength - offSet > 0) {
	        // PKCS#1 padding takes 11 bytes of each block, so 200-byte pieces fit keys of 2048
	        // bits or more. 450 input bytes become pieces of 200, 200 and 50, and each piece
	        // yields one key-sized block.
	        if (inputLength - offSet > 200) {
	            cache =  cipher.doFinal(dataBytes, offSet, 200);
	        } else {
	            cache =  cipher.doFinal(dataBytes, offSet, inputLength - offSet);
	        }
	        bout.write(cache, 0, cache.length);
	        i++;
	        // The offset comes from the chunk count, so it advances 200 bytes on each pass.
	        offSet = i * 200;

	    }
	    byte[] encryptedData = bout.toByteArray();
	    bout.close();
	    return bytesToUtf8(Base64.encode(encryptedData, Base64.DEFAULT)).replaceAll("\r\n", "");
	}
	
	private static String bytesToUtf8(byte[] bytes){
		try {
			return new String(bytes, "UTF8");
		} catch (UnsupportedEncodingException e) {
			// The UTF-8 Charset shall alway be available
			throw new RuntimeException(e);
		}
	}
}
