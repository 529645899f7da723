/*
 * Delayed work scheduled by DialogDislikeHandler.reportDislike.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import java.util.List;

final class ReportDislikeTask implements Runnable {

    final List reasonIds;
    final DialogDislikeHandler handler;

    ReportDislikeTask(DialogDislikeHandler dialogDislikeHandler, List list) {
        this.handler = dialogDislikeHandler;
        this.reasonIds = list;
    }

    /**
     * The order is to remove the card through the base path, then submit the dislike request, then
     * close the dialog, which fires its dismiss listener.
     */
    @Override
    public final void run() {
        DialogDislikeHandler.reportDislikeAsBase(handler, reasonIds);
        DialogDislikeHandler.sendDislikeRequest(handler.cardInfo.article, reasonIds);
        handler.dismiss();
    }
}
