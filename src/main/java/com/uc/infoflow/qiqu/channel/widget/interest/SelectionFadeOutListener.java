/*
 * Fades a selection item's active and inactive markers out together, setting both alphas to 1
 * minus the animation fraction on each frame so they go from opaque to clear, then redraws the
 * SelectionView.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

final class SelectionFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
	final SelectionView.SelectionItem holder;
	final SelectionView selectionView;

	SelectionFadeOutListener(SelectionView selectionView, SelectionView.SelectionItem selectionItem) {
		this.selectionView = selectionView;
		this.holder = selectionItem;
	}

	public final void onAnimationUpdate(ValueAnimator animation) {
		this.holder.activeMarker.alpha = 1.0f - animation.getAnimatedFraction();
		this.holder.inactiveMarker.alpha = 1.0f - animation.getAnimatedFraction();
		this.selectionView.invalidate();
	}
}
