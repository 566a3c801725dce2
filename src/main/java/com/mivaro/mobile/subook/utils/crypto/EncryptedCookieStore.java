package com.mivaro.mobile.subook.utils.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.mobile.subook.utils.misc.DesCipher;

/**
 * Keeps the session cookie values (TGC, ids_r_me, authId, secureToken, JSESSIONID) in private
 * preferences, each value encrypted with DesCipher. A missing or unreadable value reads as "".
 */
public final class EncryptedCookieStore {

    private static EncryptedCookieStore instance;

    private final SharedPreferences preferences;

    private EncryptedCookieStore(Context context) {
        preferences = context.getSharedPreferences("CustomCookie", Context.MODE_PRIVATE);
    }

    public static synchronized EncryptedCookieStore getInstance(Context context) {
        if (instance == null) {
            instance = new EncryptedCookieStore(context.getApplicationContext());
        }
        return instance;
    }

    public final String getValue(String key) {
        String stored = preferences.getString(key, "");
        if (TextUtils.isEmpty(stored)) {
            return "";
        }
        try {
            return DesCipher.decrypt(stored);
        } catch (Exception e) {
            return "";
        }
    }

    public final void putValue(String key, String value) {
        try {
            preferences.edit().putString(key, TextUtils.isEmpty(value) ? "" : DesCipher.encrypt(value)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
