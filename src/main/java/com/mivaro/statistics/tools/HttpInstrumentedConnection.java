/*
 * Wraps an HttpsURLConnection so each request can be timed and reported while callers use it as an
 * ordinary connection. The constructor passes the URL and a shared HttpInformationEntry to
 * SNInstrumentation.getRequestInfo, and the overridden methods then delegate to the wrapped
 * connection. Calls that can fail with an I/O error hand the exception to
 * SNInstrumentation.getException before rethrowing it. Successful getContent and getInputStream
 * calls record status code, response length and end time on the entry and pass it to
 * SNInstrumentation.SyncHttpList.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public final class HttpInstrumentedConnection extends HttpsURLConnection {

    /**
     * The real connection that each overridden method forwards to. Settings made through this
     * wrapper take effect on it, not on the inherited state.
     */
    private HttpsURLConnection connection;
    /**
     * Per-request record shared with SNInstrumentation. When it is null, getContent and
     * getInputStream skip filling in response fields. It is still handed to getRequestInfo and
     * getException.
     */
    private HttpInformationEntry info;

    protected HttpInstrumentedConnection(HttpsURLConnection connection, HttpInformationEntry info) {
        // HttpsURLConnection offers only a URL constructor, so the superclass is built from the
        // delegate's URL. That inherited connection is never opened by this class.
        super(connection.getURL());
        this.connection = connection;
        this.info = info;
        // Runs once at wrap time, before the caller has set a method, headers or timeouts through
        // the wrapper.
        SNInstrumentation.getRequestInfo(this.connection.getURL(), this.info);
    }

    @Override
    public final void addRequestProperty(String field, String newValue) {
        connection.addRequestProperty(field, newValue);
    }

    @Override
    public final void connect() throws IOException {
        // The failure is reported through the entry and the same exception object is rethrown, so
        // callers see what the bare connection would throw.
        try {
            connection.connect();
        } catch (IOException e) {
            SNInstrumentation.getException(e, info);
            throw e;
        }
    }

    @Override
    public final void disconnect() {
        connection.disconnect();
    }

    @Override
    public final boolean getAllowUserInteraction() {
        return connection.getAllowUserInteraction();
    }

    @Override
    public final String getCipherSuite() {
        return connection.getCipherSuite();
    }

    @Override
    public final int getConnectTimeout() {
        return connection.getConnectTimeout();
    }

    @Override
    public final Object getContent() throws IOException {
        // These locals only stage values for the entry; their initial values are never returned.
        int responseCode = 0;
        int responseLength = 0;
        String statusCode = "";
        String len = "";
        Object result;
        try {
            result = connection.getContent();
        } catch (IOException e) {
            SNInstrumentation.getException(e, info);
            throw e;
        }
        // Fields are set only after the content was read without error. Code and length are stored
        // as strings, so an unknown length, which getContentLength gives as -1, becomes "-1". The
        // response code here is read from the delegate directly, so an IOException from it skips
        // getException.
        if (info != null) {
            responseCode = connection.getResponseCode();
            statusCode = String.valueOf(responseCode);
            responseLength = connection.getContentLength();
            len = String.valueOf(responseLength);
            info.setStatusCode(statusCode);
            info.setResponseLength(len);
            info.setEndTime(System.currentTimeMillis());
            SNInstrumentation.SyncHttpList(info);
        }
        return result;
    }

    @Override
    public final Object getContent(Class[] types) throws IOException {
        int responseCode = 0;
        int responseLength = 0;
        String statusCode = "";
        String len = "";
        Object result;
        try {
            result = connection.getContent(types);
        } catch (IOException e) {
            SNInstrumentation.getException(e, info);
            throw e;
        }
        // Same bookkeeping as the no-argument form. Each successful call sets a new end time and
        // calls SyncHttpList again.
        if (info != null) {
            responseCode = connection.getResponseCode();
            statusCode = String.valueOf(responseCode);
            responseLength = connection.getContentLength();
            len = String.valueOf(responseLength);
            info.setStatusCode(statusCode);
            info.setResponseLength(len);
            info.setEndTime(System.currentTimeMillis());
            SNInstrumentation.SyncHttpList(info);
        }
        return result;
    }

    @Override
    public final String getContentEncoding() {
        return connection.getContentEncoding();
    }

    @Override
    public final int getContentLength() {
        return connection.getContentLength();
    }

    @Override
    public final String getContentType() {
        return connection.getContentType();
    }

    @Override
    public final long getDate() {
        return connection.getDate();
    }

    @Override
    public final boolean getDefaultUseCaches() {
        return connection.getDefaultUseCaches();
    }

    @Override
    public final boolean getDoInput() {
        return connection.getDoInput();
    }

    @Override
    public final boolean getDoOutput() {
        return connection.getDoOutput();
    }

    /**
     * Not instrumented: reading the error stream after a failed response records no status or end
     * time.
     */
    @Override
    public final InputStream getErrorStream() {
        return connection.getErrorStream();
    }

    @Override
    public final long getExpiration() {
        return connection.getExpiration();
    }

    @Override
    public final String getHeaderField(int pos) {
        return connection.getHeaderField(pos);
    }

    @Override
    public final String getHeaderField(String key) {
        return connection.getHeaderField(key);
    }

    @Override
    public final long getHeaderFieldDate(String field, long defaultValue) {
        return connection.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public final int getHeaderFieldInt(String field, int defaultValue) {
        return connection.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public final String getHeaderFieldKey(int posn) {
        return connection.getHeaderFieldKey(posn);
    }

    @Override
    public final Map getHeaderFields() {
        return connection.getHeaderFields();
    }

    @Override
    public final HostnameVerifier getHostnameVerifier() {
        return connection.getHostnameVerifier();
    }

    @Override
    public final long getIfModifiedSince() {
        return connection.getIfModifiedSince();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        InputStream is;
        // Stays -1 when info is null, because the response code is then never read.
        int rc = -1;
        try {
            is = connection.getInputStream();
        } catch (IOException e) {
            SNInstrumentation.getException(e, info);
            throw e;
        }
        // Read before the null check, so the delegate is asked for the length even when nothing is
        // recorded.
        int contentLength = connection.getContentLength();
        if (info != null) {
            rc = connection.getResponseCode();
            info.setStatusCode(String.valueOf(rc));
            info.setResponseLength(String.valueOf(contentLength));
            info.setEndTime(System.currentTimeMillis());
            // For example, a 200 response with Content-Length 512 leaves status "200", length
            // "512" and the current time on the entry before it is synced.
            SNInstrumentation.SyncHttpList(info);
        }
        return is;
    }

    @Override
    public final boolean getInstanceFollowRedirects() {
        return connection.getInstanceFollowRedirects();
    }

    @Override
    public final long getLastModified() {
        return connection.getLastModified();
    }

    @Override
    public final Certificate[] getLocalCertificates() {
        return connection.getLocalCertificates();
    }

    @Override
    public final Principal getLocalPrincipal() {
        return connection.getLocalPrincipal();
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        // Opening the request body is reported only on failure; no timing is recorded for it.
        try {
            return connection.getOutputStream();
        } catch (IOException e) {
            SNInstrumentation.getException(e, info);
            throw e;
        }
    }

    @Override
    public final Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return connection.getPeerPrincipal();
    }

    @Override
    public final Permission getPermission() throws IOException {
        return connection.getPermission();
    }

    @Override
    public final int getReadTimeout() {
        return connection.getReadTimeout();
    }

    @Override
    public final String getRequestMethod() {
        return connection.getRequestMethod();
    }

    @Override
    public final Map getRequestProperties() {
        return connection.getRequestProperties();
    }

    @Override
    public final String getRequestProperty(String field) {
        return connection.getRequestProperty(field);
    }

    @Override
    public final int getResponseCode() throws IOException {
        // A failure reaches getException. A successful code is returned without touching the
        // entry.
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            SNInstrumentation.getException(e, info);
            throw e;
        }
    }

    @Override
    public final String getResponseMessage() throws IOException {
        try {
            return connection.getResponseMessage();
        } catch (IOException e) {
            SNInstrumentation.getException(e, info);
            throw e;
        }
    }

    @Override
    public final SSLSocketFactory getSSLSocketFactory() {
        return connection.getSSLSocketFactory();
    }

    @Override
    public final Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        // Only the unverified-peer failure can occur here, and it is reported the same way as an
        // I/O error.
        try {
            return connection.getServerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            SNInstrumentation.getException(e, info);
            throw e;
        }
    }

    @Override
    public final URL getURL() {
        return connection.getURL();
    }

    @Override
    public final boolean getUseCaches() {
        return connection.getUseCaches();
    }

    @Override
    public final void setAllowUserInteraction(boolean newValue) {
        connection.setAllowUserInteraction(newValue);
    }

    @Override
    public final void setChunkedStreamingMode(int chunkLength) {
        connection.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public final void setConnectTimeout(int timeoutMillis) {
        connection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public final void setDefaultUseCaches(boolean newValue) {
        connection.setDefaultUseCaches(newValue);
    }

    @Override
    public final void setDoInput(boolean newValue) {
        connection.setDoInput(newValue);
    }

    @Override
    public final void setDoOutput(boolean newValue) {
        connection.setDoOutput(newValue);
    }

    @Override
    public final void setFixedLengthStreamingMode(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final void setFixedLengthStreamingMode(long contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final void setHostnameVerifier(HostnameVerifier newHostnameVerifier) {
        connection.setHostnameVerifier(newHostnameVerifier);
    }

    @Override
    public final void setIfModifiedSince(long newValue) {
        connection.setIfModifiedSince(newValue);
    }

    @Override
    public final void setInstanceFollowRedirects(boolean followRedirects) {
        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public final void setReadTimeout(int timeoutMillis) {
        connection.setReadTimeout(timeoutMillis);
    }

    @Override
    public final void setRequestMethod(String method) throws ProtocolException {
        // An unsupported method name raises ProtocolException, which is reported through the entry
        // before being rethrown.
        try {
            connection.setRequestMethod(method);
        } catch (ProtocolException e) {
            SNInstrumentation.getException(e, info);
            throw e;
        }
    }

    @Override
    public final void setRequestProperty(String field, String newValue) {
        connection.setRequestProperty(field, newValue);
    }

    @Override
    public final void setSSLSocketFactory(SSLSocketFactory sf) {
        connection.setSSLSocketFactory(sf);
    }

    @Override
    public final void setUseCaches(boolean newValue) {
        connection.setUseCaches(newValue);
    }

    @Override
    public final String toString() {
        // Delegates, so the text shows the wrapped connection rather than this wrapper.
        return connection.toString();
    }

    @Override
    public final boolean usingProxy() {
        return connection.usingProxy();
    }
}
