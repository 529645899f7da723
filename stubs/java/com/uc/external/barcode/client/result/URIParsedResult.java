// Stand-in for the barcode library's client.result.URIParsedResult (a ZXing fork): a scanned
// link.
package com.uc.external.barcode.client.result;

/**
 * A link; a bare host gets "http://" in front.
 */
public final class URIParsedResult extends ParsedResult {
    public final String uri;

    public URIParsedResult(String uri) {
        super(ParsedResultType.URI);
        String trimmed = uri.trim();
        int colon = trimmed.indexOf(':');
        this.uri = colon < 0 || trimmed.startsWith("www.") ? "http://" + trimmed : trimmed;
    }
}
