// Stand-in for the barcode library's client.result.ResultParser (a ZXing fork): hands the scanned
// text to ZXing core's ResultParser and gives its e-mail, text message, phone number, link or other
// kind back in this library's types.
package com.uc.external.barcode.client.result;

import com.uc.external.barcode.Result;

/**
 * Sorts a decoded text into the kind of content it is, as ZXing reads it.
 */
public final class ResultParser {

    private ResultParser() {
    }

    public static ParsedResult parseResult(Result result) {
        com.google.zxing.BarcodeFormat format = result.format == null ? null
                : com.google.zxing.BarcodeFormat.valueOf(result.format.name());
        com.google.zxing.client.result.ParsedResult parsed = com.google.zxing.client.result.ResultParser.parseResult(
                new com.google.zxing.Result(result.text, result.rawBytes, null, format));
        switch (parsed.getType()) {
            case EMAIL_ADDRESS: {
                com.google.zxing.client.result.EmailAddressParsedResult email =
                        (com.google.zxing.client.result.EmailAddressParsedResult) parsed;
                String[] tos = email.getTos();
                return new EmailAddressParsedResult(tos != null && tos.length > 0 ? tos[0] : null,
                        email.getSubject(), email.getBody());
            }
            case SMS: {
                com.google.zxing.client.result.SMSParsedResult sms = (com.google.zxing.client.result.SMSParsedResult) parsed;
                return new SMSParsedResult(sms.getNumbers(), sms.getBody());
            }
            case TEL:
                return new TelParsedResult(((com.google.zxing.client.result.TelParsedResult) parsed).getNumber());
            case URI:
                return new URIParsedResult(((com.google.zxing.client.result.URIParsedResult) parsed).getURI());
            default:
                return new ParsedResult(ParsedResultType.valueOf(parsed.getType().name()));
        }
    }
}
