/*
 * Holds the package file path and media type from container.xml's first rootfile element; only the
 * path is read back.
 */
package com.mivaro.mobile.subook.core.epub;

public final class RootFile {
    private String href;
    private String mediaType;


    public String getHref() {
        return href;
    }


    public void setHref(String href) {
        this.href = href;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

}
