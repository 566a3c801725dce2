package com.mivaro.mobile.paysdk.kernel.auth;

import com.android.volley.af;
import com.android.volley.n;
import com.android.volley.r;
import com.android.volley.toolbox.g;
import com.android.volley.x;
import com.android.volley.y;
import com.android.volley.z;
import com.mivaro.mobile.paysdk.kernel.auth.a.SdkFileBean;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 上传图片或者文件的请求
 */
public final class MultipartUploadRequest extends r {
    private Map<String, String> params;
    private final z<String> listener;
    private org.apache.http.entity.a.g entityBuilder;

    /**
     * Builds the whole multipart body up front: one file part per entry of sdkFiles, in list
     * order, then one UTF-8 text part per entry of params. A null sdkFiles throws here. Null or
     * empty params add no text parts.
     */
    public MultipartUploadRequest(String url, y errorListener, z<String> listener, ArrayList<SdkFileBean> sdkFiles,
                                  Map<String, String> params, String type) {
        // Method code 1 is passed to the superclass together with the url and the error listener.
        super(1, url, errorListener);
        entityBuilder = new org.apache.http.entity.a.g();
        this.listener = listener;
        this.params = params;

        org.apache.http.entity.a.a.c cbFile;
        for (int i = 0; i < sdkFiles.size(); i++) {
            // Every file part gets the same type string that was given to the constructor.
            cbFile = new org.apache.http.entity.a.a.c(sdkFiles.get(i).getFile(), sdkFiles.get(i)
                    .getFileName(), type, null);
            entityBuilder.a(sdkFiles.get(i).getPartName(), cbFile);
        }

        // An UnsupportedEncodingException is only logged, so the request is still built with the
        // parts added before it.
        try {
            if (null != params && params.size() > 0) {
                for (Iterator<Entry<String, String>> iter = params
                        .entrySet().iterator(); iter.hasNext(); ) {
                    Entry<String, String> entry = iter.next();
                    org.apache.http.entity.a.a.e body = new org.apache.http.entity.a.a.e(entry.getValue(), Charset
                            .forName("UTF-8"));
                    entityBuilder.a(entry.getKey(), body);
                }
            }

        } catch (UnsupportedEncodingException e) {
            EpaLog.logError(e);
        }
    }

    // Parses the body as a string, using the charset from the response headers
    @Override
    protected x<String> a(n response) {
        // Response headers are only logged when the af.b flag is set.
        if (af.b) {
            if (null != response.c) {
                Iterator<Entry<String, String>> it = response.c.entrySet()
                        .iterator();
                Entry<String, String> entry;
                while (it.hasNext()) {
                    entry = it.next();
                    af.b(entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        String parsed;
        try {
            // If the charset named by the response headers can't be used, the body is decoded with
            // the platform default charset.
            parsed = new String(response.b,
                    g.a(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return x.a(parsed, g.a(response));
    }

    // Hands the parsed string to the listener
    @Override
    protected void b(Object response) {
        listener.a((String) response);
    }

    // Request headers
    @Override
    public Map<String, String> k() {
        Map<String, String> headers = super.k();
        // The result is always a fresh map when the superclass gives null or an empty map, so
        // callers never get null back.
        if (null == headers || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        EpaLog.logDebug("headers:", String.valueOf(headers));
        return headers;
    }

    // Content type of the multipart body
    @Override
    public String n() {
        // The content type comes from the same builder that o() writes, so it always matches the
        // body that is sent.
        return entityBuilder.getContentType().getValue();
    }

    // Multipart body written out as bytes
    @Override
    public byte[] o() {
        // A write failure is only logged, and the caller gets whatever bytes were written,
        // possibly none.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entityBuilder.writeTo(bos);
        } catch (IOException e) {
            af.c("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }
}
