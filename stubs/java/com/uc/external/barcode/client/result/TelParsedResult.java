// Stand-in for the barcode library's client.result.TelParsedResult (a ZXing fork): a scanned
// phone number.
package com.uc.external.barcode.client.result;

/**
 * A phone number from a "tel:" text.
 */
public final class TelParsedResult extends ParsedResult {
    public final String number;

    TelParsedResult(String number) {
        super(ParsedResultType.TEL);
        this.number = number;
    }
}
