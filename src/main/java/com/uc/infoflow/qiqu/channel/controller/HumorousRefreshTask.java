package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.util.ThreadHelper;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.hotcomment.HotCommentData;
import com.uc.framework.ui.widget.hotcomment.HotCommentView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCommentPanel;

import java.util.List;

/**
 * Refills the hot comment view and starts its three tracks. A null or empty list just clears it.
 */
final class HumorousRefreshTask extends ThreadHelper.BaseRunnable {
    final List comments;
    final CommentsResponseListener owner;

    HumorousRefreshTask(CommentsResponseListener commentsResponseListener, List list) {
        this.owner = commentsResponseListener;
        this.comments = list;
    }

    @Override
    public final void run() {
        int track = 0;
        HumorousCommentPanel commentPanel = this.owner.commentPanel;
        List comments = this.comments;
        HotCommentView commentView = commentPanel.hotCommentView;
        commentView.items.clear();
        commentView.itemCount = 0;
        if (comments != null && comments.size() > 0) {
            commentView.dataList = comments;
            commentView.items.clear();
            for (int i = 0; i < commentView.dataList.size(); i++) {
                HotCommentView.CommentItem item = commentView.new CommentItem();
                item.text = ((HotCommentData) commentView.dataList.get(i)).text;
                // spread items over three rows with a small random offset
                item.topMargin = ResTools.dpToPxI(30.0F) * (i % 3) + (int) (ResTools.dpToPxI(10.0F) * Math.random());
                // Scroll duration is random in 7000..11000 ms.
                item.duration = (int) (7000.0 + 4000.0 * Math.random());
                item.tag = ((HotCommentData) commentView.dataList.get(i)).tag;
                commentView.items.add(item);
            }
            commentView.itemCount = commentView.dataList.size();
            // The three tracks start at items 0, 1 and 2.
            for (int i = 0; i < 3; i++) {
                commentView.trackIndexes[i] = i;
            }
        }
        HotCommentView startView = commentPanel.hotCommentView;
        // itemCount stays 0 for an empty list, so no track is started.
        if (startView.itemCount > 0) {
            startView.paused = false;
            for (; track < 3; track++) {
                startView.startTrack(track);
            }
        }
    }
}
