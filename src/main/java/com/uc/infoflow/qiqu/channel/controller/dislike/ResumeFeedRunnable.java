/*
 * Turns back on the two switches that deleteArticles turns off. deleteArticles posts this runnable
 * with a delay of 50.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.generalcard.textwrapper.TextLayoutHelper;

final class ResumeFeedRunnable implements Runnable {

    final AbsDislikeHandler handler;

    ResumeFeedRunnable(AbsDislikeHandler absDislikeHandler) {
        this.handler = absDislikeHandler;
    }

    @Override
    public void run() {
        InfoFlowUtils.setEnabled(true);
        TextLayoutHelper.getInstance().ellipsisEnabled = true;
    }
}
