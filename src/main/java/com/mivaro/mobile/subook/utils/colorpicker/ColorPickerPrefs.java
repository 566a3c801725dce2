/*
 * Wraps the application's private "ColorPicker" SharedPreferences with int and float getters and
 * setters. Missing keys read as 0, so callers can't tell an unsaved value from a saved zero. Each
 * put commits synchronously and returns whether the write succeeded.
 */
package com.mivaro.mobile.subook.utils.colorpicker;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.mobile.subook.SNApplication;

/**
 * SharedPreferences 持久存储
 */
public final class ColorPickerPrefs {

    private SharedPreferences preferences;

    public ColorPickerPrefs() {
        preferences = SNApplication.getInstance().getSharedPreferences("ColorPicker", Context.MODE_PRIVATE);
    }

    public final int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public final boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public final float getFloat(String key) {
        return preferences.getFloat(key, 0.0f);
    }

    public final boolean putFloat(String key, float value) {
        return preferences.edit().putFloat(key, value).commit();
    }
}
