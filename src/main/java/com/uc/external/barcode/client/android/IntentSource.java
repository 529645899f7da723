package com.uc.external.barcode.client.android;

/**
 * Who started the capture screen: another app's scan intent, a zxing link, or the app itself.
 */
enum IntentSource {
    NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
