/*
 * Calls restartProcess on the TinkerResultService it was given once the screen turns off.
 */
package com.uc.infoflow.qiqu.tinker;

final class ScreenOffRestarter implements Utils.ScreenState.IOnScreenOff {
    final TinkerResultService service;

    ScreenOffRestarter(TinkerResultService service) {
        this.service = service;
    }

    @Override
    public final void onScreenOff() {
        service.restartProcess();
    }
}
