/*
 * Mutable holder that pairs a File with a part name and a file name. No setter checks its input,
 * so each field stays null until set. toString prints all three fields for logging.
 */
package com.mivaro.mobile.paysdk.kernel.auth.a;

import java.io.File;

public final class SdkFileBean {
	private File file;
	private String partName;
	private String fileName;

	public final File getFile() {
		return file;
	}

	public final void setFile(File file) {
		this.file = file;
	}

	public final void setPartName(String partName) {
		this.partName = partName;
	}

	public final String getPartName() {
		return partName;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final String getFileName() {
		return fileName;
	}

	@Override
	public final String toString() {
		return "SdkFileBean{file=" + file + ", partName='" + partName
				+ "', fileName='" + fileName + "'}";
	}

}
