/*
 * RecyclerView that lines up on whole items after a horizontal throw. I(velocityX, velocityY)
 * picks a target: slow throws settle on the item at the position from UG(), and fast ones step
 * from mCurrentPosition by speed. The scroll is posted as ReleaseScrollRunnable or
 * ScrollToPositionTask, and getScrollOffset turns a position into pixels. Listeners passed to
 * a(RecyclerView.e) are wrapped in ScrollListenerWrapper.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.content.Context;
import android.lite.support.v7.widget.LinearLayoutManager;
import android.lite.support.v7.widget.RecyclerView;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.util.base.log.Log;

public final class PlayingRecyclerView extends RecyclerView {

    /**
     * Target item position kept across calls. The slow path stores it, and ReleaseScrollRunnable
     * reads it when run. The fast path reads it but does not store its new position.
     */
    public int mCurrentPosition = 0;
    int lastPosition;

    public PlayingRecyclerView(Context context) {
        super(context);
    }

    @Override
    public final void a(RecyclerView.e delegate) {
        super.a(new ScrollListenerWrapper(this, delegate));
    }

    @Override
    public final boolean I(int velocityX, int velocityY) {
        Log.d("audioscroll", "try Fling " + velocityX);
        // The threshold is 200 dp converted to px, so the split falls at the same physical speed
        // on every density.
        if (Math.abs(velocityX) <= ResTools.dpToPxI(200)) {
            // 低速
            int childPosition = ((LinearLayoutManager) mLayout).UG();
            View firstView = mLayout.iw(childPosition);
            // Advances when the item's right edge is left of half its width, meaning more than
            // half of it has moved off the left edge. For example, width 400 with right 150 moves
            // on to the next item, while the last item stays put.
            if (null != firstView && firstView.getRight() < firstView.getWidth() / 2) {
                if ((childPosition + 1) < mLayout.getItemCount()) {
                    childPosition = childPosition + 1;
                    mCurrentPosition = childPosition;
                } else {
                    mCurrentPosition = childPosition;
                }
            } else {
                mCurrentPosition = childPosition;
            }


            // Posted, so the scroll starts after this call returns and reads mCurrentPosition at
            // that time.
            PlayingRecyclerView.this.post(new ReleaseScrollRunnable(this));
        } else {
            // 高速
            int position = mCurrentPosition + velocityX / ResTools.dpToPxI(1000);
            // position adds velocityX divided by 1000 dp in px, truncated toward zero. With 2 px
            // per dp, velocityX 4500 gives +2 and -1500 gives 0, so speeds under 1000 dp stay on
            // the current item. The result is clamped here to the item range.
            if (position < 0) {
                position = 0;
            } else if (position >= emN.getItemCount()) {
                position = emN.getItemCount() - 1;
            }
            PlayingRecyclerView.this.post(new ScrollToPositionTask(this, position));
        }
        // Returns false on both paths.
        return false;
    }

    /**
     * Pixels to scroll so that position's item lands where the first view's left edge is now:
     * itemWidth * (position - firstPosition) + firstLeft. For example, width 400 with first item 3
     * at left -150 and target 4 gives 250. All items are taken to share one width, and a missing
     * view gives 0.
     */
    final int getScrollOffset(int position) {

        int firstPosition = ((LinearLayoutManager) mLayout).UG();
        View firstView = mLayout.iw(firstPosition);
        int scrollDistance;
        int firstLeft;
        if (firstView == null) {
            scrollDistance = 0;
        } else {
            firstLeft = firstView.getLeft();

            int currentFirst = ((LinearLayoutManager) mLayout).UG();
            View currentFirstView = mLayout.iw(currentFirst);
            View childOne = mLayout.getChildAt(0);
            int itemWidth;
            if (null != childOne) {
                itemWidth = childOne.getWidth();
            } else {
                itemWidth = currentFirstView.getWidth();
            }

            scrollDistance = itemWidth * (position - firstPosition);
            Log.d("audioscroll", "scrollDistance " + scrollDistance + " firstLeft " + firstLeft);
            scrollDistance = scrollDistance + firstLeft;
        }

        return scrollDistance;
    }
}
