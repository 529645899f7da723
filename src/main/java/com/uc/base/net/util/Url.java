/*
 * Splits a URL string into scheme, host, port and request URI, first with java.net.URI and, when
 * that rejects the text, with plain index searches in parseLoosely. Either way, a missing or
 * non-positive port then becomes 443 for https and 80 otherwise.
 */
package com.uc.base.net.util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The parts of a request URL: scheme, host, port (default 80 or 443) and the request URI (path
 * and query, "/" when empty).
 */
public final class Url {

    public String mScheme;
    public String mHost;
    public int mPort;
    /** Path and query as sent in the request line. */
    public String uri;

    public Url(String url) {
        String text = url == null ? "" : url.trim();
        if (!text.contains("://")) {
            text = "http://" + text;
        }
        try {
            // Spaces are escaped as %20 so they do not make URI parsing fail.
            URI parsed = new URI(text.replace(" ", "%20"));
            mScheme = parsed.getScheme() == null ? "http" : parsed.getScheme().toLowerCase();
            mHost = parsed.getHost();
            mPort = parsed.getPort();
            // When URI gives no host, the authority is split by hand: anything up to the last '@'
            // is dropped, and the text after the last ':' becomes the port, or -1 if it is not
            // numeric.
            if (mHost == null) {
                mHost = parsed.getAuthority();
                if (mHost != null) {
                    mHost = mHost.substring(mHost.lastIndexOf('@') + 1);
                    int colon = mHost.lastIndexOf(':');
                    if (colon > 0) {
                        try {
                            mPort = Integer.parseInt(mHost.substring(colon + 1));
                        } catch (NumberFormatException e) {
                            mPort = -1;
                        }
                        mHost = mHost.substring(0, colon);
                    }
                }
            }
            String path = parsed.getRawPath();
            String query = parsed.getRawQuery();
            uri = (path == null || path.length() == 0 ? "/" : path)
                    + (query == null ? "" : "?" + query);
        } catch (URISyntaxException e) {
            parseLoosely(text);
        }
        if (mPort <= 0) {
            mPort = "https".equals(mScheme) ? 443 : 80;
        }
    }

    private void parseLoosely(String text) {
        int schemeEnd = text.indexOf("://");
        mScheme = text.substring(0, schemeEnd).toLowerCase();
        String rest = text.substring(schemeEnd + 3);
        int slash = rest.indexOf('/');
        int question = rest.indexOf('?');
        // cut is the first '/' or '?', whichever comes earlier, and -1 when neither occurs.
        int cut = slash < 0 ? question : (question < 0 ? slash : Math.min(slash, question));
        String authority = cut < 0 ? rest : rest.substring(0, cut);
        uri = cut < 0 ? "/" : rest.substring(cut);
        // A query right after the authority, as in "h?x=1", gets a leading "/".
        if (uri.startsWith("?")) {
            uri = "/" + uri;
        }
        int colon = authority.lastIndexOf(':');
        // colon > 0 keeps a leading ':' from being read as a port.
        if (colon > 0) {
            mHost = authority.substring(0, colon);
            try {
                mPort = Integer.parseInt(authority.substring(colon + 1));
            } catch (NumberFormatException e) {
                mPort = -1;
            }
        } else {
            mHost = authority;
            mPort = -1;
        }
    }
}
