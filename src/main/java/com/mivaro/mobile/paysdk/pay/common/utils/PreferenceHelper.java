/*
 * Stores and reads boolean flags in a single private SharedPreferences file that both methods
 * share.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public final class PreferenceHelper {
    public static boolean putBooleanPref(Context context,String key,boolean value){
        if(context==null)   {
            return false;
        }

        final SharedPreferences preferences = context.getSharedPreferences("com.mivaro.mobile.paysdk.pay.sdk_preferences", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static boolean getBooleanPref(Context context,String key,boolean defaultValue){
        if(context==null)   {
            // A null context returns false even when defaultValue is true.
            return false;
        }
        final SharedPreferences sp = context.getSharedPreferences("com.mivaro.mobile.paysdk.pay.sdk_preferences",
                Context.MODE_PRIVATE);
        // The value is read once for the log and again for the result.
        EpaLog.logInfoWithTag("jone", "sp " + sp.getBoolean(key, defaultValue));
        return  sp.getBoolean(key, defaultValue);
    }
}
