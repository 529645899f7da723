/*
 * Collects the header lines of one message in arrival order and answers lookups by name, ignoring
 * case. Raw lines arrive through addHeader(Buffer), which splits the name from the value. It hands
 * Transfer-Encoding, Connection and Proxy-Connection lines to two parse hooks that subclasses may
 * override. Headers added as a name and value skip those hooks. The typed getters read the stored
 * list and take the first match, all matches or all matches joined, depending on the header.
 */
package com.uc.base.net.adaptor;

import com.uc.base.net.util.Buffer;

import java.util.ArrayList;
import java.util.List;

/**
 * The header lines of a response as they were read, in order, with typed getters for the common
 * ones. Subclasses parse the transfer encoding and connection values their connection needs.
 */
public class Headers {

    /** One header line. */
    public static class Header {
        public String name;
        public String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return name + ": " + value;
        }
    }

    /** A header line of a request or response. */
    public static class Header2 extends Header {
        public Header2(String name, String value) {
            super(name, value);
        }
    }

    /**
     * Kept in insertion order with duplicates, so the first, last and all-values getters can each
     * be answered from it.
     */
    protected final List<Header2> mHeaders = new ArrayList<Header2>();
    /** The Connection header value as read ("close", "keep-alive" ...). */
    public String connectionType;
    /** The Connection value as the subclass understood it. */
    public String connectionValue;
    public String transferEncoding;

    /** Parses one raw "Name: value" line. */
    public void addHeader(Buffer line) {
        // A line with no colon, or with the colon first, has no name and is dropped without error.
        int colon = line.indexOf(':', 0);
        if (colon <= 0) {
            return;
        }
        String name = line.substringTrimmed(0, colon);
        int valueStart = colon + 1;
        String value = line.substringTrimmed(valueStart, line.length);
        // valueStart is moved past leading whitespace so the parse hooks get the index where the
        // value begins in the raw line; value itself was already taken from the colon on.
        while (valueStart < line.length && Character.isWhitespace(line.charAt(valueStart))) {
            valueStart++;
        }
        mHeaders.add(new Header2(name, value));
        // Only these lines fill the cached fields, and a later line of the same name overwrites
        // them.
        if ("transfer-encoding".equalsIgnoreCase(name)) {
            transferEncoding = value;
            parseTransferEncoding(line, valueStart, value);
        } else if ("connection".equalsIgnoreCase(name)
                || "proxy-connection".equalsIgnoreCase(name)) {
            connectionType = value;
            parseConnection(line, valueStart);
        }
    }

    /** Adds a header given as name and value. */
    public void addHeader(String name, String value) {
        // This path only stores the header; transferEncoding and the connection fields keep
        // whatever they held.
        mHeaders.add(new Header2(name, value));
    }

    /**
     * Empty by default; transferEncoding is already set when it runs.
     */
    protected void parseTransferEncoding(Buffer data, int start, String transferEncoding) {
    }

    protected void parseConnection(Buffer data, int index) {
        // Default reading of the raw line from index onward, lower-cased, so "Connection:
        // Keep-Alive" leaves connectionValue as "keep-alive".
        connectionValue = data.substringTrimmed(index, data.length).toLowerCase();
    }

    public Header2[] getAllHeaders() {
        // The array is new on each call, but the Header2 objects in it are the stored ones, so
        // editing them changes this list.
        return mHeaders.toArray(new Header2[mHeaders.size()]);
    }

    public String[] getHeaders(String name) {
        List<String> values = new ArrayList<String>();
        for (Header2 h : mHeaders) {
            // Matching ignores case, so "set-cookie" and "Set-Cookie" lines are both returned; an
            // absent header gives an empty array, not null.
            if (h.name.equalsIgnoreCase(name)) {
                values.add(h.value);
            }
        }
        return values.toArray(new String[values.size()]);
    }

    public String getFirstHeader(String name) {
        for (Header2 h : mHeaders) {
            if (h.name.equalsIgnoreCase(name)) {
                return h.value;
            }
        }
        return null;
    }

    public String getLastHeader(String name) {
        String last = null;
        for (Header2 h : mHeaders) {
            if (h.name.equalsIgnoreCase(name)) {
                last = h.value;
            }
        }
        return last;
    }

    /** All values of the header joined with ", ", or null when absent. */
    public String getCondensedHeader(String name) {
        // Example: Cache-Control lines "no-cache" and "max-age=0" condense to "no-cache,
        // max-age=0".
        String[] values = getHeaders(name);
        if (values.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(values[0]);
        for (int i = 1; i < values.length; i++) {
            sb.append(", ").append(values[i]);
        }
        return sb.toString();
    }

    /** The Content-Length value, or -1 when absent or malformed. */
    public long getContentLength() {
        // Only the first Content-Length line counts; surrounding spaces are allowed, so " 42 "
        // gives 42.
        String v = getFirstHeader("Content-Length");
        if (v == null) {
            return -1;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getContentType() {
        return getFirstHeader("Content-Type");
    }

    public String getContentEncoding() {
        return getFirstHeader("Content-Encoding");
    }

    public String getContentDisposition() {
        return getFirstHeader("Content-Disposition");
    }

    public String getLocation() {
        return getFirstHeader("Location");
    }

    public String getTransferEncoding() {
        // Prefers the value cached by addHeader(Buffer), which is the last Transfer-Encoding line
        // read, and falls back to the first stored one for headers added by name.
        return transferEncoding != null ? transferEncoding : getFirstHeader("Transfer-Encoding");
    }

    public String getAcceptRanges() {
        return getFirstHeader("Accept-Ranges");
    }

    public String getLastModified() {
        return getFirstHeader("Last-Modified");
    }

    public String getExpires() {
        return getFirstHeader("Expires");
    }

    public String getEtag() {
        return getFirstHeader("ETag");
    }

    public String getProxyAuthenticate() {
        return getFirstHeader("Proxy-Authenticate");
    }

    public String getWwwAuthenticate() {
        return getFirstHeader("WWW-Authenticate");
    }

    public String getCacheControl() {
        return getCondensedHeader("Cache-Control");
    }

    public String[] getCookies() {
        return getHeaders("Set-Cookie");
    }

    public String getPragma() {
        return getFirstHeader("Pragma");
    }

    public String getXPermittedCrossDomainPolicies() {
        return getFirstHeader("X-Permitted-Cross-Domain-Policies");
    }

    public int size() {
        return mHeaders.size();
    }
}
