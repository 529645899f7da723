// Stand-in for the barcode library's client.result.ResultParser (a ZXing fork): reads a scanned
// text as an e-mail, text message, phone number, link or plain text.
package com.uc.external.barcode.client.result;

import com.uc.external.barcode.Result;

import java.util.regex.Pattern;

/**
 * Sorts a decoded text into the kind of content it is.
 */
public final class ResultParser {
    private static final Pattern URL_WITH_SCHEME = Pattern.compile("[a-zA-Z][a-zA-Z0-9+-.]+:[^\\s]+");
    private static final Pattern URL_WITHOUT_SCHEME = Pattern.compile("([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}(:\\d{1,5})?(/[^\\s]*)?");

    private ResultParser() {
    }

    public static ParsedResult parseResult(Result result) {
        String text = result.text == null ? "" : result.text.trim();
        String lower = text.toLowerCase();
        if (lower.startsWith("mailto:")) {
            String rest = text.substring(7);
            String query = null;
            int q = rest.indexOf('?');
            if (q >= 0) {
                query = rest.substring(q + 1);
                rest = rest.substring(0, q);
            }
            return new EmailAddressParsedResult(rest, queryValue(query, "subject"), queryValue(query, "body"));
        }
        if (lower.startsWith("smsto:") || lower.startsWith("sms:")) {
            String rest = text.substring(text.indexOf(':') + 1);
            String body = null;
            int colon = rest.indexOf(':');
            if (colon >= 0) {
                body = rest.substring(colon + 1);
                rest = rest.substring(0, colon);
            }
            return new SMSParsedResult(rest.split(","), body);
        }
        if (lower.startsWith("tel:")) {
            return new TelParsedResult(text.substring(4));
        }
        if (!lower.startsWith("url:") && (URL_WITH_SCHEME.matcher(text).matches() && text.contains("/")
                || URL_WITHOUT_SCHEME.matcher(text).matches())) {
            return new URIParsedResult(text);
        }
        return new ParsedResult(ParsedResultType.TEXT);
    }

    private static String queryValue(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }
}
