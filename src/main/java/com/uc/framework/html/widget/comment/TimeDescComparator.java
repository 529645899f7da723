/*
 * Orders comments newest first by their time field. compare returns 1 when the first comment is
 * older, so times 5 and 9 sort as 9, 5, and equal times return 0.
 */
package com.uc.framework.html.widget.comment;

import com.uc.framework.html.article.CommentData;

import java.util.Comparator;

final class TimeDescComparator implements Comparator {
    final CommentBaseAdapter adapter;

    TimeDescComparator(CommentBaseAdapter commentBaseAdapter) {
        this.adapter = commentBaseAdapter;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        CommentData a1 = (CommentData) obj;
        CommentData a2 = (CommentData) obj2;
        if (a1.time < a2.time) {
            return 1;
        }
        return a1.time > a2.time ? -1 : 0;
    }
}
