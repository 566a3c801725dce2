/*
 * Applies the same case-insensitive .ttf/.ttc name test as FontDirFilter, but holds no activity,
 * so it can be created anywhere.
 */
package com.mivaro.mobile.subook.activity.readpage;

import java.io.File;
import java.io.FileFilter;

/** 字体包目录文件过滤器 */
final class FontFileFilter implements FileFilter {
	@Override
	public final boolean accept(File file) {
		String lowercaseName = file.getName().toLowerCase();
		if (lowercaseName.endsWith(".ttf") || lowercaseName.endsWith(".ttc"))
			return true;
		return false;
	}
}
