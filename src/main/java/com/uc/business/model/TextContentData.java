package com.uc.business.model;

/**
 * A settings (US) item whose payload is one text (an XHTML document such as the ad-block rules or
 * the player update rule), as UsItemSerializer.parseInto reads it.
 */
public final class TextContentData {
    public String content;

    public String getContent() {
        return content;
    }
}
