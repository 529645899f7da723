/*
 * A per-frame listener that moves a VideoCard by linear interpolation while the card is still at
 * the position the animation was started for. Each offset is start plus fraction times delta.
 * fromX and horzDelta drive setOffsetY, fromY and vertDelta drive setOffsetZ, and fromS and
 * zoomDelta drive setOffsetX.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.ValueAnimator;

final class FrameAnimUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final VideoManager videoManager;
  final VideoCard card;
  final int position;
  final float fromX;
  final float horzDelta;
  final float fromY;
  final float vertDelta;
  final float fromS;
  final float zoomDelta;

  FrameAnimUpdateListener(VideoManager videoManager, VideoCard card, int position, float fromX, float horzDelta, float fromY, float vertDelta, float fromS, float zoomDelta)
  {
    this.videoManager = videoManager;
    this.card = card;
    this.position = position;
    this.fromX = fromX;
    this.horzDelta = horzDelta;
    this.fromY = fromY;
    this.vertDelta = vertDelta;
    this.fromS = fromS;
    this.zoomDelta = zoomDelta;
  }

  public final void onAnimationUpdate(ValueAnimator animator)
  {
    if (this.card.getPosition() == this.position)
    {
      float f = animator.getAnimatedFraction();
      this.card.setOffsetY(f * this.horzDelta + this.fromX);
      this.card.setOffsetZ(f * this.vertDelta + this.fromY);
      this.card.setOffsetX(this.fromS + f * this.zoomDelta);
    }
    else
    {
      // Once the card reports another position, the shared positionAnimator is canceled so the
      // card no longer moves for a stale position.
      this.videoManager.positionAnimator.cancel();
    }
  }
}
