/*
 * When an animator ends, clears the X and Y translation of each visible cell from startPosition
 * through the last visible position, found by item id, so cells that finished at a shifted offset
 * return to their laid-out slots. Positions with no child on screen are skipped.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

final class ResetTranslationListener extends AnimatorListenerAdapter
{
  final SelectionsManageView gridView;
  final int startPosition;

  ResetTranslationListener(SelectionsManageView gridView, int startPosition)
  {
    this.gridView = gridView;
    this.startPosition = startPosition;
  }

  @Override
  public final void onAnimationEnd(Animator animator)
  {
    for (int position = this.startPosition; position <= this.gridView.getLastVisiblePosition(); position++)
    {
      View view = this.gridView.findViewForId(this.gridView.getItemIdAt(position));
      if (view != null)
      {
        ViewHelper.setTranslationX(view, 0.0F);
        ViewHelper.setTranslationY(view, 0.0F);
      }
    }
  }
}
