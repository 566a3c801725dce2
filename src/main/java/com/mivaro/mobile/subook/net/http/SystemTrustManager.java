/*
 * Delegates every X.509 certificate check to the platform's default trust manager, so the TLS
 * context in TlsSocketFactory accepts the same certificates that the system trust store accepts.
 */
package com.mivaro.mobile.subook.net.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
    final TlsSocketFactory factory;

    // 系统默认的证书校验
    private final X509TrustManager defaultTrustManager;

    SystemTrustManager(final TlsSocketFactory sslSocketFactory) throws NoSuchAlgorithmException, KeyStoreException {
        factory = sslSocketFactory;
        // Initialising with a null KeyStore makes the factory use the system default trust
        // anchors. The first X509TrustManager is kept; if there is none, the constructor throws
        // KeyStoreException, and HttpClientFactory falls back to a default client.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                found = (X509TrustManager) trustManager;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        defaultTrustManager = found;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    /**
     * Throws CertificateException when the server chain is rejected, which fails the TLS handshake
     * and surfaces to ApiClient as an I/O error.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
