/*
 * Walks the current channel and its immediate neighbours, asking the window for a freshness check
 * on the current one and reporting a failed load for each neighbour.
 */
package com.uc.infoflow.qiqu.business.audios;

final class RefreshChannelsTask implements Runnable {
    final AudioChannelWindow audioWindow;

    RefreshChannelsTask(AudioChannelWindow audioChannelWindow) {
        audioWindow = audioChannelWindow;
    }

    @Override
    public final void run() {
        int currentTab = audioWindow.getCurrentTab();
        int start = Math.max(0, currentTab - 1);
        // Clamps to valid pages. For example, current 0 of 5 gives 0..1 and current 4 gives 3..4.
        // With no channel view the end is 0.
        int end = Math.min(currentTab + 1, audioWindow.channelView == null ? 0 : audioWindow.channelView.getChannelCount() - 1);
        int i = start;
        while (i <= end) {
            if (i == currentTab) {
                audioWindow.requestCurrentUpdate();
            } else {
                audioWindow.notifyLoadState(false);
            }
            i++;
        }
    }
}
