/*
 * Application object that the rest of the app reaches through the static instance, so getInstance
 * returns null until onCreate has run. onCreate registers and starts the session managers by tag,
 * sets up payment, statistics and push, takes over the default uncaught-exception handler and
 * loads the fallback typeface. The object also tracks live activities for finishAllActivities and
 * resolves reading typefaces from the saved font setting through a shared cache. It stores
 * Serializable objects as private files, and the remaining members are flags, settings and
 * package-info lookups.
 */
package com.mivaro.mobile.subook;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.mobile.subook.activity.readpage.PageFontActivity;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.OdinTokenStore;
import com.mivaro.mobile.subook.auth.SessionCallback;
import com.mivaro.mobile.subook.auth.bookmark.BookCacheManager;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.StartupManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model2.ChannelItem;
import com.mivaro.mobile.subook.config.ReaderSettings;
import com.mivaro.statistics.StatisticsProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SNApplication extends Application implements Thread.UncaughtExceptionHandler {
    /**
     * Assigned in onCreate and null before it, so getInstance and getPreferences only work once
     * onCreate has run.
     */
    public static SNApplication instance;
    public boolean enabled = true;
    public boolean debug = false;

    /**
     * Created in onCreate, so getManager, releaseManagers and onLowMemory throw
     * NullPointerException if reached earlier.
     */
    private Map<String, SessionCallback> managers;
    private String channel;
    private String appKey;
    private String serverAddress;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    private DeviceFpInter deviceFpInter;

    public String fontName = "";
    public Typeface defaultTypeface = null;
    public Typeface bookTypeface = null;

    /**
     * Loaded from the bundled asset in onCreate and shared as the starting default and book
     * typeface; stays null if the asset fails to load.
     */
    public Typeface fallbackTypeface = null;
    // 字体缓存：key 为字体名称、路径或字体标记，value 为已加载的 Typeface
    public Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * Activities added through addActivity and not yet removed; finishAllActivities finishes each
     * one but does not empty the list.
     */
    private ArrayList<Activity> activities;
    private ChannelItem skinConfig;
    private boolean initialized = false;
    private boolean pendingExit = false;
    /** Set by a store page when it asks for its reload; cleared once the reload is issued. */
    private boolean needReload = false;


    /**
     * Returns the name of the running process whose pid matches, or null when the system returns
     * no process list or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public SNApplication() {
        activities = new ArrayList<Activity>();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can
        // load during startup.
        MultiDex.install(this);
    }

    public static SNApplication getInstance() {
        return instance;
    }

    public static ReaderSettings getPreferences() {
        return ReaderSettings.getInstance(instance);
    }

    public static BookApi getConfig() {
        return BookApi.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance already returns this object while the managers below
        // start.
        instance = this;
        // Each manager's onSessionStart runs as soon as it is registered, so managers start one
        // after another in the order listed.
        managers = new HashMap<String, SessionCallback>();
        this.registerManager(new UserManager(), "user");
        this.registerManager(new BookCacheManager(), "cache");
        this.registerManager(new StartupManager(), "check_update");
        this.registerManager(new BookshelfManager(), "bookshelf");
        this.registerManager(new BookmarkSyncManager(), "book_mark");
        this.registerManager(new DownloadManager(), "download");

        // The pay SDK reads the application from its context, and the analytics start before the
        // first screen reports a pause: channel and app key come from the manifest meta-data.
        com.mivaro.mobile.paysdk.pay.PayContext.setApplication(this);
        // getMetaData returns null when the meta-data exists but lacks the key, and that null is
        // stored and passed to the statistics as is.
        setChannel(getMetaData("SN_CHANNEL"));
        setAppKey(getMetaData("SN_APPKEY"));
        // An environment index of 0 selects statistics mode 0; any other index selects 1.
        StatisticsProcessor.setAppKey(appKey).setChannel(channel)
                .setUrlsitOrprd(ReaderSettings.envIndex == 0 ? 0 : 1).start(this);
        // Push starts as its receiver restarts it: with the push switch on, in the environment's
        // channel (PushManager.start goes on in the main process only).
        if (PreferenceUtil.getPushSwitch(this)) {
            // The third argument is true only when ReaderSettings.TEST is 0.
            PushManager.start(this, false, ReaderSettings.TEST == 0);
        }

        // The policy is built with no detections, so it replaces any VM checks set earlier with
        // none.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The earlier default handler is saved before this object replaces it, so
        // uncaughtException can forward to it.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        try {
            // If loading fails, the exception is ignored and all three typefaces stay null, which
            // gives views the platform default when set.
            fallbackTypeface = Typeface.createFromAsset(getResources().getAssets(), "font/droidsansfallback.TTF");
            defaultTypeface = fallbackTypeface;
            bookTypeface = fallbackTypeface;
        } catch (Exception e) {
        }
    }


    /**
     * A second registration with a tag already present is ignored, and the new manager is never
     * started.
     */
    private void registerManager(SessionCallback mgr, String tag) {
        if (!managers.containsKey(tag)) {
            managers.put(tag, mgr);
            mgr.onSessionStart();
        }
    }

    /**
     * Returns null for a tag that was never registered.
     */
    public final SessionCallback getManager(String tag) {
        return managers.get(tag);
    }

    public final void addActivity(Activity a) {
        activities.add(a);
    }

    public final void removeActivity(Activity a) {
        activities.remove(a);
    }

    public final void applyDefaultFont(Paint p) {
        // An empty path means that with the book_self_font setting the result is null, which Paint
        // treats as the default typeface; other settings ignore the path.
        p.setTypeface(resolveTypeface(""));
    }

    public final void applyFont(Paint p, String fontPath) {
        p.setTypeface(resolveTypeface(fontPath));
    }


    /**
     * Chooses a typeface from the saved font setting, with null meaning the default. Loaded fonts
     * are cached under the book font path or the font name; a load that returns null is not
     * cached, so it is tried again on every call.
     */
    private Typeface resolveTypeface(String fontPath) {
        String fontName = ReaderSettings.getInstance(instance).getFont();

        Typeface tf = null;

        if (fontName.equals("droid_sans_fallback_font")) {
            tf = fallbackTypeface;
        } else if (fontName.equals("system_default_font")) {
            // A null typeface makes Paint use the system default.
            tf = null;
        } else if (fontName.equals("book_self_font")) {
            // 使用书籍自带的字体
            if (!TextUtils.isEmpty(fontPath)) {
                // Paths matching either of these two fonts, by substring or exact name, use the
                // fallback typeface without loading anything; an empty path leaves the result
                // null.
                if (fontPath.toLowerCase().contains("fzltxhjt") || fontPath.equalsIgnoreCase("方正兰亭纤黑简体")) {
                    tf = fallbackTypeface;
                } else if (fontPath.toLowerCase().contains("lthj") || fontPath.equalsIgnoreCase("方正兰亭黑简体")) {
                    tf = fallbackTypeface;
                } else {
                    // The book font cache is keyed by the path exactly as given, so paths
                    // differing only in case load and cache separately.
                    if (typefaceCache.containsKey(fontPath)) {
                        tf = typefaceCache.get(fontPath);
                    } else {
                        Typeface font = PageFontActivity.loadTypeface(fontPath);
                        if (font != null) {
                            typefaceCache.put(fontPath, font);
                            tf = font;
                        }
                    }
                }
            }
        } else {
            // Any other setting is treated as a font name to load.
            if (typefaceCache.containsKey(fontName)) {
                tf = typefaceCache.get(fontName);
            } else {
                Typeface font = PageFontActivity.loadTypeface(fontName);
                if (font != null) {
                    typefaceCache.put(fontName, font);
                    // The font is also stored under its key, so a later book_self_font lookup
                    // whose path equals that key reuses this font instead of loading it again.
                    String key = PageFontActivity.getFontKey(fontName);
                    if (!TextUtils.isEmpty(key)) {
                        typefaceCache.put(key, font);
                    }
                    tf = font;
                }
            }
        }
        return tf;

    }


    public final void setDeviceFpInter(DeviceFpInter p) {
        deviceFpInter = p;
    }

    public final void setSkinConfig(ChannelItem config) {
        skinConfig = config;
    }

    public final void setInitialized(boolean flag) {
        initialized = flag;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Writes the object with Java serialization to a private app file (mode 0), replacing earlier
     * contents. Returns true once flushed, or false after printing any exception.
     */
    public final boolean saveObject(Serializable object, String filename) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = openFileOutput(filename, 0);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If opening failed, oos or fos is still null; close then throws NullPointerException,
            // which the empty catch swallows, and this also runs after the return in the try.
            try {
                oos.close();
            } catch (Exception e) {
                // Do nothing
            }
            try {
                fos.close();
            } catch (Exception e) {
                // Do nothing
            }
        }
        return false;
    }

    public final DeviceFpInter getDeviceFpInter() {
        return deviceFpInter;
    }


    /**
     * Returns "" when the package info can't be found or has no meta-data, but null when the
     * meta-data lacks the key or holds a non-string value.
     */
    public final String getMetaData(String key) {
        String ret = "";
        PackageManager pm = getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                ret = info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        new StringBuilder("dana:: key = ").append(key).append(", value = ").append(ret);
        return ret;
    }

    public final void setPendingExit(boolean flag) {
        pendingExit = flag;
    }

    public final void setNeedReload(boolean flag) {
        needReload = flag;
    }

    /**
     * Returns the deserialized object, or null when the file is missing or any read or class error
     * occurs.
     */
    public final Serializable loadObject(String filename) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = openFileInput(filename);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
            // Do nothing
        } catch (Exception e) {
            e.printStackTrace();
            // A stored object whose class no longer matches the current class is deleted, so later
            // loads find no file instead of failing the same way.
            if (e instanceof InvalidClassException)
                getFileStreamPath(filename).delete();
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
                // Do nothing
            }
            try {
                fis.close();
            } catch (Exception e) {
                // Do nothing
            }
        }
        return null;
    }

    public final boolean isPendingExit() {
        return pendingExit;
    }

    /**
     * Fully deserializes the file to check it; a file that fails to load, or holds null, is
     * deleted and reported as invalid.
     */
    public final boolean isCacheValid(String filename) {
        File cache = getFileStreamPath(filename);
        boolean exists = cache.exists();
        if (exists) {
            Object data = instance.loadObject(filename);
            if (data == null) {
                cache.delete();
                exists = false;
            }
        }
        return exists;
    }

    public final void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The token is cleared after the finish calls; the activities are asked to finish but may
        // still be on screen when this returns.
        OdinTokenStore.clearToken();
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public final int getVersionCode() {
        // Stays -1 if the package lookup fails.
        int versionCode = -1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public final int getInstalledVersionCode() {
        int versionCode = -1;
        PackageInfo pkg = null;
        try {
            // Looks up this fixed package name rather than getPackageName, so a build under
            // another package id gets -1 unless that package is installed too.
            pkg = getPackageManager().getPackageInfo("com.mivaro.mobile.subook", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pkg != null) {
            versionCode = pkg.versionCode;
        }
        return versionCode;
    }

    public final String getVersionName() {
        // Returns "" if the package lookup fails.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Calls onSessionRefresh on every registered manager, then clears the token.
     */
    public final void releaseManagers() {
        for (String tag : managers.keySet()) {
            SessionCallback mgr = managers.get(tag);
            mgr.onSessionRefresh();
        }
        OdinTokenStore.clearToken();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Every registered manager gets onSessionEnd; managers stay registered afterwards.
        for (String tag : managers.keySet()) {
            managers.get(tag).onSessionEnd();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // With no earlier default handler the call throws NullPointerException, which is
            // swallowed, so the crash reaches no other handler.
            defaultExceptionHandler.uncaughtException(thread, ex);
        } catch (Exception e) {
            // Do nothing
        }
    }

    public final String getServerHost() {
        // A null or empty server address falls back to the EnvConfig URL.
        return TextUtils.isEmpty(serverAddress) ? EnvConfig.yifenActivityUrl : serverAddress;
    }

    public final ChannelItem getSkinConfig() {
        return skinConfig;
    }

}
