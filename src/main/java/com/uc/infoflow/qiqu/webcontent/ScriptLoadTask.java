/*
 * Runnable that calls PicBScriptInjector.loadScripts so it can be posted to a thread; the held
 * helper is not read.
 */
package com.uc.infoflow.qiqu.webcontent;

final class ScriptLoadTask implements Runnable {
    final PicBScriptInjector scriptHelper;

    ScriptLoadTask(PicBScriptInjector scriptHelper) {
        this.scriptHelper = scriptHelper;
    }

    public final void run() {
        PicBScriptInjector.loadScripts();
    }
}
