/*
 * Passes every a(recyclerView, state) call straight on to the wrapped delegate, keeping a
 * reference to the owning PlayingRecyclerView alongside it.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.lite.support.v7.widget.RecyclerView;

final class ScrollListenerWrapper extends RecyclerView.e {
    final PlayingRecyclerView owner;
    final RecyclerView.e delegate;

    ScrollListenerWrapper(PlayingRecyclerView owner, RecyclerView.e delegate) {
        super();
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void a(RecyclerView recyclerView, int state) {
        delegate.a(recyclerView, state);
    }
}
