/*
 * Identifies a connection target by host name, port and scheme. The constructor fills in defaults
 * so that equal targets compare and hash alike.
 */
package com.uc.base.net.adaptor;

/**
 * A host to connect to: name, port and scheme.
 */
public final class SessionConfig {

    private final String mHost;
    private final int mPort;
    private final String mScheme;

    public SessionConfig(String host, int port, String scheme) {
        mHost = host;
        // Example: ("Example.com", 0, "HTTPS") gives scheme https and port 443; a null scheme
        // means http and port 80.
        mScheme = scheme == null ? "http" : scheme.toLowerCase();
        mPort = port > 0 ? port : ("https".equals(mScheme) ? 443 : 80);
    }

    public String getHostName() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public String getSchemeName() {
        return mScheme;
    }

    /** host:port */
    public String toHostString() {
        return mHost + ":" + mPort;
    }

    @Override
    public String toString() {
        return mScheme + "://" + toHostString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SessionConfig)) {
            return false;
        }
        SessionConfig other = (SessionConfig) o;
        // Host names compare ignoring case, while the scheme compares exactly, which works because
        // the constructor lower-cased it.
        return mPort == other.mPort && mScheme.equals(other.mScheme)
                && (mHost == null ? other.mHost == null : mHost.equalsIgnoreCase(other.mHost));
    }

    @Override
    public int hashCode() {
        // The host is lower-cased to agree with the case-insensitive equals; the scheme is left
        // out of the hash.
        return (mHost == null ? 0 : mHost.toLowerCase().hashCode()) * 31 + mPort;
    }
}
