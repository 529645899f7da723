/*
 * Runnable that adds a channel, given by column id and list position, to the controller's content
 * controller when it runs.
 */
package com.uc.infoflow.qiqu.channel.controller;

final class ChannelLoadRunnable implements Runnable {
    final InfoFlowController controller;
    final long columnId;
    final int listPosition;

    ChannelLoadRunnable(InfoFlowController controller, long columnId, int listPosition) {
        this.controller = controller;
        this.columnId = columnId;
        this.listPosition = listPosition;
    }

    @Override
    public final void run() {
        // Both flags are fixed, true then false, so every run adds the channel the same way.
        controller.contentController.addChannel(columnId, listPosition, true, false);
    }
}
