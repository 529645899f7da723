package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

/**
 * Calls XimalayaCard.playEntranceAnimation on the card given at construction, each time it runs.
 */
final class CardRefreshTask implements Runnable {
    
    final XimalayaCard controller;
    
    CardRefreshTask(XimalayaCard controller) {
        this.controller = controller;
    }
    
    @Override
    public final void run() {
        XimalayaCard.playEntranceAnimation(controller);
    }
}
