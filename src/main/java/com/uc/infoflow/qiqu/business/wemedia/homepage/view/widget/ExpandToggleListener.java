/*
 * Toggles a DetailPanelView between its collapsed and expanded heights on each click. It flips the
 * panel's expanded flag first, then animates the list height and rotates the arrow button to
 * match. The observer is told, with action 58, only when the panel opens; collapsing sends
 * nothing.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import android.view.View;

import com.uc.framework.ui.widget.ExpandAnimator;

/**
 * 展开/收起切换 点击监听器 : 处理展开/收起动画
 */
final class ExpandToggleListener implements View.OnClickListener {
    final DetailPanelView foldableView;

    ExpandToggleListener(DetailPanelView expandableView) {
        this.foldableView = expandableView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The flag is flipped before branching, so the branch taken matches the new state rather
        // than the old one.
        this.foldableView.expanded = !this.foldableView.expanded;
        if (this.foldableView.expanded) {
            DetailPanelView baseFoldableView = this.foldableView;
            ExpandAnimator expandAnimator = baseFoldableView.detailList;
            // The shared animator gets new endpoints on every click: collapsedHeight to
            // expandedHeight here, and the reverse in the collapse branch.
            expandAnimator.animator.setIntValues(expandAnimator.collapsedHeight, expandAnimator.expandedHeight);
            expandAnimator.animator.start();
            baseFoldableView.arrowButton.startAnimation(DetailPanelView.createRotateAnimation(0, 180));
            baseFoldableView.observer.handleAction(58, null, null);
            return;
        }
        DetailPanelView baseFoldableView2 = this.foldableView;
        ExpandAnimator expandAnimator2 = baseFoldableView2.detailList;
        expandAnimator2.animator.setIntValues(expandAnimator2.expandedHeight, expandAnimator2.collapsedHeight);
        expandAnimator2.animator.start();
        baseFoldableView2.arrowButton.startAnimation(DetailPanelView.createRotateAnimation(180, 0));
    }
}
