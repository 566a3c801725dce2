/*
 * Accepts files whose name ends in .ttf or .ttc, ignoring case. Directories get the same name test
 * and are not treated differently.
 */
package com.mivaro.mobile.subook.activity.readpage;

import java.io.File;
import java.io.FileFilter;

/** 字体包目录文件过滤器 */
final class FontDirFilter implements FileFilter {
	final PageFontActivity activity;

	FontDirFilter(PageFontActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean accept(File file) {
		String lowercaseName = file.getName().toLowerCase();
		if (lowercaseName.endsWith(".ttf") || lowercaseName.endsWith(".ttc"))
			return true;
		return false;
	}
}
