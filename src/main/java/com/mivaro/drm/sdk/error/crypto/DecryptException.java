package com.mivaro.drm.sdk.error.crypto;

/**
 * Thrown when an online chapter slice cannot be decrypted with the book's key and IV.
 */
public class DecryptException extends Exception {

    public DecryptException(String message, Throwable cause) {
        super(message, cause);
    }
}
