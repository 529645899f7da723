/*
 * Runs the window transition from an info-flow list (fromWindow) to a we-media window (toWindow)
 * that implements IWeMediaAcrossAnimateView. isAnimating locates the card marked by a follow tap
 * and the target view, and returns false unless both exist; startAnimation dereferences the fields
 * it sets. startAnimation snapshots the card's avatar, name, description, summary and follow
 * button into ImageViews laid over a white content layer inside toWindow. It adds a mask and a
 * status-bar strip to fromWindow and then starts two of three ValueAnimators. The background and
 * content layers are created lazily and attached only for PersonalInfoWindow or
 * PrivateMessageWindow.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.base.system.SystemHelper;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IWeMediaAcrossAnimateView;
import com.uc.framework.TransitionAnimator;
import com.uc.framework.ui.fade.interpolator.EaseInOutCubicAltInterpolator;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PersonalInfoWindow;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.main.InfoFlowWindow;

public final class WeMediaCardAnimator extends TransitionAnimator {

    float nameTextSize;
    /**
     * Set by findCardView to the card that was found; startAnimation reads its child views to
     * build snapshots.
     */
    WeMediaRecommendCard cardItem;
    private View cardView;
    View whiteCover;
    IWeMediaAcrossAnimateView targetView;
    View backgroundView;
    FrameLayout contentLayer;
    ClipBoundsView clipView;
    View maskView;
    /**
     * Zero unless the status bar is immersive; it is subtracted from every y position measured
     * against fromWindow.
     */
    int statusBarHeight;
    ImageView iconImage;
    ImageView nameImage;
    /**
     * Starting translations of the avatar and name snapshots inside the content layer.
     */
    int iconX;
    int iconY;
    int nameX;
    int nameY;
    /**
     * Per-frame cache, reset to -999999 at the start of every run so the first frame never matches
     * a cached value.
     */
    int lastWidth;
    int lastHeight;
    int lastLeft;
    int lastTop;
    float lastScale;
    float lastAlpha;
    ImageView secondImage;
    ImageView thirdImage;
    ImageView fourthImage;
    int iconSize;
    /** Distance and scale from each snapshot to its place in the target window; -999999 until measured. */
    int firstDeltaX;
    int firstDeltaY;
    int secondDeltaX;
    int secondDeltaY;
    float firstScale;
    float secondScale;

    /**
     * INVISIBLE rather than GONE keeps the target icon and title laid out, so their measured
     * positions stay valid while hidden.
     */
    static void setTargetVisibility(WeMediaCardAnimator animator, boolean visible) {
        animator.targetView.getTargetIcon().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        animator.targetView.getTargetTitleText().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Walks a chain of casts from fromWindow to the current tab's list; a wrong type or null
     * anywhere throws, is reported silently and yields null.
     */
    private InfoFlowListView getListView() {
        try {
            return (InfoFlowListView) ((InfoFlowChannelContentTab) ((ChannelController) ((InfoFlowWindow) fromWindow).contentWindow).getCurrentTabView()).getListView();
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            return null;
        }
    }

    /**
     * Only attached children of the list are scanned, so a marked card that has scrolled out of
     * view is not found. A null list throws inside the try and also ends in null.
     */
    private View findCardView() {
        try {
            InfoFlowListView listView = this.getListView();
            int itemCount = listView.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                View child = listView.getChildAt(i);
                if ((child instanceof WeMediaRecommendCard) && ((WeMediaRecommendCard) child).cardView != null) {
                    this.cardItem = (WeMediaRecommendCard) child;
                    if (this.cardItem.cardView != null) {
                        return ((WeMediaRecommendCard) child).cardView;
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return null;
    }

    @Override
    public final boolean isAnimating() {
        this.cardView = findCardView();
        this.targetView = null;
        if (this.toWindow instanceof IWeMediaAcrossAnimateView) {
            this.targetView = (IWeMediaAcrossAnimateView) this.toWindow;
        }
        return (this.cardView == null || this.targetView == null) ? false : true;
    }

    @Override
    public final void startAnimation() {
        // Sentinel values for the cached frame state
        this.lastHeight = -999999;
        this.lastWidth = -999999;
        this.lastTop = -999999;
        this.lastLeft = -999999;
        this.lastScale = -999999.0f;
        this.lastAlpha = -999999.0f;
        this.firstDeltaX = this.firstDeltaY = this.secondDeltaX = this.secondDeltaY = -999999;
        this.firstScale = this.secondScale = -999999.0f;
        // Card bounds are measured against toWindow, with no status bar offset: they become the
        // clip of toWindow itself (targetView.setClipBounds), which is in toWindow's own frame.
        int[] location = Utilities.getRelativeLocation(this.cardView, this.toWindow);
        int cardTop = location[1];
        int cardLeft = location[0];
        int cardWidth = this.cardView.getWidth();
        int cardHeight = this.cardView.getHeight();
        int cardRight = cardLeft + cardWidth;
        int cardBottom = cardTop + cardHeight;
        // Gaps from the card to the right and bottom window edges, clamped at zero; a card ending
        // at x 1100 in a 1080-wide window gives 0, not -20.
        int rightDistance = Math.max(HardwareUtil.windowWidth - cardRight, 0);
        int bottomDistance = Math.max(HardwareUtil.windowHeight - cardBottom, 0);
        this.iconSize = ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_icon_size);
        this.nameTextSize = ResTools.getDimenFloat(R.dimen.we_media_subscription_recommend_card_name_text_size);
        // Snapshot positions are measured in fromWindow and shifted up by this height before use
        // as translations: an avatar at y 300 with a 60 px status bar gets translationY 240.
        this.statusBarHeight = 0;
        if (SystemHelper.isImmersiveStatusBar()) {
            this.statusBarHeight = SystemUtil.getStatusBarHeight(AppContextHolder.getContext());
        }

        // Added to the content layer first; FrameLayout draws children in the order they were
        // added, so this cover sits beneath every snapshot.
        this.whiteCover = new View(AppContextHolder.getContext());
        this.whiteCover.setBackgroundColor(ResTools.getColor("default_white"));
        this.getContentLayer().addView(this.whiteCover, new ViewGroup.LayoutParams(-1, -1));
        FrameLayout contentLayer = this.getContentLayer();
        // The drawing cache must be enabled before getDrawingCache so the bitmap shows the avatar
        // as currently drawn.
        this.cardItem.getAvatarView().setDrawingCacheEnabled(true);
        View avatarView = this.cardItem.getAvatarView();
        this.iconImage = new ImageView(AppContextHolder.getContext());
        int[] iconLocation = Utilities.getRelativeLocation(avatarView, this.fromWindow);
        this.iconX = iconLocation[0];
        this.iconY = iconLocation[1] - this.statusBarHeight;
        // The snapshot is sized to the fixed icon dimension, not to the avatar view's measured
        // size.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.iconSize, this.iconSize);
        this.iconImage.setImageBitmap(avatarView.getDrawingCache());
        // A top-left pivot keeps the scaled image anchored at its translation point, so scaling
        // never shifts its corner.
        this.iconImage.setPivotX(0.0f);
        this.iconImage.setPivotY(0.0f);
        this.iconImage.setTranslationX(this.iconX);
        this.iconImage.setTranslationY(this.iconY);
        contentLayer.addView(this.iconImage, params);
        TextView nameView = this.cardItem.getNameView();
        this.nameImage = new ImageView(AppContextHolder.getContext());
        nameView.setDrawingCacheEnabled(true);
        this.nameImage.setImageBitmap(nameView.getDrawingCache());
        int[] nameLocation = Utilities.getRelativeLocation(nameView, this.fromWindow);
        this.nameImage.setPivotX(0);
        this.nameImage.setPivotY(0);
        this.nameX = nameLocation[0];
        this.nameY = nameLocation[1] - this.statusBarHeight;
        this.nameImage.setTranslationX(this.nameX);
        this.nameImage.setTranslationY(this.nameY);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(nameView.getWidth(), nameView.getHeight());
        contentLayer.addView(this.nameImage, params2);
        // The description, summary and follow-button snapshots follow the same pattern. They keep
        // the default pivot, and their start positions are held only as locals.
        TextView descView = this.cardItem.getDescView();
        this.secondImage = new ImageView(AppContextHolder.getContext());
        descView.setDrawingCacheEnabled(true);
        this.secondImage.setImageBitmap(descView.getDrawingCache());
        int[] descLocation = Utilities.getRelativeLocation(descView, this.fromWindow);
        int secondX = descLocation[0];
        int secondY = descLocation[1] - this.statusBarHeight;
        this.secondImage.setTranslationX(secondX);
        this.secondImage.setTranslationY(secondY);
        FrameLayout.LayoutParams secondParams = new FrameLayout.LayoutParams(descView.getWidth(), descView.getHeight());
        contentLayer.addView(this.secondImage, secondParams);
        TextView summaryView = this.cardItem.getSummaryView();
        this.thirdImage = new ImageView(AppContextHolder.getContext());
        summaryView.setDrawingCacheEnabled(true);
        this.thirdImage.setImageBitmap(summaryView.getDrawingCache());
        int[] summaryLocation = Utilities.getRelativeLocation(summaryView, this.fromWindow);
        int thirdX = summaryLocation[0];
        int thirdY = summaryLocation[1] - this.statusBarHeight;
        this.thirdImage.setTranslationX(thirdX);
        this.thirdImage.setTranslationY(thirdY);
        FrameLayout.LayoutParams thirdParams = new FrameLayout.LayoutParams(summaryView.getWidth(), summaryView.getHeight());
        contentLayer.addView(this.thirdImage, thirdParams);
        TextView followButton = this.cardItem.getFollowButton();
        this.fourthImage = new ImageView(AppContextHolder.getContext());
        followButton.setDrawingCacheEnabled(true);
        this.fourthImage.setImageBitmap(followButton.getDrawingCache());
        int[] followLocation = Utilities.getRelativeLocation(followButton, this.fromWindow);
        int fourthx = followLocation[0];
        int fourthy = followLocation[1] - this.statusBarHeight;
        this.fourthImage.setTranslationX(fourthx);
        this.fourthImage.setTranslationY(fourthy);
        FrameLayout.LayoutParams fourthParams = new FrameLayout.LayoutParams(followButton.getWidth(), followButton.getHeight());
        contentLayer.addView(this.fourthImage, fourthParams);
        this.maskView = new View(AppContextHolder.getContext());
        this.maskView.setBackgroundColor(ResTools.getColor("constant_black25"));
        // The mask covers all of fromWindow's base layer and starts hidden.
        this.maskView.setVisibility(View.INVISIBLE);
        ((AbstractWindow) this.fromWindow).mBaseLayer.addView(this.maskView, new ViewGroup.LayoutParams(-1, -1));
        this.clipView = new ClipBoundsView(AppContextHolder.getContext());
        this.clipView.setBackgroundColor(ResTools.getColor("default_white"));
        // A white strip as tall as the status bar, which is zero-height when the bar is not
        // immersive, placed in fromWindow's top layer and hidden.
        ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(-1, this.statusBarHeight);
        this.fromWindow.mTopLayer.addView(this.clipView, params3);
        this.clipView.setVisibility(View.INVISIBLE);
        // Positions in toWindow are valid only after its layout pass, so the target icon and title
        // are observed with global layout listeners that receive this animator.
        this.targetView.getTargetIcon().getViewTreeObserver().addOnGlobalLayoutListener(new TargetIconLayoutListener(this));
        this.targetView.getTargetTitleText().getViewTreeObserver().addOnGlobalLayoutListener(new TargetTitleLayoutListener(this));

        // Ensures the background layer exists and is attached before any frame runs; the content
        // layer was already created above, so this call returns the cached one.
        this.getBackgroundView();
        this.getContentLayer();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        Rect clipRect = new Rect();
        // One Rect instance is handed to the update listener for every frame, along with the
        // card's edges and edge gaps measured above.
        animator.addUpdateListener(new AnimationUpdateListener(this, cardTop, cardTop, cardLeft, cardLeft, cardRight, rightDistance, cardBottom, bottomDistance, clipRect));
        animator.setDuration(500);
        animator.setInterpolator(new EaseInOutCubicAltInterpolator());
        animator.addListener(new ForwardAnimatorListener(this));
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        alphaAnimator.setDuration(250);
        alphaAnimator.setInterpolator(new EaseInOutCubicAltInterpolator());
        alphaAnimator.addUpdateListener(new AlphaUpdateListener(this));
        alphaAnimator.addListener(new ReverseAnimatorListener(this));
        // The main animator runs 500 ms; this one starts after 100 ms and runs 400 ms, so both
        // finish together. alphaAnimator (1 to 0 over 250 ms) is not started here; it is only
        // handed to the end listener of this animator.
        ValueAnimator transScaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        transScaleAnimator.addUpdateListener(new TranslateScaleUpdateListener(this));
        transScaleAnimator.setDuration(400);
        transScaleAnimator.setInterpolator(new EaseInOutCubicAltInterpolator());
        transScaleAnimator.setStartDelay(100);
        transScaleAnimator.addListener(new RestartOnEndListener(this, alphaAnimator));
        animator.start();
        transScaleAnimator.start();
    }

    /**
     * Lazily creates a full-size white view once and returns the same view afterwards. For
     * PersonalInfoWindow it is inserted at index 0 of the base layer's first child, which is cast
     * to FrameLayout; for PrivateMessageWindow it goes at index 0 of the base layer. Index 0 draws
     * it behind the existing content; for any other window type it is created but never attached.
     */
    View getBackgroundView() {
        if (this.backgroundView != null) {
            return this.backgroundView;
        }
        this.backgroundView = new View(AppContextHolder.getContext());
        this.backgroundView.setBackgroundColor(ResTools.getColor("default_white"));
        this.backgroundView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        if (this.toWindow instanceof PersonalInfoWindow) {
            ((FrameLayout) ((AbstractWindow) this.toWindow).mBaseLayer.getChildAt(0)).addView(this.backgroundView, 0);
        } else if (this.toWindow instanceof PrivateMessageWindow) {
            ((AbstractWindow) this.toWindow).mBaseLayer.addView(this.backgroundView, 0);
        }
        this.backgroundView.setVisibility(View.INVISIBLE);
        return this.backgroundView;
    }

    /**
     * Same lazy pattern as getBackgroundView, but appended last so it draws above the target
     * window's own content. It starts invisible.
     */
    FrameLayout getContentLayer() {
        if (this.contentLayer != null) {
            return this.contentLayer;
        }
        this.contentLayer = new FrameLayout(AppContextHolder.getContext());
        this.contentLayer.setBackgroundColor(ResTools.getColor("default_white"));
        this.contentLayer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        if (this.toWindow instanceof PersonalInfoWindow) {
            ((FrameLayout) ((AbstractWindow) this.toWindow).mBaseLayer.getChildAt(0)).addView(this.contentLayer);
        } else if (this.toWindow instanceof PrivateMessageWindow) {
            ((AbstractWindow) this.toWindow).mBaseLayer.addView(this.contentLayer);
        }
        this.contentLayer.setVisibility(View.INVISIBLE);
        return this.contentLayer;
    }

    // A view that clips its drawing to the bounds last passed to setClipBounds
    final class ClipBoundsView extends View {
        
        /**
         * Private copy of the current clip; null means drawing is not clipped.
         */
        private Rect clipRect;

        public ClipBoundsView(Context context) {
            super(context);
        }

        @Override
        public final void setClipBounds(Rect rect) {
            if (rect != null) {
                if (!rect.equals(this.clipRect)) {
                    if (this.clipRect == null) {
                        this.invalidate();
                        // Copied so that later changes to the caller's Rect cannot alter the clip
                        // without an invalidate.
                        this.clipRect = new Rect(rect);
                    } else {
                        this.invalidate(Math.min(this.clipRect.left, rect.left), Math.min(this.clipRect.top, rect.top),
                        Math.max(this.clipRect.right, rect.right), Math.max(this.clipRect.bottom, rect.bottom));
                        this.clipRect.set(rect);
                    }
                }
            } else {
                // Clearing does not invalidate, so the unclipped view appears only on the next
                // redraw triggered elsewhere.
                this.clipRect = null;
            }
        }

        @Override
        public final void draw(Canvas canvas) {
            // Save and restore confine the clip to this view's own drawing, so it does not leak to
            // whatever the canvas draws next.
            canvas.save();
            if (this.clipRect != null) {
                canvas.clipRect(this.clipRect);
            }
            super.draw(canvas);
            canvas.restore();
        }
    }
}
