/*
 * Wraps a gzip-encoded HTTP entity so that reading its content yields decompressed bytes.
 */
package com.mivaro.mobile.subook.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public final class GzipEntityWrapper extends HttpEntityWrapper {

    public GzipEntityWrapper(final HttpEntity entity) {
        super(entity);
    }

    public final InputStream getContent() throws IOException {
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    /**
     * The decompressed size is unknown in advance, so -1 is reported.
     */
    public final long getContentLength() {
        return -1;
    }
}
