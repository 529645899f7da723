/*
 * Reloads the hot comment view of the owner's comment panel with a new comment list and restarts
 * its tracks. Each comment becomes a HotCommentItem with a row, a random extra top margin and a
 * random duration. offset is then set to the list size, and the three tracks get starting indexes
 * 0, 1 and 2 before each track is refreshed.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.util.ThreadHelper;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.hotcomment.HotCommentData;
import com.uc.framework.ui.widget.hotcomment.HotCommentView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousLoadingImageView;

import java.util.List;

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
        HumorousLoadingImageView commentPanel = this.owner.commentPanel;
        List comments = this.comments;
        HotCommentView commentView = commentPanel.hotCommentView;
        // Clearing first and resetting offset means a null or empty list leaves the view with no
        // items.
        commentView.itemDataList.clear();
        commentView.offset = 0;
        if (comments != null && comments.size() > 0) {
            commentView.items = comments;
            commentView.itemDataList.clear();
            for (int i = 0; i < commentView.items.size(); i++) {
                HotCommentView.HotCommentItem item = commentView.new HotCommentItem();
                // For i = 4, the item lands in row 1: its top margin is 30dp in pixels plus a
                // random part below 10dp.
                item.text = ((HotCommentData) commentView.items.get(i)).text;
                // spread items over three rows with a small random offset
                item.topMargin = ResTools.dpToPxI(30.0F) * (i % 3) + (int) (ResTools.dpToPxI(10.0F) * Math.random());
                // Duration is random, from 7000 up to just under 11000.
                item.duration = (int) (7000.0 + 4000.0 * Math.random());
                item.showIcon = ((HotCommentData) commentView.items.get(i)).showIcon;
                commentView.itemDataList.add(item);
            }
            commentView.offset = commentView.items.size();
            for (int i = 0; i < 3; i++) {
                // One starting item index per track, for tracks 0 to 2.
                commentView.itemIndexes[i] = i;
            }
        }
        HotCommentView startView = commentPanel.hotCommentView;
        // offset stays 0 for an empty list, so no track is started.
        if (startView.offset > 0) {
            // Each of the three tracks is refreshed only after stopped is cleared.
            startView.stopped = false;
            for (; track < 3; track++) {
                startView.refreshItem(track);
            }
        }
    }
}
