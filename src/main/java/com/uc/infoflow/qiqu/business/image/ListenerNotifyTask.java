/*
 * Carries one download-status update and delivers it to every listener registered on
 * ResourceManager; postStatus runs it on the UI thread.
 */
package com.uc.infoflow.qiqu.business.image;

import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;

import java.lang.ref.WeakReference;

final class ListenerNotifyTask implements Runnable {
    final ResourceManager outer;
    final String url;
    final int status;
    final float progress;

    ListenerNotifyTask(ResourceManager resourcemanager, String url, int status, float progress) {
        outer = resourcemanager;
        this.url = url;
        this.status = status;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Listeners are held through weak references, so a collected one yields null and is
        // skipped while its slot stays in the list.
        if (outer.listeners != null && !outer.listeners.isEmpty()) {
            for (int i = 0; i < outer.listeners.size(); i++) {
                WeakReference weakreference = (WeakReference) outer.listeners.get(i);
                InfoFlowDownloadListener infoflowdownloadlistener = (InfoFlowDownloadListener) weakreference.get();
                if (infoflowdownloadlistener != null) {
                    infoflowdownloadlistener.onUpdateDownloadStatus(url, status, progress);
                }
            }
        }
    }
}
