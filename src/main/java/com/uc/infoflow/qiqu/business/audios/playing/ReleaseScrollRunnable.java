/*
 * Moves the recycler horizontally by getScrollOffset(mCurrentPosition) when run, so the position
 * stored before posting is read at run time, not at posting.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import com.uc.util.base.log.Log;

final class ReleaseScrollRunnable implements Runnable {
    final PlayingRecyclerView recycler;

    ReleaseScrollRunnable(PlayingRecyclerView recyclerView) {
        recycler = recyclerView;
    }

    @Override
    public final void run() {

        Log.d("audioscroll", "handleOnTouchRelease mCurrentPosition " + recycler.mCurrentPosition);
        recycler.smoothScrollBy(recycler.getScrollOffset(recycler.mCurrentPosition), 0);
    }
}
