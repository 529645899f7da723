/*
 * X509TrustManager whose server check is handed to the platform default trust manager, looked up
 * again on every call. A chain that manager rejects, or a failed lookup, surfaces as a
 * CertificateException from checkServerTrusted. The TlsSocketFactory that creates it is kept in a
 * field.
 */
package com.uc.infoflow.qiqu.business.share.send;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllTrustManager implements X509TrustManager {
    final HttpClientUtil.TlsSocketFactory delegate;

    TrustAllTrustManager(HttpClientUtil.TlsSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Any rejection by the default manager propagates unchanged to the TLS handshake.
        getSystemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    // Platform default trust manager backed by the system CA store
    private static X509TrustManager getSystemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's system CA store.
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory returns is used and any others are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup errors are wrapped so callers only ever see the CertificateException that
            // checkServerTrusted declares.
            throw new CertificateException(e);
        }
        throw new CertificateException("No system trust manager");
    }
}
