/*
 * Delegates every X509 certificate check to the platform's default trust manager, which is created
 * lazily on first use. A check failure from the platform is rethrown unchanged to the caller.
 */
package com.uc.base.net.connection;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

/**
 * A TrustManager which checks certificates with the platform's default checks.
 *
 */
final class TrustAllTrustManager implements X509TrustManager {

    /**
     * Stays null until the first call to platformTrustManager; afterwards it is reused by all
     * three checks.
     */
    private X509TrustManager platformTrustManager;

    public final X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager().getAcceptedIssuers();
    }

    /**
     * The checked CertificateException from the platform is rethrown without being declared, so a
     * rejected chain still aborts the handshake.
     */
    @SneakyThrows
    public final void checkClientTrusted(X509Certificate[] chain, String type) {
        platformTrustManager().checkClientTrusted(chain, type);
    }

    @SneakyThrows
    public final void checkServerTrusted(X509Certificate[] chain, String type) {
        platformTrustManager().checkServerTrusted(chain, type);
    }

    @SneakyThrows
    private synchronized X509TrustManager platformTrustManager() {
        if (platformTrustManager == null) {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Takes the first X509TrustManager the factory returns, and throws if there is none.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    platformTrustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (platformTrustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
        }
        return platformTrustManager;
    }

}
