/*
 * Tells the owner state's listener that extraction succeeded and then clears the extracting flag,
 * so the flag is still set while the listener runs.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

final class SoExtractSuccessTask implements Runnable {
    final ExtractLibsTask owner;

    SoExtractSuccessTask(ExtractLibsTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.state.listener.onSoExtractSuccess();
        this.owner.state.extracting = false;
    }
}
