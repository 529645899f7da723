/*
 * Moves one shelf cell to its new slot after a delete and counts down the adapter's pending
 * animations. When the count reaches zero, it schedules the delete-finish step. The target slot
 * comes from the adapter's positions list, indexed relative to movingPosition.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import android.graphics.Point;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.uc.util.base.log.Log;

final class ShelfTranslateTask implements Runnable {
  final NovelShelfGridAdapter adapter;
  final int position;
  final View itemView;

  ShelfTranslateTask(NovelShelfGridAdapter gridAdapter, int itemPosition, View view) {
    this.adapter = gridAdapter;
    this.position = itemPosition;
    this.itemView = view;
  }

  @Override
  public final void run() {
    Log.d(NovelShelfGridAdapter.TAG, "translateAnimation");
    // Index is position minus movingPosition minus one. Example: movingPosition 2 and position 5
    // give index 2, the third stored point.
    if (this.position - this.adapter.movingPosition - 1 < this.adapter.positions.size()) {
      Point target = (Point)this.adapter.positions.get(this.position - this.adapter.movingPosition - 1);
      // Deltas are target minus current left and top, so the cell slides from where it is to the
      // stored point.
      TranslateAnimation animation = new TranslateAnimation(0.0F, target.x - this.itemView.getLeft(), 0.0F, target.y - this.itemView.getTop());
      animation.setDuration(240L);
      // Fill-after keeps the cell drawn at the end point once the 240 ms animation stops.
      animation.setFillAfter(true);
      this.itemView.startAnimation(animation);
    } else {
      Log.d(NovelShelfGridAdapter.TAG, "translateAnimation impossible, position:" + this.position);
    }
    NovelShelfGridAdapter gridAdapter = this.adapter;
    // The counter drops even when the animation was skipped, so a missing target still lets the
    // batch finish.
    gridAdapter.pendingAnimations = (-1 + gridAdapter.pendingAnimations);
    // The finish step waits 240 ms, the same as the animation length, so the last slide ends
    // before it runs.
    if (this.adapter.pendingAnimations <= 0)
      this.adapter.mHandler.postDelayed(new DeleteFinishRunnable(this), 240L);
  }
}
