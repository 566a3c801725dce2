/*
 * Device helpers that read screen size, network state, storage state and screen brightness from
 * the Android framework, and that start system or app screens such as the APK installer, the
 * write-settings page, the Wi-Fi import screen and the built-in reader. Screen-size getters share
 * one lazily cached DisplayMetrics taken from the application object, so SNApplication must exist
 * before any of them is called. Network checks feed into startWifiImport, which also needs mounted
 * external storage before it opens the import screen. Most methods catch failures and return null,
 * false or 0 rather than throwing.
 */
package com.mivaro.mobile.subook.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookshelf.importing.WifiImportActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Device related utility functions.
 * 
 */
public final class DeviceUtils {
    
	/**
	 * Display metrics of the application resources.
	 */
	private static DisplayMetrics displayMetrics;

	/**
	 * Get the screen width in pixels.
	 * 
	 * @return the screen width
	 */
	public static int getScreenWidth() {
		// Lazy init shared by all three getters, so whichever runs first loads the metrics for the
		// others.
		if (displayMetrics == null ) {
			initDisplayMetrics();
		}
		return displayMetrics.widthPixels;
	}

	/**
	 * Get the screen height in pixels.
	 * 
	 * @return the screen height
	 */
	public static int getScreenHeight() {
		if (displayMetrics == null) {
			initDisplayMetrics();
		}
		return displayMetrics.heightPixels;
	}

	public static float getScreenDensity() {
		if (displayMetrics == null) {
			initDisplayMetrics();
		}
		return displayMetrics.density;
	}

	private static void initDisplayMetrics() {
		displayMetrics = SNApplication.getInstance().getResources()
				.getDisplayMetrics();
	}

	/**
	 * Orientation-independent: a 1080x1920 screen gives 1080 here and 1920 from
	 * getLargerScreenSide, whether it is held portrait or landscape.
	 */
	public static int getSmallerScreenSide() {
		int w = getScreenWidth();
		int h = getScreenHeight();
		return w < h ? w : h;
	}

	public static int getLargerScreenSide() {
		int w = getScreenWidth();
		int h = getScreenHeight();
		return w > h ? w : h;
	}
	
	/**
	 * Reads only the first running task's base activity; an empty task list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public static String getTopActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return am.getRunningTasks(1).get(0).baseActivity.getClassName();
	}

    /**
     * Any exception from the service lookup counts as no network, and a connection still being set
     * up already counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting();
        } catch (Exception e) {}
        return false;
    }

	/**
	 * Returns "wifi", "wap" for the four listed APN names, any other lowercased extra info for
	 * mobile networks, and null for every other case.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// is Network Connected.
		if (manager == null) {
			return null;
		}
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null) {
			return null;
		}
		
		// see if it's WIFI.
		String netType = networkinfo.getTypeName();
		if (TextUtils.isEmpty(netType)) {
			return null;
		}
		
		// Lowercasing lets later checks use plain equals; isWifiNetwork depends on this exact
		// "wifi" value.
		netType = netType.toLowerCase(Locale.getDefault());
		if (netType.equals("wifi")) {
			return netType;
		}
		
		// not WIFI, than the SIM network type.
		if (netType.equals("mobile")) {
			String subType = networkinfo.getExtraInfo();
			if (TextUtils.isEmpty(subType)) {
				return null;
			}
			
			// For example, extra info "CMWAP" becomes "cmwap" and maps to "wap", while "cmnet" is
			// returned as "cmnet".
			subType = subType.toLowerCase(Locale.getDefault());
			if (subType != null && (subType.equals("cmwap") || subType.equals("3gwap") || subType.equals("uniwap") || subType.equals("ctwap"))) {
				return "wap";
			} else {
				return subType;
			}
		}
		
		return null;
	}

	public static boolean isWifiNetwork(Context context) {
	    String networkType = getNetworkType(context);
	    if (networkType != null && networkType.equalsIgnoreCase("wifi")) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Changes only this window's brightness: a 0–255 value becomes a 0.0–1.0 fraction, so 128
	 * gives about 0.502, and the system setting stays unchanged.
	 */
	public static void setScreenBrightness(Activity activity, int value) {
	    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
	    lp.screenBrightness = (float)value/255;
	    activity.getWindow().setAttributes(lp);
	}

    /**
     * Collects all of stderr, then a newline, then all of stdout into one string decoded with the
     * default charset; any exception leaves the result as "", and the process is destroyed in
     * finally.
     */
    private static String runShellCommand(String[] commands) {
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        String result = "";
        try {
            ProcessBuilder builder = new ProcessBuilder(commands);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = builder.start();
            errIs = process.getErrorStream();
            int read = -1;
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1) {
                baos.write(read);
            }
            byte[] data = baos.toByteArray();
            result = new String(data);
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * The chmod runs only when external storage is not mounted, with mode 604 so other users can
     * read the APK.
     */
    public static void installApk(Context context, File file) {
        if (!DeviceUtils.isSdCardMounted()) {
            runShellCommand(new String[]{"chmod", "604", file.getAbsolutePath()});
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //android 7.0 适配
            // NEW_TASK lets a non-Activity context start the installer; the read grant lets the
            // installer open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(context, "com.mivaro.mobile.subook.fileProvider",file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * True only when the "SN_CHANNEL" application meta-data equals this fixed channel name.
     */
    public static boolean isPptvChannel() {
        return TextUtils.equals("PPTV", SNApplication.getInstance().getMetaData("SN_CHANNEL"));
    }

    /**
     * Counts as system when either system flag is set on the package or when ApkUtil reports a
     * non-empty APK source path; a missing package yields false.
     */
    public static boolean isSystemApp(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            boolean isSystemUpdateApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
            if (isSystemApp || isSystemUpdateApp) {
               return true;
            } else if (!TextUtils.isEmpty(ApkUtil.getApkSourcePath())) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only mounts and any exception give false.
     */
    public static boolean isSdCardMounted() {
        try {
            if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Returns the manual brightness setting, or 10 when brightness is automatic or the read fails.
     * On API 23+ without write-settings permission it opens the permission screen and returns 0
     * instead.
     */
    public static int getScreenBrightness() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(SNApplication.getInstance())) {
                int res = 10;
                try {
                    if (Settings.System.getInt(SNApplication.getInstance().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                        res = Settings.System.getInt(SNApplication.getInstance().getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            } else {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + SNApplication.getInstance().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SNApplication.getInstance().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        } else {
            int res = 10;
            try {
                if (Settings.System.getInt(SNApplication.getInstance().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    res = Settings.System.getInt(SNApplication.getInstance().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
        // Reached only after the permission screen was started, so the caller gets 0 instead of a
        // brightness value.
        return 0;
    }

    public static void startWifiImport(Context context) {
        String ipStr = null;
        if (DeviceUtils.isNetworkAvailable(context)) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm.isWifiEnabled()) {
                int ip = wm.getConnectionInfo().getIpAddress();
                String address_0xff = (ip & 0xff) + ".";
                String address_0xff00 = ((ip >> 8) & 0xff) + ".";
                String address_0xff0000 = ((ip >> 16) & 0xff) + ".";
                String address_0xff000000 = ((ip >> 24) & 0xff) + "";
                ipStr = ip == 0 ? null : address_0xff + address_0xff00 + address_0xff0000 + address_0xff000000;
            }
        }

        if (ipStr == null) {
            ToastUtil.showToastText(context, "打开失败,请检查本地wifi是否开启");
            return;
        }

        boolean isCanImport = false;
        if (DeviceUtils.isSdCardMounted()) {
            File wifibooks = null;
            // Static path shared with WifiImportActivity; it is set before the activity starts so
            // that screen finds the target directory.
            WifiImportActivity.wifiAddress =
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/subook/wifibooks";
            wifibooks = new File(WifiImportActivity.wifiAddress);
            if (!wifibooks.exists()) {
                if (wifibooks.mkdirs()) {
                    isCanImport = true;
                } else {
                    ToastUtil.showToastText(context, "下载目录创建失败！");
                }
            } else {
                isCanImport = true;
            }
        }
        if (!isCanImport) {
            ToastUtil.showToastText(context, "打开失败,请检查SD卡后重试");
            return;
        }
        // The import screen gets the device's own address on port 8080 under the "ip" extra.
        String ip = "http://" + ipStr + ":8080";
        Intent textintent = new Intent(context, WifiImportActivity.class);
        textintent.putExtra("ip", ip);
        context.startActivity(textintent);
    }




    /**
     * 获取设备的 Android ID
     */
    public static String getAndroidId() {
        // Read through the application context, so this works without an Activity.
        return Settings.Secure.getString(SNApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) SNApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the READ_PHONE_STATE permission. On newer Android versions, which refuse the id,
        // it returns null.
        try {
            return  tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
