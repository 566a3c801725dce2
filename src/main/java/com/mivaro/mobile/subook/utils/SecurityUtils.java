package com.mivaro.mobile.subook.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 消息签名
 */
public final class SecurityUtils {

    private SecurityUtils() {
    }

    /**
     * HMAC of data with the given algorithm (e.g. "HmacMD5") and key, as lower-case hex; "" when
     * the algorithm is not available.
     */
    public static String hmac(byte[] data, String algorithm, byte[] key) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            byte[] digest = mac.doFinal(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
