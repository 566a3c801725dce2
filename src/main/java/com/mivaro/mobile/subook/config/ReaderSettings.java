package com.mivaro.mobile.subook.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: reading page (font, background theme, night mode, page turning, screen
 * lock, brightness, line spacing), purchase, messages and font download, kept in the preferences
 * file "ReaderSettings". envIndex picks the server environment (0 sit, 1 prd, 2 pre) from the
 * setting "subook.env" (system property or SUBOOK_ENV).
 */
public final class ReaderSettings {

    public static int envIndex = readEnvIndex();
    /** Zero on a test environment (sit, pre), where push runs in its test channel (PushReceiver). */
    public static int TEST = envIndex == 1 ? 1 : 0;

    /** Text and accent colours of the background themes 0-4; theme 5 takes the picked colour. */
    private static final int[] TEXT_COLORS = {0xff3a3226, 0xff333333, 0xff2e3d2a, 0xff3b2f2f, 0xff1f2d3d, 0xff000000};
    private static final int[] ACCENT_COLORS = {0xff8a6d3b, 0xff666666, 0xff4f6b45, 0xff7a5252, 0xff3d5a80, 0xff000000};

    private static ReaderSettings instance;

    private final SharedPreferences prefs;

    private ReaderSettings(Context context) {
        prefs = context.getSharedPreferences("ReaderSettings", Context.MODE_PRIVATE);
    }

    public static synchronized ReaderSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ReaderSettings(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public float getFontSize() {
        return prefs.getFloat("fontSize", 25f);
    }

    public void setFontSize(float size) {
        prefs.edit().putFloat("fontSize", size).commit();
    }

    public String getFont() {
        return prefs.getString("font", "");
    }

    public void setFont(String font) {
        prefs.edit().putString("font", font).commit();
    }

    public int getFontVersionCode() {
        return prefs.getInt("fontVersionCode", 0);
    }

    public void setFontVersionCode(int code) {
        prefs.edit().putInt("fontVersionCode", code).commit();
    }

    public boolean isAutoDownloadFont() {
        return prefs.getBoolean("autoDownloadFont", true);
    }

    public void setAutoDownloadFont(boolean auto) {
        prefs.edit().putBoolean("autoDownloadFont", auto).commit();
    }

    public int getBgIndex() {
        return prefs.getInt("bgIndex", 0);
    }

    public void setBgIndex(int index) {
        prefs.edit().putInt("bgIndex", index).commit();
    }

    public int[] getTextColors() {
        return TEXT_COLORS;
    }

    public int[] getAccentColors() {
        return ACCENT_COLORS;
    }

    public int getTextColor() {
        return TEXT_COLORS[getBgIndex()];
    }

    /** 0 day, 1 night. */
    public int getNightMode() {
        return prefs.getInt("nightMode", 0);
    }

    public void setNightMode(int mode) {
        prefs.edit().putInt("nightMode", mode).commit();
    }

    /** 0 and 1 as the page-setting screen offers them, 2 swipes horizontally. */
    public int getTurnMode() {
        return prefs.getInt("turnMode", 0);
    }

    public void setTurnMode(int mode) {
        prefs.edit().putInt("turnMode", mode).commit();
    }

    public boolean isVolumePageTurn() {
        return prefs.getBoolean("volumePageTurn", true);
    }

    public void setVolumePageTurn(boolean enabled) {
        prefs.edit().putBoolean("volumePageTurn", enabled).commit();
    }

    /** Minutes the screen stays on; 0 follows the system, -1 keeps it on. */
    public int getScreenLockTime() {
        return prefs.getInt("screenLockTime", 5);
    }

    public void setScreenLockTime(int minutes) {
        prefs.edit().putInt("screenLockTime", minutes).commit();
    }

    public void setBrightness(float brightness) {
        prefs.edit().putFloat("brightness", brightness).commit();
    }

    public void setLineSpacing(int spacing) {
        prefs.edit().putInt("lineSpacing", spacing).commit();
    }

    public boolean isAutoBuy() {
        return prefs.getBoolean("autoBuy", false);
    }

    public void setAutoBuy(boolean auto) {
        prefs.edit().putBoolean("autoBuy", auto).commit();
    }

    public boolean isMessageEnabled() {
        return prefs.getBoolean("messageEnabled", true);
    }

    public void setMessageEnabled(boolean enabled) {
        prefs.edit().putBoolean("messageEnabled", enabled).commit();
    }

    public boolean shouldShowDigestShare() {
        return prefs.getBoolean("showDigestShare", true);
    }

    /** 0 reads chapters free of charge. */
    public int getReadMode() {
        return prefs.getInt("readMode", 0);
    }

    public boolean isLocalBooksScanned(String userId) {
        return prefs.getBoolean("localBooksScanned_" + userId, false);
    }

    public void setLocalBooksScanned(String userId) {
        prefs.edit().putBoolean("localBooksScanned_" + userId, true).commit();
    }

    private static int readEnvIndex() {
        String value = System.getProperty("subook.env");
        if (value == null) {
            value = System.getenv("SUBOOK_ENV");
        }
        try {
            return value == null ? 1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
