package com.telnenor.tunion.sdk.pages;

/**
 * A trade page the SDK opens: it gives the URL to open.
 */
public abstract class TUnionTradeBasePage {
    public abstract String genOpenUrl();
}
