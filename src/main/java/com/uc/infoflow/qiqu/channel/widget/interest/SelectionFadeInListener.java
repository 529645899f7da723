/*
 * Fades a selection item's active and inactive markers in together, setting both alphas to the
 * animation fraction (0 to 1) on each frame and redrawing the owning SelectionView.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

final class SelectionFadeInListener implements ValueAnimator.AnimatorUpdateListener {
	final SelectionView.SelectionItem holder;
	final SelectionView selectionView;

	SelectionFadeInListener(SelectionView selectionView, SelectionView.SelectionItem selectionItem) {
		this.selectionView = selectionView;
		this.holder = selectionItem;
	}

	public final void onAnimationUpdate(ValueAnimator animation) {
		this.holder.activeMarker.alpha = animation.getAnimatedFraction();
		this.holder.inactiveMarker.alpha = animation.getAnimatedFraction();
		this.selectionView.invalidate();
	}
}
