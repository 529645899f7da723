// Stand-in for the barcode library's client.result.ParsedResultType (a ZXing fork): the kinds of
// content a scanned text can be.
package com.uc.external.barcode.client.result;

/**
 * Kinds of scanned content.
 */
public enum ParsedResultType {
    ADDRESSBOOK, EMAIL_ADDRESS, PRODUCT, URI, TEXT, GEO, TEL, SMS, CALENDAR, WIFI, ISBN, VIN
}
