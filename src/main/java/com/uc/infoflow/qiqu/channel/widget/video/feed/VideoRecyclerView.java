package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.content.Context;
import android.lite.support.v7.widget.LinearLayoutManager;
import android.lite.support.v7.widget.RecyclerView;
import android.view.View;

import com.uc.base.util.temp.ResTools;

public final class VideoRecyclerView extends RecyclerView {
    int mCurrentPosition;

    // Horizontal distance to the item at the given position, measured from the first visible item
    int getScrollDistance(int position) {
        int firstPosition = ((LinearLayoutManager) this.emO).UG();
        View firstView = this.emO.iw(firstPosition);
        if (firstView == null) {
            return 0;
        }
        int left = firstView.getLeft();
        // Widths come from child 0 when it exists and from the first view otherwise; with a width
        // of 600, a left of -150, firstPosition 3 and position 5, the result is 600*2-150 = 1050.
        View view = this.emO.iw(((LinearLayoutManager) this.emO).UG());
        View childAt = this.emO.getChildAt(0);
        return (childAt != null ? childAt.getWidth() : view.getWidth()) * (position - firstPosition) + left;
    }

    public VideoRecyclerView(Context context) {
        super(context);
    }

    @Override
    public final void a(RecyclerView.e listener) {
        super.a(new ScrollListenerWrapper(this, listener));
    }

    @Override
    public final boolean I(int i, int i2) {
        // Up to 200 dp the target depends only on the first item's position, and this branch posts
        // no scroll.
        if (Math.abs(i) <= ResTools.dpToPxI(200.0f)) {
            int firstPosition = ((LinearLayoutManager) this.emO).UG();
            View firstView = this.emO.iw(firstPosition);
            // Snap forward when less than half of the first visible item is still shown
            if (firstView == null || firstView.getRight() >= firstView.getWidth() / 2 || firstPosition + 1 >= this.emO.getItemCount()) {
                this.mCurrentPosition = firstPosition;
            } else {
                // For example, with a width of 600 and a right edge of 250, 250 is less than 300,
                // so the next item is chosen unless it would be past the last item.
                this.mCurrentPosition = firstPosition + 1;
            }
        } else {
            // Beyond 200 dp each whole 1000 dp of i moves one item, truncating toward zero; at 3
            // px per dp, i = 7000 gives 7000/3000 = 2, so position 4 becomes 6 before it is
            // clamped into 0..count-1.
            int position = this.mCurrentPosition + (i / ResTools.dpToPxI(1000.0f));
            if (position < 0) {
                position = 0;
            } else if (position >= this.emN.getItemCount()) {
                position = this.emN.getItemCount() - 1;
            }
            post(new ScrollRunnable(this, position));
        }
        return false;
    }
}
