// Stand-in for the barcode library's client.result.SMSParsedResult (a ZXing fork): a scanned
// text message.
package com.uc.external.barcode.client.result;

/**
 * A text message from an "sms:"/"smsto:" text: its numbers and body.
 */
public final class SMSParsedResult extends ParsedResult {
    public final String[] numbers;
    public final String body;

    SMSParsedResult(String[] numbers, String body) {
        super(ParsedResultType.SMS);
        this.numbers = numbers;
        this.body = body;
    }
}
