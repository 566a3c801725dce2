package com.mivaro.drm.sdk.crypto;

import com.mivaro.drm.sdk.error.crypto.DecryptException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the slices of an online book. Each book has its own key and IV, sent with the book
 * info and kept by DecryptDao; the slices are AES in CBC mode with PKCS#5 padding, the key and IV
 * being the UTF-8 bytes of those strings (16 characters each for AES-128).
 */
public final class Decryptor {
    private static final Decryptor INSTANCE = new Decryptor();

    private Decryptor() {
    }

    public static Decryptor getInstance() {
        return INSTANCE;
    }

    public static byte[] decrypt(String key, String iv, byte[] data) throws DecryptException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new DecryptException("slice decryption failed", e);
        }
    }
}
