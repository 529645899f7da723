/*
 * A Runnable that detaches a batch downloader from the AudioDownloader singleton's listener list,
 * so the batch stops receiving per-URL callbacks. A null batch reference is skipped.
 */
package com.uc.infoflow.qiqu.business.audios.download;

public final class RemoveListenerTask implements Runnable {

    final AudioBatchDownloader batchDownloader;

    public RemoveListenerTask(AudioBatchDownloader batchdownloader) {
        batchDownloader = batchdownloader;
    }

    @Override
    public final void run() {
        AudioDownloader audiodownloader = AudioDownloader.getInstance();
        AudioBatchDownloader batchdownloader = batchDownloader;
        if (batchdownloader != null)
            audiodownloader.listeners.remove(batchdownloader);
    }
}
