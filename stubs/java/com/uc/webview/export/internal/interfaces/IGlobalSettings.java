// Stand-in for the UC web engine's com.uc.webview.export.internal.interfaces.IGlobalSettings (UC
// WebView SDK): the engine's global key/value settings.
package com.uc.webview.export.internal.interfaces;

/**
 * Global string and int settings of the engine.
 */
public interface IGlobalSettings {

    void setStringValue(String key, String value);

    String getStringValue(String key);

    void setIntValue(String key, int value);

    int getIntValue(String key);
}
