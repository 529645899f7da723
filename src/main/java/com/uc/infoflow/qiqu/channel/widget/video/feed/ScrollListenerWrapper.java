/*
 * Subclass of RecyclerView.e that stores an owner and another RecyclerView.e, and passes every
 * call to a straight to the wrapped listener with the same arguments.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.lite.support.v7.widget.RecyclerView;

final class ScrollListenerWrapper extends RecyclerView.e {
    final VideoRecyclerView owner;
    final RecyclerView.e wrapped;

    ScrollListenerWrapper(VideoRecyclerView owner, RecyclerView.e wrapped) {
        this.owner = owner;
        this.wrapped = wrapped;
    }

    @Override
    public final void a(RecyclerView recyclerView, int newState) {
        wrapped.a(recyclerView, newState);
    }
}
