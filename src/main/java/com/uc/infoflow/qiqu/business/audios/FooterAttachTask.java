/*
 * Runnable that rebuilds the footer of the list in the window's current tab. It removes both
 * possible footers, then adds exactly one of them back according to the tab id.
 */
package com.uc.infoflow.qiqu.business.audios;

import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

final class FooterAttachTask implements Runnable {
    final AudioChannelWindow window;

    FooterAttachTask(AudioChannelWindow audioChannelWindow) {
        this.window = audioChannelWindow;
    }

    @Override
    public final void run() {
        // The cast requires the current tab view to be an InfoFlowChannelContentTab; any other
        // view type throws ClassCastException.
        InfoFlowChannelContentTab infoFlowChannelContentTab = (InfoFlowChannelContentTab) this.window.getCurrentTabView();
        InfoFlowListView infoFlowListView = infoFlowChannelContentTab.contentListView;
        // Both footers are detached before either is added, so a footer left by an earlier run
        // does not stay alongside the new one.
        AudioChannelWindow.detachFooter(infoFlowListView.footerLayout, infoFlowListView);
        AudioChannelWindow.detachFooter(this.window.tipsView, infoFlowListView);
        // Channel 10143 shows the tips view as its footer instead of the list's own footer.
        if (infoFlowChannelContentTab.getTabId() == 10143) {
            infoFlowListView.addFooterView(this.window.tipsView);
        } else {
            infoFlowListView.addFooterView(infoFlowListView.footerLayout);
        }
    }
}
