/*
 * Receives the load events for one picture index shown in a PicViewPictureTab. At start it checks
 * whether index 0 is already in the disk cache: if so it hides the tab, otherwise it adds a
 * spinning loading view once. Completion and failure act only while the tab still shows this index
 * and has no drawable yet, and fromCache decides whether to make the tab visible again or remove
 * the loading view. A bitmap that arrives when these checks fail is recycled instead of shown.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.infoflow.qiqu.business.picview.PicViewItem;
import com.uc.infoflow.qiqu.business.picview.PicViewLoading;
import com.uc.infoflow.qiqu.business.picview.PicViewPictureTab;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;

import java.io.File;

final class PicLoadingListener implements InfoFlowImageLoader.InfoFlowImageListener {
    /**
     * The picture index this listener was created for; results are dropped once the tab's current
     * index differs from it.
     */
    final int tabIndex;
    final PicViewPictureTab pictureTab;
    final PicViewController loader;
    private boolean fromCache;
    private long startTime;

    PicLoadingListener(PicViewController controller, PicViewPictureTab picViewPictureTab, int p) {
        this.loader = controller;
        this.pictureTab = picViewPictureTab;
        this.tabIndex = p;
        this.fromCache = false;
    }

    @Override
    public final void onLoadingStarted(String url, View view) {
        // A no-image container from an earlier failure is hidden again and the image view
        // restored, so the new attempt can show its result.
        if (this.pictureTab.noImageContainer != null) {
            this.pictureTab.noImageContainer.setVisibility(8);
            this.pictureTab.imageView.setVisibility(0);
        }
        this.startTime = System.currentTimeMillis();
        // Reset on each start, so a listener that starts again decides afresh whether the picture
        // comes from the cache.
        this.fromCache = false;
        InfoFlowImageLoader.getInstance();
        File diskCacheFile = InfoFlowImageLoader.getDiskCacheFile(url);
        if (this.tabIndex == 0 && diskCacheFile != null && diskCacheFile.exists()) {
            // The first picture is already on disk: keep the tab hidden until it is shown.
            this.fromCache = true;
            this.pictureTab.setVisibility(4);
        } else {
            PicViewPictureTab tab = this.pictureTab;
            // The loading view is built only once per tab, and the image view is hidden only when
            // it is first added; a later start with one present changes nothing here.
            if (tab.loadingView == null) {
                tab.loadingView = new PicViewLoading(tab.getContext(), tab.uiObserver);
                tab.addView(tab.loadingView, new FrameLayout.LayoutParams(-1, -1));
                PicViewLoading loadingView = tab.loadingView;
                if (loadingView.loadingAnimation == null) {
                    // Pivot type 1 with 0.5 and 0.5 spins the image about its own center; one full
                    // turn takes 700 ms, repeats without end (-1), and turns at a constant speed.
                    loadingView.loadingAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                    loadingView.loadingAnimation.setDuration(700L);
                    loadingView.loadingAnimation.setRepeatCount(-1);
                    loadingView.loadingAnimation.setInterpolator(new LinearInterpolator());
                    loadingView.loadingImage.setVisibility(0);
                    loadingView.loadingImage.startAnimation(loadingView.loadingAnimation);
                }
                tab.imageView.setVisibility(4);
            }
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Ignores the failure if the tab has moved to another index or already shows a picture, so
        // a stale result cannot replace a good one.
        if (this.pictureTab.getTabIndex() == this.tabIndex && !hasImage()) {
            this.pictureTab.removeLoading();
            if (this.fromCache) {
                this.pictureTab.setVisibility(0);
            }
            // A failure caused by denied network access passes false to showNoImageTip, while
            // every other failure type passes true.
            if (failReason.getType() == FailReason.FailType.NETWORK_DENIED) {
                this.pictureTab.showNoImageTip(false);
            } else {
                this.pictureTab.showNoImageTip(true);
            }
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The else branch also runs when the index still matches but a drawable is already
        // present, so a duplicate bitmap is recycled rather than kept.
        if (this.pictureTab.getTabIndex() == this.tabIndex && !hasImage()) {
            if (this.fromCache) {
                this.pictureTab.setVisibility(0);
            } else {
                this.pictureTab.removeLoading();
            }
            PicViewItem picViewItem = new PicViewItem(bitmap, imageUri);
            this.pictureTab.showImage(picViewItem);
            // Only the first picture fades in, from 0.1 to full opacity over 200 ms, which matters
            // because it may have been hidden while its cached copy loaded.
            if (this.tabIndex == 0) {
                Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                alphaAnimation.setDuration(200);
                this.pictureTab.setAnimation(alphaAnimation);
            }
        } else if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Any drawable on the image view counts as already shown, which is what makes the two
     * callbacks above skip a second result.
     */
    private boolean hasImage() {
        return this.pictureTab.imageView.getDrawable() != null;
    }
}
