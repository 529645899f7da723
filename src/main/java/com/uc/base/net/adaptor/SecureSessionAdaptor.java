package com.uc.base.net.adaptor;

import android.net.http.SslCertificate;

/**
 * A TLS connection, direct or tunnelled through a proxy; keeps the server certificate.
 */
public abstract class SecureSessionAdaptor extends AbstractSessionAdaptor {

    protected final SessionConfig proxyHost;
    private SslCertificate mCertificate;

    protected SecureSessionAdaptor(SessionConfig host, SessionConfig proxy,
            SessionFeeder feeder) {
        super(host, feeder);
        proxyHost = proxy;
    }

    public void setCertificate(SslCertificate certificate) {
        mCertificate = certificate;
    }

    public SslCertificate getCertificate() {
        return mCertificate;
    }
}
