/*
 * Compares two CommentData objects by their time field for sorting.
 */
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
    public final int compare(Object lhs, Object rhs) {
        CommentData first = (CommentData) lhs;
        CommentData second = (CommentData) rhs;
        // Example: times 100 and 200 give 1, so the 200 comment sorts first; equal times give 0.
        if (first.time < second.time) {
            return 1;
        }
        return first.time > second.time ? -1 : 0;
    }
}
