/*
 * A Runnable that sends action 438, with no parameters, to the observer of the HtmlPageView it was
 * made for.
 */
package com.uc.framework.html.widget;

final class DelayedReloadTask implements Runnable {

    final HtmlPageView page;

    DelayedReloadTask(HtmlPageView htmlPageView) {
        this.page = htmlPageView;
    }

    public final void run() {
        this.page.observer.handleAction(438, null, null);
    }
}
