/*
 * Volley POST request whose body is an Apache HttpMime multipart entity, built entirely in the
 * constructor. Each file becomes a file part with its part name, file name and the given content
 * type, and each param becomes a UTF-8 text part. Volley later calls getBodyContentType and
 * getBody, which both read that one entity. The reply is decoded into a string and handed to the
 * string listener.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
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
public final class MultipartUploadRequest extends Request {
    private Map<String, String> params;
    private final Response.Listener<String> listener;
    private org.apache.http.entity.mime.MultipartEntity entityBuilder;

    public MultipartUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, ArrayList<SdkFileBean> sdkFiles,
                                  Map<String, String> params, String type) {
        // Method 1 is Volley's POST.
        super(1, url, errorListener);
        entityBuilder = new org.apache.http.entity.mime.MultipartEntity();
        this.listener = listener;
        this.params = params;

        org.apache.http.entity.mime.content.FileBody filePart;
        for (int i = 0; i < sdkFiles.size(); i++) {
            // The type argument becomes the content type of every file part, so all files share
            // it.
            filePart = new org.apache.http.entity.mime.content.FileBody(sdkFiles.get(i).getFile(), sdkFiles.get(i)
                    .getFileName(), type, null);
            entityBuilder.addPart(sdkFiles.get(i).getPartName(), filePart);
        }

        try {
            // Null or empty params add no text parts, and the files alone make up the body.
            if (null != params && params.size() > 0) {
                for (Iterator<Entry<String, String>> iter = params
                        .entrySet().iterator(); iter.hasNext(); ) {
                    Entry<String, String> entry = iter.next();
                    org.apache.http.entity.mime.content.StringBody body = new org.apache.http.entity.mime.content.StringBody(entry.getValue(), Charset
                            .forName("UTF-8"));
                    entityBuilder.addPart(entry.getKey(), body);
                }
            }

        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is reported unsupported, the error is logged and the remaining params are
            // skipped, because the loop ends at the first failure.
            EpaLog.logError(e);
        }
    }

    // Parses the body as a string, using the charset from the response headers
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Response headers are only logged when VolleyLog.DEBUG is set.
        if (VolleyLog.DEBUG) {
            if (null != response.headers) {
                Iterator<Entry<String, String>> it = response.headers.entrySet()
                        .iterator();
                Entry<String, String> entry;
                while (it.hasNext()) {
                    entry = it.next();
                    VolleyLog.d(entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        String parsed;
        try {
            // The charset comes from the Content-Type header via HttpHeaderParser; if Java does
            // not support that name, the platform default charset decodes the bytes instead.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // The cache entry is derived from the response's cache headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    // Hands the parsed string to the listener
    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse always yields a String.
        listener.onResponse((String) response);
    }

    // Request headers
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Volley's default is an immutable empty map, so it is replaced by a new HashMap that
        // callers can add to.
        if (null == headers || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        EpaLog.logDebug("headers:", String.valueOf(headers));
        return headers;
    }

    // Content type of the multipart body
    @Override
    public String getBodyContentType() {
        // The content type comes from the same entity that getBody() writes, so it always matches the
        // body that is sent.
        return entityBuilder.getContentType().getValue();
    }

    // Multipart body written out as bytes
    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // On an IOException it is logged, and whatever bytes were written by then are
            // returned, possibly an empty body.
            entityBuilder.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }
}
