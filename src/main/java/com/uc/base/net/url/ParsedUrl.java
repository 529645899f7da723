/*
 * Splits a URL string into a lower-cased scheme, a host and a port, and marks whether the host
 * needs checking. The static validators test a host against a dotted domain name or a
 * dotted-decimal IPv4 address.
 */
package com.uc.base.net.url;

import java.util.regex.Pattern;

/**
 * A URL split into scheme and host for validity checks. URLs without a host part (about:,
 * javascript:, data:, file:) skip the host check.
 */
public final class ParsedUrl {

    /**
     * Labels of 1 to 63 letters, digits or inner hyphens, each followed by a dot, then an
     * alphabetic top label of 2 to 63 letters, so a bare "localhost" fails.
     */
    private static final Pattern DOMAIN = Pattern.compile(
            "^([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,63}$");
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public String mScheme;
    public String mHost;
    public int mPort = -1;
    public boolean mSkipHostCheck;

    public ParsedUrl(String url) {
        String text = url.trim();
        int schemeEnd = text.indexOf(':');
        if (schemeEnd > 0 && !text.startsWith("//")) {
            mScheme = text.substring(0, schemeEnd).toLowerCase();
        }
        // With a scheme, an authority exists only when "//" follows its colon; without one, the
        // first "//" anywhere starts it, as in "//host/x".
        int start = mScheme == null ? text.indexOf("//")
                : (text.startsWith("//", schemeEnd + 1) ? schemeEnd + 1 : -1);
        if (start < 0) {
            // no authority: about:, javascript:, data:, mailto: ...
            mSkipHostCheck = mScheme != null;
            // Text with neither a scheme nor "//", such as "example.com/a", is read whole as an
            // authority, giving host example.com.
            if (mScheme == null) {
                parseAuthority(text);
            }
            return;
        }
        parseAuthority(text.substring(start + 2));
        if ("file".equals(mScheme)) {
            mSkipHostCheck = true;
        }
    }

    private void parseAuthority(String rest) {
        int end = rest.length();
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        String authority = rest.substring(0, end);
        int at = authority.lastIndexOf('@');
        if (at >= 0) {
            authority = authority.substring(at + 1);
        }
        int colon = authority.lastIndexOf(':');
        if (colon >= 0 && authority.indexOf(']') < colon) {
            try {
                // A non-numeric port leaves -1 but is still cut from the host.
                mPort = Integer.parseInt(authority.substring(colon + 1));
            } catch (NumberFormatException e) {
                mPort = -1;
            }
            authority = authority.substring(0, colon);
        }
        mHost = authority;
    }

    public static boolean isValidDomain(String host) {
        return host != null && DOMAIN.matcher(host).matches();
    }

    public static boolean isValidIpAddress(String host) {
        return host != null && IPV4.matcher(host).matches();
    }
}
