/*
 * Holds a File plus two name strings, each set separately and each null until its setter is
 * called; toString prints all three.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import java.io.File;

/**
 * 文件承载类
 */
public class SdkFileBean {
    private File file;
    private String partName;
    private String fileName;

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPartName() {
        return partName;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    @Override
    public String toString() {
        // The File is appended through its own toString while both names are wrapped in single
        // quotes, so an unset name prints as 'null' inside quotes.
        return "SdkFileBean{" +
                "file=" + file +
                ", partName='" + partName + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
