package com.uc.infoflow.qiqu.business.novel.shelf;

import android.graphics.Point;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.uc.util.base.log.Log;

/**
 * Slides one grid item to the slot stored in adapter.positions. The slot is indexed from the cell
 * after movingPosition.
 */
final class ShelfTranslateTask implements Runnable {
  final NovelShelfGridAdapter adapter;
  final int position;
  final View itemView;

  ShelfTranslateTask(NovelShelfGridAdapter paramNovelShelfGridAdapter, int paramInt, View paramView) {
    this.adapter = paramNovelShelfGridAdapter;
    this.position = paramInt;
    this.itemView = paramView;
  }

  @Override
  public final void run() {
    Log.d(NovelShelfGridAdapter.TAG, "translateAnimation");
    // With movingPosition 2, position 5 uses positions[2]. An index past the end only logs.
    if (this.position - this.adapter.movingPosition - 1 < this.adapter.positions.size()) {
      Point localPoint = (Point)this.adapter.positions.get(this.position - this.adapter.movingPosition - 1);
      TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, localPoint.x - this.itemView.getLeft(), 0.0F, localPoint.y - this.itemView.getTop());
      localTranslateAnimation.setDuration(240L);
      // Fill-after keeps the item drawn at its target once the 240 ms slide ends.
      localTranslateAnimation.setFillAfter(true);
      this.itemView.startAnimation(localTranslateAnimation);
    } else {
      Log.d(NovelShelfGridAdapter.TAG, "translateAnimation impossible, position:" + this.position);
    }
    NovelShelfGridAdapter localNovelShelfGridAdapter = this.adapter;
    // The counter drops even when no animation ran, so it still reaches zero. The last task
    // schedules DeleteFinishRunnable after another 240 ms.
    localNovelShelfGridAdapter.pendingAnimations = (-1 + localNovelShelfGridAdapter.pendingAnimations);
    if (this.adapter.pendingAnimations <= 0)
      this.adapter.mHandler.postDelayed(new DeleteFinishRunnable(this), 240L);
  }
}
