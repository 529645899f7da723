package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.os.Bundle;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

/**
 * Tells the feed and the open article windows the comment count a page reported
 * (comment.notifyCommentCount): the bundle holds the article id ("aid") and the count.
 */
final class CommentCountRunnable implements Runnable {
    final CommentJsHandler handler;
    final Bundle bundle;

    CommentCountRunnable(CommentJsHandler handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        NotificationCenter.getInstance().notify(NotificationEvent.obtain(NotificationIds.COMMENT_COUNT_CHANGED, bundle));
    }
}
