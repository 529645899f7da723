// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.support): the web sign-in dialog.
package com.tencent.connect.support;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * A dialog that shows a QQ web page ({@code url}) in its {@code webView}.
 */
public class WebDialog extends Dialog {
    public WebView webView;
    public String url;

    public WebDialog(Context context, String url) {
        super(context);
        this.url = url;
        this.webView = new WebView(context);
        setContentView(webView);
    }

    /** A load of the dialog's url, run for the dialog it belongs to. */
    public static class WebLoadTask {
        public final WebDialog dialog;

        public WebLoadTask(WebDialog dialog) {
            this.dialog = dialog;
        }
    }
}
