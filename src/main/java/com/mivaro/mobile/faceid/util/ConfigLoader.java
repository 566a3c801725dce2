package com.mivaro.mobile.faceid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * The device id the liveness licence is asked for, and image encoding for upload.
 */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public static String load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("faceid", Context.MODE_PRIVATE);
        String id = prefs.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        return id;
    }

    /**
     * The bitmap as JPEG bytes.
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
