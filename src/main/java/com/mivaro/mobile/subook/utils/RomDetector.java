/*
 * Identifies the vendor Android build by loading build.prop from the system root directory as a
 * Properties file and checking for vendor-specific keys. getRomType returns a RomType constant and
 * getMiuiVersionCode parses the MIUI major version. Both reread the file on every call and fall
 * back to a default when it can't be read or parsed.
 */
package com.mivaro.mobile.subook.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class RomDetector {

	private final static String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private final static String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private final static String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	private final static String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
	private final static String KEY_EMUI_HW_VERSION_CODE = "ro.build.hw_emui_api_level";
	private final static String KEY_EMUI_VERSION = "ro.confg.hw_systemversion";

	private final static String KEY_FLYME_SETUP_FLYME = "ro.meizu.setupwizard.flyme";
	private final static String KEY_FLYME_PUBLISHED_FLYME = "ro.flyme.published";
	private final static String KEY_FLYME_ICON_FLYME = "persist.sys.use.flyme.icon";
	/**
	 * This key is checked by value, not presence: getRomType counts it as Flyme only when its
	 * value contains "Flyme".
	 */
	private final static String KEY_FLYME_DISPLAY = "ro.build.display.id";

	private static final String KEY_BUILD_PROP = "build.prop";

	public static int getRomType() {
		int romType = RomType.OTHER;
		try {
			Properties mProperty = new Properties();
			mProperty.load(new FileInputStream(new File(Environment.getRootDirectory(),KEY_BUILD_PROP)));
			// Checks run EMUI, then MIUI, then Flyme, so a file with keys from more than one
			// family is reported as the first match.
			if (mProperty.containsKey(KEY_EMUI_VERSION_CODE)
					|| mProperty.containsKey(KEY_EMUI_HW_VERSION_CODE)
					|| mProperty.containsKey(KEY_EMUI_VERSION)) {
				romType = RomType.EMUI;
			} else if (mProperty.containsKey(KEY_MIUI_VERSION_CODE) 
					|| mProperty.containsKey(KEY_MIUI_VERSION_NAME)
					|| mProperty.containsKey(KEY_MIUI_INTERNAL_STORAGE)) {
				romType = RomType.MIUI;
			} else if (mProperty.containsKey(KEY_FLYME_ICON_FLYME)
					|| mProperty.containsKey(KEY_FLYME_PUBLISHED_FLYME)
					|| mProperty.containsKey(KEY_FLYME_SETUP_FLYME)) {
				romType = RomType.FLYME;
			}else if(mProperty.containsKey(KEY_FLYME_DISPLAY)){
				String display = mProperty.getProperty(KEY_FLYME_DISPLAY);
				if (!TextUtils.isEmpty(display) && display.contains("Flyme")) {
					romType = RomType.FLYME;
				}
			}
		} catch (Exception e) {
			// A missing or unreadable file leaves the result at RomType.OTHER.
			e.printStackTrace();
		}
		return romType;
	}

	// 判断小米的主版本号，预设值为0
	public static int getMiuiVersionCode(){
		int versionCode = 0;
		try {
			Properties mProperty = new Properties();
			mProperty.load(new FileInputStream(new File(Environment.getRootDirectory(),KEY_BUILD_PROP)));
			String miuiVersion = mProperty.getProperty("ro.miui.ui.version.name");
			// Strips every "V" and parses the rest, so "V10" gives 10; a missing key (null) or a
			// value such as "V12.5" throws and leaves 0.
			versionCode = Integer.parseInt(miuiVersion.replace("V",""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
