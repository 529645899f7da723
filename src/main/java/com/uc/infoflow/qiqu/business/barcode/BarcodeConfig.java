package com.uc.infoflow.qiqu.business.barcode;

/**
 * Barcode scanner settings: whether the native QR scanner can be used in this process.
 */
public final class BarcodeConfig {
    private static final String NATIVE_SCANNER_LIBRARY = "zbarjni";
    private static Boolean sScannerAvailable;

    private BarcodeConfig() {
    }

    /** True once the native scanner library has loaded; tried once per process. */
    public static synchronized boolean isScannerAvailable() {
        if (sScannerAvailable == null) {
            try {
                System.loadLibrary(NATIVE_SCANNER_LIBRARY);
                sScannerAvailable = Boolean.TRUE;
            } catch (Throwable e) {
                sScannerAvailable = Boolean.FALSE;
            }
        }
        return sScannerAvailable;
    }
}
