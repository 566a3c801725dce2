/*
 * File format codes; SU (1) is Book's default when JSON omits fileType.
 */
package com.mivaro.mobile.subook.model;

public enum FileType {
	SU(1),// su
    SUE(2),// sue
    EPUB(3),// epub
    TXT(4);// txt

    public int code;

    private FileType(int code) {
        this.code = code;
    }
}
