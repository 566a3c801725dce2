/*
 * Loads the sdkarea.json asset as UTF-8 text and holds a table from hex file signatures to image
 * extensions.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.content.Context;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class SdkAreaLoader {
    private static final String logTag = Logger.tagOf(SdkAreaLoader.class);

    /**
     * Returns "" and logs the error when the asset is missing or cannot be read.
     */
    public static String readSdkAreaJson(Context context) {
        String result = "";
        try {
            InputStream is = context.getAssets().open("sdkarea.json");
            byte[] bs = new byte[1024];
            int len = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 1024-byte reads still decodes correctly.
            while ((len = is.read(bs)) != -1) {
                baos.write(bs, 0, len);
            }
            result = new String(baos.toByteArray(), "UTF-8");
            baos.close();
            is.close();
        } catch (Exception e) {
            Logger.errorWithCause(logTag, "", e);
        }
        return result;
    }

    /**
     * Public and mutable; the keys are upper-case hex prefixes mapped to "jpg" and "bmp".
     */
    public static final HashMap<String, String> fileTypeBySignature = new HashMap<String, String>();
    static {
        fileTypeBySignature.put("FFD8FF", "jpg");
        fileTypeBySignature.put("424D", "bmp");
    }

}
