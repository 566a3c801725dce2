package com.mivaro.mobile.components.view.sliderbutton;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class is used to encrypte smart touch button data
 *
 */
final class DesEncryptor {

    /**
     * Encrypts the input with DESede and returns it as upper-case hex.
     *
     * @param keyStr Input key
     * @param input Value to encrypt
     * @return
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encrypt(String keyStr, String input)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // The key bytes come from the default charset. Callers pass 24 hex characters, which is a
        // 24-byte DESede key.
        byte[] key = keyStr.getBytes();
        byte[] inputByte = input.getBytes();
        SecretKeySpec secretKey = new SecretKeySpec(key, "DESede");

        Cipher.getInstance("DESede");
        // NoPadding needs an input length that is a multiple of 8 bytes, otherwise doFinal throws
        // IllegalBlockSizeException. Callers pad before calling.
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        byte[] bytes = cipher.doFinal(inputByte);
        return toHex(bytes);
    }

    /**
     * 字节数组转转成十六进制字符串
     */
    private static String toHex(byte[] b) {
        // Each byte becomes two upper-case hex digits, with a leading zero added, so 0x0A gives
        // "0A". The output is twice the byte length.
        StringBuffer buffer = new StringBuffer();
        String s;
        for (int i = 0; i < b.length; i++) {
            s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() == 1) buffer.append("0");
            buffer.append(s.toUpperCase());
        }

        return buffer.toString();
    }

}
