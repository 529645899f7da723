/*
 * Turns one authentication challenge header into a scheme code and the Digest parameters. parse
 * reads the scheme word before the first space. It then walks the rest as name=value pairs and
 * keeps the five known names through set, ignoring all others.
 */
package com.uc.base.net.adaptor;

/**
 * A parsed authentication challenge (WWW-Authenticate or Proxy-Authenticate): the scheme
 * (1 Basic, 2 Digest, 0 other) and the Digest parameters.
 */
public final class FilterDialog {

    public static final int SCHEME_UNKNOWN = 0;
    public static final int SCHEME_BASIC = 1;
    public static final int SCHEME_DIGEST = 2;

    public int scheme;
    public boolean isProxy;
    public String realm;
    public String nonce;
    public String opaque;
    public String qop;
    public String algorithm;

    /** The challenge, or null for an empty or unreadable header. */
    public static FilterDialog parse(String header) {
        if (header == null) {
            return null;
        }
        String text = header.trim();
        // A header with no space is a bare scheme with no parameters; any scheme other than Basic
        // or Digest keeps SCHEME_UNKNOWN and is still parsed.
        int space = text.indexOf(' ');
        String schemeName = space < 0 ? text : text.substring(0, space);
        FilterDialog d = new FilterDialog();
        if ("basic".equalsIgnoreCase(schemeName)) {
            d.scheme = SCHEME_BASIC;
        } else if ("digest".equalsIgnoreCase(schemeName)) {
            d.scheme = SCHEME_DIGEST;
        } else if (schemeName.length() == 0) {
            return null;
        }
        String params = space < 0 ? "" : text.substring(space + 1);
        int i = 0;
        // Example: params realm="a", nonce="n1", qop=auth gives name realm and quoted value a,
        // with next at the comma after the closing quote, so i lands on the following space; the
        // unquoted qop then takes everything to the end as auth.
        while (i < params.length()) {
            int eq = params.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            // Commas left in front of a name by the previous pair are stripped here.
            String name = params.substring(i, eq).trim().replace(",", "").trim();
            String value;
            int next;
            if (eq + 1 < params.length() && params.charAt(eq + 1) == '"') {
                int close = params.indexOf('"', eq + 2);
                // An unclosed quote runs the value to the end of the parameters.
                if (close < 0) {
                    close = params.length();
                }
                value = params.substring(eq + 2, close);
                next = close + 1;
            } else {
                int comma = params.indexOf(',', eq + 1);
                next = comma < 0 ? params.length() : comma;
                value = params.substring(eq + 1, next).trim();
            }
            d.set(name.toLowerCase(), value);
            i = next + 1;
        }
        // A Digest challenge without a nonce counts as unreadable.
        if (d.scheme == SCHEME_DIGEST && d.nonce == null) {
            return null;
        }
        return d;
    }

    private void set(String name, String value) {
        if ("realm".equals(name)) {
            realm = value;
        } else if ("nonce".equals(name)) {
            nonce = value;
        } else if ("opaque".equals(name)) {
            opaque = value;
        } else if ("qop".equals(name)) {
            qop = value;
        } else if ("algorithm".equals(name)) {
            algorithm = value;
        }
    }
}
