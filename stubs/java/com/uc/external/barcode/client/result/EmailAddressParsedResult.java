// Stand-in for the barcode library's client.result.EmailAddressParsedResult (a ZXing fork): a
// scanned e-mail.
package com.uc.external.barcode.client.result;

/**
 * An e-mail from a "mailto:" text: address, subject and body.
 */
public final class EmailAddressParsedResult extends ParsedResult {
    public final String emailAddress;
    public final String subject;
    public final String body;

    EmailAddressParsedResult(String emailAddress, String subject, String body) {
        super(ParsedResultType.EMAIL_ADDRESS);
        this.emailAddress = emailAddress;
        this.subject = subject;
        this.body = body;
    }
}
