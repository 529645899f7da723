/*
 * A Runnable that, when run, pushes the given CustomViewWindow through its WebChromeClientImpl's
 * window manager with the flag false.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import com.uc.infoflow.qiqu.webcontent.webwindow.CustomViewWindow;

final class DelayedLoader implements Runnable {
    final WebChromeClientImpl client;
    final CustomViewWindow window;

    DelayedLoader(WebChromeClientImpl client, CustomViewWindow window) {
        this.client = client;
        this.window = window;
    }

    @Override
	public final void run() {
        client.windowManager.pushWindow(window, false);
    }
}
