/*
 * Static string helpers for URLs used by the browser shell. They cover building search URLs,
 * percent-decoding raw bytes, scheme checks, and pulling out the host, scheme, root host or query
 * parameters. They also append a parameter, rewrite "ext:" and "ucnews" links into loadable URLs,
 * and compare URLs after removing UC parameters. The class keeps no mutable state; the only shared
 * data are compiled regex patterns, so every method depends on its arguments alone, plus the UC
 * parameter service for the we-media check.
 */
package com.uc.base.util.shellnetwork;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.base.net.url.ParsedUrl;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.util.base.log.Log;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class URLUtil {
    public static final String ASSET_BASE = "file:///android_asset/";
    public static final String DEFAULT_NAME = "index.html";
    private static final String EXT_URL_PREFIX = "ext:";
    static final String FILE_BASE = "file://";
    private static final String LOCAL_FILE_URL_PREFIX = "file:///data/data/";
    private static final String LOGTAG = "webkit";
    private static final String PATTERN_END = "(:\\d{1,5})?(/|\\?|$)";
    static final String PROXY_BASE = "file:///cookieless_proxy/";
    private static final Pattern URL_WITH_PROTOCOL_PATTERN = Pattern.compile("[a-zA-Z0-9]{2,}://[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)*(:\\d{1,5})?(/|\\?|$)");
    private static final Pattern URL_WITHOUT_PROTOCOL_PATTERN = Pattern.compile("([a-zA-Z0-9\\-]+\\.)+[a-zA-Z0-9\\-]{2,}(:\\d{1,5})?(/|\\?|$)");
    /**
     * Captures the quoted file name after "attachment;", e.g. attachment; filename="a.pdf" gives
     * a.pdf.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

    public static String composeSearchUrl(String query, String template, String queryPlaceHolder) {
        String queryEnc;
        // Only the first occurrence of the placeholder is replaced; a template without it gives
        // null.
        int placeHolderIndex = template.indexOf(queryPlaceHolder);
        if (placeHolderIndex < 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(template.substring(0, placeHolderIndex));
        try {
            // Form encoding turns spaces into '+', so query "a b" in template "s?q={q}" with
            // placeholder "{q}" gives "s?q=a+b".
            queryEnc = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        sb.append(queryEnc);
        sb.append(template.substring(queryPlaceHolder.length() + placeHolderIndex));
        return sb.toString();
    }

    public static boolean isWeMediaUrl(String url) {
        String domains = UcParamService.getInstance().getUcParam("wm_page_host_list");
        String host = getHostFromUrl(url);
        if (StringUtils.isEmpty(host)) {
            return false;
        }
        // The parameter is a '|'-separated list, and the match is by substring, so a host
        // "m.a.com" matches the entry "a.com".
        for (String domain : domains.split("\\|")) {
            if (host.contains(domain)) {
                return true;
            }
        }
        return false;
    }

    public static byte[] decode(byte[] url) {
        if (url.length == 0) {
            return new byte[0];
        }
        // Decoded output is never longer than the input, so a buffer of input length is enough; it
        // is trimmed to the used length at the end.
        byte[] buf = new byte[url.length];
        int bufIndex = 0;
        int i = 0;
        while (i < url.length) {
            byte b = url[i];
            // 37 is '%'. Two more bytes must follow, so "a%2" throws, while "%41" becomes the
            // single byte 0x41.
            if (b == 37) {
                if (url.length - i <= 2) {
                    throw new IllegalArgumentException("Invalid format");
                }
                b = (byte) ((parseHex(url[i + 1]) * 16) + parseHex(url[i + 2]));
                i += 2;
            }
            buf[bufIndex] = b;
            bufIndex++;
            i++;
        }
        byte[] result = new byte[bufIndex];
        System.arraycopy(buf, 0, result, 0, bufIndex);
        return result;
    }

    /**
     * Accepts ASCII '0'-'9', 'A'-'F' and 'a'-'f'; any other byte throws.
     */
    private static int parseHex(byte b) {
        if (b >= 48 && b <= 57) {
            return b - 48;
        }
        if (b >= 65 && b <= 70) {
            return (b - 65) + 10;
        }
        if (b >= 97 && b <= 102) {
            return (b - 97) + 10;
        }
        throw new IllegalArgumentException("Invalid hex char '" + b + "'");
    }

    public static boolean isUrlHasPrefix(String parent, String child) {
        // True only when parent begins with child; an empty child matches any non-empty parent.
        return (child == null || StringUtils.isEmpty(parent) || !parent.startsWith(child)) ? false : true;
    }

    public static boolean isFileUrl(String url) {
        return !StringUtils.isEmpty(url) && url.startsWith(FILE_BASE) && !url.startsWith(ASSET_BASE) && !url.startsWith(PROXY_BASE);
    }

    public static boolean isHttpUrl(String url) {
        // The length guard keeps substring from throwing on short input; the scheme match ignores
        // case.
        return !StringUtils.isEmpty(url) && url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://");
    }

    public static boolean isHttpsUrl(String url) {
        return !StringUtils.isEmpty(url) && url.length() > 7 && url.substring(0, 8).equalsIgnoreCase("https://");
    }

    public static boolean isNetworkUrl(String url) {
        return !StringUtils.isEmpty(url) && (isHttpUrl(url) || isHttpsUrl(url));
    }

    public static boolean isValidUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        ParsedUrl uri = null;
        try {
            uri = new ParsedUrl(url);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        // A parse failure leaves uri null and gives false. Unless the parser marks the host check
        // as skipped, the host must contain a dot and be a valid domain or IP address.
        return uri != null && (uri.mSkipHostCheck
                || (!TextUtils.isEmpty(uri.mHost) && uri.mHost.contains(".")
                && (ParsedUrl.isValidDomain(uri.mHost) || ParsedUrl.isValidIpAddress(uri.mHost))));
    }

    public static String stripAnchor(String url) {
        int anchorIndex = url.indexOf('#');
        if (anchorIndex != -1) {
            return url.substring(0, anchorIndex);
        }
        return url;
    }

    private static String parseContentDisposition(String contentDisposition) {
        try {
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
            if (m.find()) {
                return m.group(1);
            }
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    public static String getHostFromUrl(String url) {
        try {
            if (url != null) {
                if (url.length() != 0) {
                    if (url.indexOf("://") < 0) {
                        url = "http://" + url;
                    }
                    return new URL(url).getHost();
                }
            }
            return "";
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getSchemaFromUrl(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        int index = url.indexOf("://");
        // An index above zero is required, so "://x" has no scheme and gives "".
        if (index > 0) {
            return url.substring(0, index);
        }
        return "";
    }

    public static String getRootHostFromUrl(String url) {
        String domain = getHostFromUrl(url);
        if (!StringUtils.isNotEmpty(domain)) {
            return domain;
        }
        String[] array = domain.split("\\.");
        // Keeps the last two labels, e.g. "news.example.co.uk" gives "co.uk"; a single-label host
        // comes back unchanged.
        return (array == null || array.length < 2) ? domain : StringUtils.merge(array[array.length - 2], ".", array[array.length - 1]);
    }

    public static String getParamFromUrl(String url, String param) {
        if (url == null) {
            return null;
        }
        // 63 is '?'. With no '?', indexOf returns -1, so the whole URL is scanned as the query.
        String[] parts = url.substring(url.indexOf(63) + 1).split("&");
        for (String part : parts) {
            String[] keyAndValue = part.split("=");
            // Only pairs that split into exactly two parts count, so "a=b=c" and "a=" are skipped;
            // keys match ignoring case and the value is returned undecoded.
            if (keyAndValue.length == 2 && param.equalsIgnoreCase(keyAndValue[0])) {
                return keyAndValue[1];
            }
        }
        return null;
    }

    public static String addParamsToUrl(String url, String paramName, String paramValue) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(paramName)) {
            return url;
        }
        String result;
        String ref;
        boolean hasRef = false;
        int indexOf = url.indexOf("#");
        // A '#' at index 0 is not treated as a fragment. Otherwise the fragment is set aside and
        // re-appended after the new parameter, e.g. "h/p?x=1#top" with y=2 gives
        // "h/p?x=1&y=2#top".
        if (indexOf > 0) {
            hasRef = true;
            ref = url.substring(indexOf);
            url = url.substring(0, indexOf);
        } else {
            ref = null;
        }
        if (url.indexOf("?") < 0) {
            result = new StringBuilder().append(url).append("?").append(paramName).append("=").append(paramValue == null ? "" : paramValue).toString();
        } else {
            result = new StringBuilder().append(url).append("&").append(paramName).append("=").append(paramValue == null ? "" : paramValue).toString();
        }
        if (hasRef) {
            return result + ref;
        }
        return result;
    }

    public static boolean isExtURI(String uri) {
        return uri != null && uri.startsWith("ext:");
    }

    public static boolean isValideIP4Address(String ip) {
        if (ip == null) {
            return false;
        }
        String trimmedIp = ip.trim();
        if (trimmedIp.length() == 0) {
            return false;
        }
        boolean isValide = true;
        try {
            // Surrounding whitespace is trimmed; four groups of one to three digits are required,
            // each below 256.
            if (trimmedIp.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
                String[] numbers = trimmedIp.split("\\.");
                if (Integer.parseInt(numbers[0]) >= 256 || Integer.parseInt(numbers[1]) >= 256 || Integer.parseInt(numbers[2]) >= 256 || Integer.parseInt(numbers[3]) >= 256) {
                    isValide = false;
                }
            } else {
                isValide = false;
            }
        } catch (Throwable th) {
            ExceptionHandler.processFatalException(th);
            isValide = false;
        }
        return isValide;
    }

    public static boolean isBasicallyValidURI(CharSequence uri) {
        if (uri == null) {
            return false;
        }
        Matcher m = URL_WITH_PROTOCOL_PATTERN.matcher(uri);
        if (m.find() && m.start() == 0) {
            return true;
        }
        Matcher m2 = URL_WITHOUT_PROTOCOL_PATTERN.matcher(uri);
        if (m2.find() && m2.start() == 0) {
            return true;
        }
        return false;
    }

    public static String getValidUrl(String userUrl) {
        String newUrl;
        if (userUrl == null) {
            return null;
        }
        if (userUrl.startsWith("ext:")) {
            int httpIndex = userUrl.indexOf("http://");
            int len = userUrl.length();
            if (httpIndex >= 0 && httpIndex < len) {
                return userUrl.substring(httpIndex);
            }
            int httpsIndex = userUrl.indexOf("https://");
            if (httpsIndex >= 0 && httpsIndex < len) {
                return userUrl.substring(httpsIndex);
            }
            int fileIndex = userUrl.indexOf("file://");
            if (fileIndex >= 0 && fileIndex < len) {
                return userUrl.substring(fileIndex);
            }
            int ftpIndex = userUrl.indexOf("ftp://");
            if (ftpIndex >= 0 && ftpIndex < len) {
                return userUrl.substring(ftpIndex);
            }
            int mailtoIndex = userUrl.indexOf("mailto://");
            if (mailtoIndex >= 0 && mailtoIndex < len) {
                return userUrl.substring(mailtoIndex);
            }
            int wwwIndex = userUrl.indexOf("www.");
            if (wwwIndex >= 0 && wwwIndex < len) {
                newUrl = userUrl.substring(wwwIndex);
            } else if (wwwIndex >= 0 && wwwIndex < len) {
                newUrl = userUrl;
            } else {
                int colonIndex = userUrl.lastIndexOf(":");
                newUrl = (colonIndex < 0 || colonIndex >= len) ? userUrl : userUrl.substring(colonIndex + 1);
            }
        } else {
            newUrl = userUrl;
        }
        return newUrl;
    }

    public static String buildSchemeUrl(Uri uri) {
        boolean noSourceScheme;
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return "";
        }
        if (!"ucnews".equalsIgnoreCase(uri.getScheme())) {
            return uri.toString();
        }
        String tail = uri.getSchemeSpecificPart();
        // A tail holding "//|" loses three leading characters; otherwise one of two or more
        // characters whose first '|' is at index 20 or less, or missing (-1), loses two.
        if (!TextUtils.isEmpty(tail) && tail.indexOf("//|") >= 0) {
            tail = tail.substring(3);
        } else if (!TextUtils.isEmpty(tail) && tail.length() >= 2 && tail.indexOf("|") <= 20) {
            tail = tail.substring(2);
        }
        String host = "";
        if (!TextUtils.isEmpty(tail) && tail.indexOf("|") > 0) {
            host = tail.substring(0, tail.indexOf("|"));
            if (host.length() <= 0 || host.length() >= 20) {
                noSourceScheme = true;
            } else {
                tail = tail.substring(host.length() + 1);
                noSourceScheme = false;
                Log.i("UC scheme", "source:" + host + "url:" + tail);
            }
        } else {
            noSourceScheme = true;
        }
        String url = tail;
        if (!noSourceScheme) {
            return url;
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            url = url.substring(2);
        }
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        if (isHttpUrl(url) || isHttpsUrl(url) || isExtURI(url)) {
            return url;
        }
        return "http://" + url;
    }

    public static boolean equalsIgnoreCase(String tab, String toSource) {
        if (StringUtils.isEmpty(tab) || StringUtils.isEmpty(toSource)) {
            return false;
        }
        // Both URLs have UC parameters removed first, each with its own https flag, so links that
        // differ only in those parameters compare equal; an empty input always gives false.
        String strippedTab = UcParamUtil.deleteUcParamFromUrl(tab, isHttpsUrl(tab));
        String strippedSource = UcParamUtil.deleteUcParamFromUrl(toSource, isHttpsUrl(toSource));
        if (strippedTab == null || strippedSource == null || strippedTab.length() != strippedSource.length() || !strippedTab.toLowerCase().equalsIgnoreCase(strippedSource)) {
            return false;
        }
        return true;
    }
}
