// Stand-in for the UC web engine's com.uc.webview.export.extension.UCExtension (UC WebView SDK):
// the UC-core extras of a web view. The stand-in runs the system core, where WebView gives none,
// so this class is only the type that callers name.
package com.uc.webview.export.extension;

/**
 * UC-core extras of one web view: its client, script injection, settings and page queries.
 */
public class UCExtension {
    private final UCSettings mSettings = new UCSettings();
    private UCClient mClient;
    private InjectJSProvider mInjectJSProvider;
    private int mInjectFlags;

    /** Gives the script to inject into pages for the given flag. */
    public interface InjectJSProvider {
        String getJS(int flag);
    }

    public void setClient(UCClient client) {
        mClient = client;
    }

    public UCClient getClient() {
        return mClient;
    }

    public void setInjectJSProvider(InjectJSProvider provider, int flags) {
        mInjectJSProvider = provider;
        mInjectFlags = flags;
    }

    public UCSettings getUCSettings() {
        return mSettings;
    }

    public boolean ignoreTouchEvent() {
        return false;
    }

    public String getFocusedNodeImageUrl() {
        return null;
    }
}
