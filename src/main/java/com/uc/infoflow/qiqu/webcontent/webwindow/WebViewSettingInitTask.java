/*
 * Decides whether the helper's initPosted flag becomes true, based on the web core type and the
 * WebCoreSettings enabled state.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

final class WebViewSettingInitTask implements Runnable {
    final WebViewSettingHelper webViewSettings;

    WebViewSettingInitTask(WebViewSettingHelper webViewSettings) {
        this.webViewSettings = webViewSettings;
    }

    @Override
    public final void run() {
        // Runs only while initPosted is false; once set to true, later runs do nothing.
        if (!this.webViewSettings.initPosted) {
            WebViewSettingHelper webViewSettingHelper = this.webViewSettings;
            com.uc.infoflow.qiqu.webcontent.core.WebCoreSettings.getInstance();
            // Core type 2 forces false, which leaves the flag unset so that a later run checks
            // again. Any other type stores the result of isEnabled(null).
            webViewSettingHelper.initPosted = WebCoreController.getCoreType() == 2 ? false : com.uc.infoflow.qiqu.webcontent.core.WebCoreSettings.isEnabled(null);
        }
    }
}
