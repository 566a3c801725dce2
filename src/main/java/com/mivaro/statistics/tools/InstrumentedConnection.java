/*
 * Wraps an existing HttpURLConnection and records the request it makes into an
 * HttpInformationEntry. Each overridden method forwards to the wrapped connection, so the fields
 * inherited from HttpURLConnection are not used for real work. The constructor passes the URL and
 * entry to SNInstrumentation.getRequestInfo. IOExceptions from connect, getContent,
 * getInputStream, getOutputStream, getResponseCode and getResponseMessage are handed to
 * SNInstrumentation.getException with the entry and then rethrown. The entry receives status code,
 * length and end time, and is passed to SNInstrumentation.SyncHttpList, only after a successful
 * getContent or getInputStream call.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.Map;

/**
 * {@link HttpURLConnection} Instrumentation
 *
 */
public final class InstrumentedConnection extends HttpURLConnection
{
    /**
     * Connection that does the real network work; every read and write of settings, headers and
     * streams goes here rather than to this object's inherited state.
     */
    private HttpURLConnection delegate;

    /**
     * Record filled in for this request. It may be null: the response-recording blocks check for
     * null, but getException receives it whatever its value.
     */
    private HttpInformationEntry entry;

    /**
     * http网络请求委托类来保存请求状态
     *
     * @param deleg
     *            :
     * @param hiEntry
     *            :
     */
    protected InstrumentedConnection(HttpURLConnection deleg, HttpInformationEntry hiEntry)
    {
        // The superclass needs a URL, so the delegate's URL is passed and the inherited url field
        // matches it; a null deleg fails here with a NullPointerException.
        super(deleg.getURL());
        this.delegate = deleg;
        this.entry = hiEntry;
        // Request details are captured at construction, before the caller has set any method or
        // properties through this wrapper.
        SNInstrumentation.getRequestInfo(this.delegate.getURL(), this.entry);
    }

    /**
     * .
     *
     * @param field
     *            :
     * @param newValue
     *            :
     */
    @Override
    public final void addRequestProperty(String field, String newValue)
    {
        this.delegate.addRequestProperty(field, newValue);
    }

    /**
     * .
     *
     * @throws IOException
     *             :
     */
    @Override
    public final void connect() throws IOException
    {
        try
        {
            this.delegate.connect();
        }
        catch (IOException e)
        {
            // The failure is recorded against the entry and then rethrown unchanged, so callers
            // see the same exception they would get from the bare connection.
            SNInstrumentation.getException(e, this.entry);
            throw e;
        }
    }

    /**
     * .
     */
    @Override
    public final void disconnect()
    {
        this.delegate.disconnect();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final boolean getAllowUserInteraction()
    {
        return this.delegate.getAllowUserInteraction();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final int getConnectTimeout()
    {
        return this.delegate.getConnectTimeout();
    }

    /**
     * .
     *
     * @return :
     * @throws IOException
     *             :
     */
    @Override
    public final Object getContent() throws IOException
    {
        Object toRet = null;
        try
        {
            toRet = this.delegate.getContent();
        }
        catch (IOException e)
        {
            SNInstrumentation.getException(e, this.entry);
            throw e;
        }

        // Reached only when the delegate returned content without an IOException.
        if (this.entry != null)
        {
            // Numbers are stored as text, so a status of 200 becomes "200". getContentLength gives
            // -1 when the length is unknown, which is stored as "-1". An IOException from
            // getResponseCode here leaves the method directly, without going through getException.
            this.entry.setStatusCode(this.delegate.getResponseCode() + "");
            this.entry.setResponseLength(this.delegate.getContentLength() + "");
            // The end time marks when the content object was obtained.
            this.entry.setEndTime(System.currentTimeMillis());
            // Each successful call reaches this line again, so calling getContent twice passes the
            // same entry to SyncHttpList twice.
            SNInstrumentation.SyncHttpList(this.entry);
        }
        return toRet;
    }

    /**
     * .
     *
     * @param types
     *            :
     * @return :
     * @throws IOException
     *             :
     */
    @Override
    public final Object getContent(Class[] types) throws IOException
    {
        Object toRet = null;
        try
        {
            toRet = this.delegate.getContent(types);
        }
        catch (IOException e)
        {
            SNInstrumentation.getException(e, this.entry);
            throw e;
        }
        // Same recording as the no-argument getContent, applied after the typed content lookup
        // succeeds.
        if (this.entry != null)
        {
            this.entry.setStatusCode(this.delegate.getResponseCode() + "");
            this.entry.setResponseLength(this.delegate.getContentLength() + "");
            this.entry.setEndTime(System.currentTimeMillis());
            SNInstrumentation.SyncHttpList(this.entry);
        }
        return toRet;
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final String getContentEncoding()
    {
        return this.delegate.getContentEncoding();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final int getContentLength()
    {
        return this.delegate.getContentLength();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final String getContentType()
    {
        return this.delegate.getContentType();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final long getDate()
    {
        return this.delegate.getDate();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final boolean getDefaultUseCaches()
    {
        return this.delegate.getDefaultUseCaches();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final boolean getDoInput()
    {
        return this.delegate.getDoInput();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final boolean getDoOutput()
    {
        return this.delegate.getDoOutput();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final InputStream getErrorStream()
    {
        // The error stream is not instrumented, so reading an error body leaves the entry
        // untouched.
        return this.delegate.getErrorStream();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final long getExpiration()
    {
        return this.delegate.getExpiration();
    }

    /**
     * .
     *
     * @param pos
     *            :
     * @return :
     */
    @Override
    public final String getHeaderField(int pos)
    {
        return this.delegate.getHeaderField(pos);
    }

    /**
     * .
     *
     * @param field
     *            :
     * @return :
     */
    @Override
    public final String getHeaderField(String field)
    {
        return this.delegate.getHeaderField(field);
    }

    /**
     * .
     *
     * @param field
     *            :
     * @param defVal
     *            :
     * @return :
     */
    @Override
    public final long getHeaderFieldDate(String field, long defVal)
    {
        return this.delegate.getHeaderFieldDate(field, defVal);
    }

    /**
     * .
     *
     * @param field
     *            :
     * @param defVal
     *            :
     * @return :
     */
    @Override
    public final int getHeaderFieldInt(String field, int defVal)
    {
        return this.delegate.getHeaderFieldInt(field, defVal);
    }

    /**
     * .
     *
     * @param posn
     *            :
     * @return :
     */
    @Override
    public final String getHeaderFieldKey(int posn)
    {
        return this.delegate.getHeaderFieldKey(posn);
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final Map getHeaderFields()
    {
        return this.delegate.getHeaderFields();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final long getIfModifiedSince()
    {
        return this.delegate.getIfModifiedSince();
    }

    /**
     * .
     *
     * @return :
     * @throws IOException
     *             :
     */
    @Override
    public final InputStream getInputStream() throws IOException
    {
        InputStream toRet = null;
        try
        {
            toRet = this.delegate.getInputStream();
        }
        catch (IOException e)
        {
            SNInstrumentation.getException(e, this.entry);
            throw e;
        }

        // The entry is recorded as soon as the stream is handed out, so the end time comes before
        // the caller has read the body. Calling getInputStream again repeats the sync with the
        // same entry.
        if (this.entry != null)
        {
            this.entry.setStatusCode(this.delegate.getResponseCode() + "");
            this.entry.setResponseLength(this.delegate.getContentLength() + "");
            this.entry.setEndTime(System.currentTimeMillis());
            SNInstrumentation.SyncHttpList(this.entry);
        }
        return toRet;
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final boolean getInstanceFollowRedirects()
    {
        return this.delegate.getInstanceFollowRedirects();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final long getLastModified()
    {
        return this.delegate.getLastModified();
    }

    /**
     * .
     *
     * @return :
     * @throws IOException
     *             :
     */
    @Override
    public final OutputStream getOutputStream() throws IOException
    {
        try
        {
            // Only failures are recorded here; a successful request body stream adds nothing to
            // the entry.
            return this.delegate.getOutputStream();
        }
        catch (IOException e)
        {
            SNInstrumentation.getException(e, this.entry);
            throw e;
        }
    }

    /**
     * .
     *
     * @return :
     * @throws IOException
     *             :
     */
    @Override
    public final Permission getPermission() throws IOException
    {
        return this.delegate.getPermission();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final int getReadTimeout()
    {
        return this.delegate.getReadTimeout();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final String getRequestMethod()
    {
        return this.delegate.getRequestMethod();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final Map getRequestProperties()
    {
        return this.delegate.getRequestProperties();
    }

    /**
     * .
     *
     * @param field
     *            :
     * @return :
     */
    @Override
    public final String getRequestProperty(String field)
    {
        return this.delegate.getRequestProperty(field);
    }

    /**
     * .
     *
     * @return :
     * @throws IOException
     *             :
     */
    @Override
    public final int getResponseCode() throws IOException
    {
        try
        {
            // Reading the status code alone reports failures but never fills in or syncs the
            // entry; that happens only via getInputStream or getContent.
            return this.delegate.getResponseCode();
        }
        catch (IOException e)
        {
            SNInstrumentation.getException(e, this.entry);
            throw e;
        }
    }

    /**
     * .
     *
     * @return :
     * @throws IOException
     *             :
     */
    @Override
    public final String getResponseMessage() throws IOException
    {
        try
        {
            return this.delegate.getResponseMessage();
        }
        catch (IOException e)
        {
            SNInstrumentation.getException(e, this.entry);
            throw e;
        }
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final URL getURL()
    {
        return this.delegate.getURL();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final boolean getUseCaches()
    {
        return this.delegate.getUseCaches();
    }

    /**
     * .
     *
     * @param newValue
     *            :
     */
    @Override
    public final void setAllowUserInteraction(boolean newValue)
    {
        this.delegate.setAllowUserInteraction(newValue);
    }

    /**
     * .
     *
     * @param chunklen
     *            :
     */
    @Override
    public final void setChunkedStreamingMode(int chunklen)
    {
        this.delegate.setChunkedStreamingMode(chunklen);
    }

    /**
     * .
     *
     * @param timeoutMillis
     *            :
     */
    @Override
    public final void setConnectTimeout(int timeoutMillis)
    {
        this.delegate.setConnectTimeout(timeoutMillis);
    }

    /**
     * .
     *
     * @param newValue
     *            :
     */
    @Override
    public final void setDefaultUseCaches(boolean newValue)
    {
        this.delegate.setDefaultUseCaches(newValue);
    }

    /**
     * .
     *
     * @param newValue
     *            :
     */
    @Override
    public final void setDoInput(boolean newValue)
    {
        this.delegate.setDoInput(newValue);
    }

    /**
     * .
     *
     * @param newValue
     *            :
     */
    @Override
    public final void setDoOutput(boolean newValue)
    {
        this.delegate.setDoOutput(newValue);
    }

    /**
     * .
     *
     * @param contentLength
     *            :
     */
    @Override
    public final void setFixedLengthStreamingMode(int contentLength)
    {
        this.delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * .
     *
     * @param contentLength
     *            :
     */
    @Override
    public final void setFixedLengthStreamingMode(long contentLength)
    {
        this.delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * .
     *
     * @param newValue
     *            :
     */
    @Override
    public final void setIfModifiedSince(long newValue)
    {
        this.delegate.setIfModifiedSince(newValue);
    }

    /**
     * .
     *
     * @param newValue
     *            :
     */
    @Override
    public final void setInstanceFollowRedirects(boolean newValue)
    {
        this.delegate.setInstanceFollowRedirects(newValue);
    }

    /**
     * .
     *
     * @param timeoutMillis
     *            :
     */
    @Override
    public final void setReadTimeout(int timeoutMillis)
    {
        this.delegate.setReadTimeout(timeoutMillis);
    }

    /**
     * .
     *
     * @param method
     *            :
     * @throws ProtocolException
     *             :
     */
    @Override
    public final void setRequestMethod(String method) throws ProtocolException
    {
        // The method is set on the delegate, so getRequestMethod on this wrapper returns it, while
        // the inherited method field keeps its default.
        this.delegate.setRequestMethod(method);
    }

    /**
     * .
     *
     * @param field
     *            :
     * @param newValue
     *            :
     */
    @Override
    public final void setRequestProperty(String field, String newValue)
    {
        this.delegate.setRequestProperty(field, newValue);
    }

    /**
     * .
     *
     * @param newValue
     *            :
     */
    @Override
    public final void setUseCaches(boolean newValue)
    {
        this.delegate.setUseCaches(newValue);
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final String toString()
    {
        // Reports the delegate's description, so logs show the wrapped connection rather than this
        // wrapper.
        return this.delegate.toString();
    }

    /**
     * .
     *
     * @return :
     */
    @Override
    public final boolean usingProxy()
    {
        return this.delegate.usingProxy();
    }
}
