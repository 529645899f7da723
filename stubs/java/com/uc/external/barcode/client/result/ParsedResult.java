// Stand-in for the barcode library's client.result.ParsedResult (a ZXing fork): scanned text read
// as a kind of content.
package com.uc.external.barcode.client.result;

/**
 * A scanned text read as one kind of content.
 */
public class ParsedResult {
    public final ParsedResultType type;

    protected ParsedResult(ParsedResultType type) {
        this.type = type;
    }
}
