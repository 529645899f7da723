/*
 * Packs novel details taken by position from a JavaScript argument array into JSON and calls back
 * into the page. Index 0 is the callback name, 2 and 3 are name and author, and 4 and 5 are novel
 * id and site id. The JSON is built by JsCommandHandler.buildNovelInfoJson and sent to the given
 * window and page url.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

final class JsCallTask implements Runnable {
    final String[] args;
    final JsCommandHandler owner;
    final int windowId;
    final String url;

    JsCallTask(JsCommandHandler handler, String[] argArray, int callWindowId, String pageUrl) {
        this.owner = handler;
        this.args = argArray;
        this.windowId = callWindowId;
        this.url = pageUrl;
    }

    @Override
    public final void run() {
        String name;
        String author;
        String novelId = null;
        // Name and author need at least four arguments; with three or fewer, or a null array, both
        // stay null.
        if (this.args == null || this.args.length <= 3) {
            author = null;
            name = null;
        } else {
            author = this.args[3];
            name = this.args[2];
        }
        String siteId;
        // Id and site id need six or more arguments, so a five-element array still yields name and
        // author but null id and site.
        if (this.args != null && this.args.length > 5) {
            String siteIdArg = this.args[5];
            novelId = this.args[4];
            siteId = siteIdArg;
        } else {
            siteId = null;
        }
        String novelInfoJson = JsCommandHandler.buildNovelInfoJson(name, author, novelId, siteId);
        // Without an element 0 there is no callback name, so nothing is sent.
        if (this.args != null && this.args.length > 0) {
            JsCommandHandler.callJavascript(this.args[0], this.windowId, novelInfoJson, this.url);
        }
    }
}
