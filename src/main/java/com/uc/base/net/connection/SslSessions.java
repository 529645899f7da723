/*
 * Wraps a single X509 certificate in an SSLSession so that code expecting a session, such as a
 * HostnameVerifier, can inspect the certificate without a live connection. Only the peer
 * certificates and the peer principal carry data, and the legacy chain getter throws. The rest
 * return null, zero, -1 or an empty value, or do nothing, and the session reports itself invalid.
 */
package com.uc.base.net.connection;

import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;

/**
 * SSL sessions made up for host-name checks of a certificate outside a live connection.
 */
final class SslSessions {

    /**
     * No instances; the class only holds the nested session class.
     */
    private SslSessions() {
    }

    /** A session whose only content is the peer certificate, as a HostnameVerifier reads it. */
    static final class CertificateSession implements SSLSession {
        private final X509Certificate mCertificate;

        CertificateSession(X509Certificate certificate) {
            mCertificate = certificate;
        }

        @Override
        public Certificate[] getPeerCertificates() {
            // A fresh one-element array on each call, so a caller changing it leaves the session's
            // certificate in place.
            return new Certificate[]{mCertificate};
        }

        @Override
        public javax.security.cert.X509Certificate[] getPeerCertificateChain()
                throws SSLPeerUnverifiedException {
            // Callers of the legacy javax.security.cert chain always get this exception, so only
            // getPeerCertificates yields the certificate.
            throw new SSLPeerUnverifiedException("no certificate chain");
        }

        @Override
        public Principal getPeerPrincipal() {
            // The peer's identity is the certificate subject's X.500 name.
            return mCertificate.getSubjectX500Principal();
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Principal getLocalPrincipal() {
            return null;
        }

        @Override
        public byte[] getId() {
            return new byte[0];
        }

        @Override
        public SSLSessionContext getSessionContext() {
            return null;
        }

        @Override
        public long getCreationTime() {
            return 0;
        }

        @Override
        public long getLastAccessedTime() {
            return 0;
        }

        @Override
        public void invalidate() {
        }

        @Override
        public boolean isValid() {
            // Reports invalid because no handshake backs this session; invalidate has nothing to
            // change.
            return false;
        }

        @Override
        public void putValue(String name, Object value) {
        }

        @Override
        public Object getValue(String name) {
            return null;
        }

        @Override
        public void removeValue(String name) {
        }

        @Override
        public String[] getValueNames() {
            return new String[0];
        }

        @Override
        public String getCipherSuite() {
            return "";
        }

        @Override
        public String getProtocol() {
            return "";
        }

        @Override
        public String getPeerHost() {
            // No host is known, since the session is built from the certificate alone; the port
            // getter likewise gives -1.
            return null;
        }

        @Override
        public int getPeerPort() {
            return -1;
        }

        @Override
        public int getPacketBufferSize() {
            return 0;
        }

        @Override
        public int getApplicationBufferSize() {
            return 0;
        }
    }
}
