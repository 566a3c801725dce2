/*
 * Supplies https sockets for the client built by HttpClientFactory. It takes them from its own TLS
 * SSLContext, whose only trust manager is SystemTrustManager, instead of from the context the
 * parent class builds.
 */
package com.mivaro.mobile.subook.net.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 基于 TLS SSLContext 创建 socket 的 SSL 工厂
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    SSLContext sslContext;

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
    KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        final SystemTrustManager systemTrustManager = new SystemTrustManager(this);
        // No key managers are given, so no client certificate is presented, and the null third
        // argument selects the default random source.
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {
            systemTrustManager
        }, null);
    }

    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * Wraps an already connected socket in TLS for the given host and port; autoClose decides
     * whether closing the TLS socket also closes the underlying one.
     */
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

}
