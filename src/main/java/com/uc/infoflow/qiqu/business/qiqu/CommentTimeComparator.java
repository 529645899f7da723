package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.framework.html.article.CommentData;

import java.util.Comparator;

/** Orders comments newest first. */
final class CommentTimeComparator implements Comparator {
    final MyPostMsgCommentWindow commentWindow;

    CommentTimeComparator(MyPostMsgCommentWindow myPostMsgCommentWindow) {
        this.commentWindow = myPostMsgCommentWindow;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        CommentData commentData = (CommentData) obj;
        CommentData commentData2 = (CommentData) obj2;
        // Compares rather than subtracts, so large time values cannot overflow the int result.
        // Equal times give 0.
        if (commentData.time < commentData2.time) {
            return 1;
        }
        return commentData.time > commentData2.time ? -1 : 0;
    }
}
