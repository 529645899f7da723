/*
 * Holds the context and the observer for dislike handling. The handler field is public and
 * mutable, and it stays null until something assigns it.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.content.Context;

import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class DislikeContext {

    public AbsDislikeHandler handler;

    public final Context mContext;

    public final IUiObserver observer;

    public DislikeContext(Context context, IUiObserver iUiObserver) {
        this.mContext = context;
        this.observer = iUiObserver;
    }
}
