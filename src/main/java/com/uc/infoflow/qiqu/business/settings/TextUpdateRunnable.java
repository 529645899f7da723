package com.uc.infoflow.qiqu.business.settings;

final class TextUpdateRunnable implements Runnable {
    final CacheSizeTask owner;
    final String text;

    TextUpdateRunnable(CacheSizeTask cacheSizeTask, String str) {
        this.owner = cacheSizeTask;
        this.text = str;
    }

    public final void run() {
        // Shows the text as the settings window's clear-cache item value.
        this.owner.handler.clearCacheItem.setDetailText(this.text);
    }
}
