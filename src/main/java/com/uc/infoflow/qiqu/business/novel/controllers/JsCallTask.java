package com.uc.infoflow.qiqu.business.novel.controllers;

/**
 * args[0] goes to callJavascript; buildNovelInfoJson gets args[2], args[3], args[4] and args[5] in
 * that order.
 */
final class JsCallTask implements Runnable {
    final String[] args;
    final JsCommandHandler owner;
    final int type;
    final String url;

    JsCallTask(JsCommandHandler jsCommandHandler, String[] strArr, int i, String str) {
        this.owner = jsCommandHandler;
        this.args = strArr;
        this.type = i;
        this.url = str;
    }

    @Override
    public final void run() {
        String str;
        String str2;
        String str3 = null;
        // Indices 2 and 3 are read only with more than 3 entries, and 4 and 5 only with more than
        // 5; otherwise null is passed for them, so 4 entries fill the first two and leave the last
        // two null.
        if (this.args == null || this.args.length <= 3) {
            str2 = null;
            str = null;
        } else {
            str2 = this.args[3];
            str = this.args[2];
        }
        String str4;
        if (this.args != null && this.args.length > 5) {
            String str5 = this.args[5];
            str3 = this.args[4];
            str4 = str5;
        } else {
            str4 = null;
        }
        String buildNovelInfoJson = JsCommandHandler.buildNovelInfoJson(str, str2, str3, str4);
        // A null array builds the JSON but sends nothing.
        if (this.args != null && this.args.length > 0) {
            JsCommandHandler.callJavascript(this.args[0], this.type, buildNovelInfoJson, this.url);
        }
    }
}
