/*
 * Pull-to-refresh header, built as a vertical layout that holds the tips view with an optional
 * banner view below it. The wrapper's pull progress drives updateProgress, which starts or stops
 * the refresh animation depending on how far the header is pulled. Banner changes take two steps:
 * readySetBannerView records the pending view, height and change type, and setBannerView later
 * rebuilds the children. isBannerViewChanged tells the caller that a rebuild is pending. The sizes
 * reported to the wrapper include bannerHeight, which changes only inside setBannerView. Theme
 * notifications restyle the background and the gif view.
 */
package com.uc.infoflow.qiqu.channel.widget.transfromprogressview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh.AbstractPull2RefreshViewWrapper;

public final class RefreshHeaderView extends LinearLayout implements INotify, AbstractPull2RefreshViewWrapper.HeaderLayout {
    public RefreshTipsView tipsView;

    private View bannerView;
    private int bannerHeight = 0;
    /**
     * Height recorded by readySetBannerView; it is copied into bannerHeight only when
     * setBannerView applies an add or an update.
     */
    private int pendingBannerHeight;
    private boolean bannerViewChanged = false;

    /**
     * Set by readySetBannerView and not reset by setBannerView, so a later setBannerView call
     * applies the same change type again.
     */
    private int bannerChangeType = BANNER_CHANGE_NONE;
    private static final int BANNER_CHANGE_NONE = 0;
    private static final int BANNER_CHANGE_ADD = 1;
    private static final int BANNER_CHANGE_REMOVE = 2;
    private static final int BANNER_CHANGE_UPDATE = 3;

    public RefreshHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        this.tipsView = new RefreshTipsView(context);

        // The tips view gets a fixed height of getTotalHeight (116dp in pixels) rather than
        // wrapping its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tipsView.getTotalHeight());
        tipsView.setLayoutParams(params);

        addView(tipsView);
        setBackgroundColor(ResTools.getColor("default_white"));
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.MESSAGE_04);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void refreshing() {
        if (tipsView != null) {
            tipsView.startRefresh();
        }
    }

    @Override
    public final void updateProgress(float progress) {
        // The pulled height is the tips view's laid-out height scaled by progress. For example, a
        // height of 348 px at progress 0.5 rounds to 174 px.
        int height = tipsView.getHeight();
        height = Math.round(height * progress);

        // height / 4 is integer division, so the animation stops when the scaled height is below
        // 40 px (39 / 4 = 9 < 10). Each mode stops in its own way: the frames stop, the gif is
        // turned off, and online mode only clears its flag.
        if (Float.valueOf(height / 4) < 10.0F && tipsView.refreshImage.isRefreshing()) {
            RefreshImageView refreshImage = tipsView.refreshImage;
            switch (refreshImage.mode) {
                case RefreshImageView.MODE_RES_FRAMES:
                    refreshImage.frames.stop();
                    break;
                case RefreshImageView.MODE_GIF_IMAGE:
                    refreshImage.gifImage.turnOff();
                    break;
                case RefreshImageView.MODE_ONLINE_IMAGE:
                    refreshImage.manualRunning = false;
                    break;
                default:
                    break;
            }
        }

        // At 40 px or more (40 / 4 = 10), a stopped animation is started through tipsView, which
        // also picks a new tip.
        if (Float.valueOf(height / 4) >= 10.0F && !tipsView.refreshImage.isRefreshing()) {
            tipsView.startRefresh();
        }
    }

    @Override
    public final int getRefreshAreaHeight() {
        // The refresh trigger area is 75dp in pixels plus any applied banner height.
        int height = (int) Utilities.convertDipToPixels(tipsView.getContext(), 75);
        return bannerHeight + height;
    }

    @Override
    public final int getSize() {
        // The full header size is the 116dp tips height plus the applied banner height, so it
        // grows only after setBannerView runs.
        int height = tipsView.getTotalHeight();
        return bannerHeight + height;
    }

    @Override
    public final float getRefreshProgress() {
        return 0.3F;
    }

    @Override
    public final int getRefreshLevel() {
        return 1;
    }

    @Override
    public final void completeRefresh(boolean hasNewContent) {
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        int type = notificationEvent.id;
        if (type == NotificationIds.THEME_CHANGED) {
            if (tipsView.refreshImage.gifImage != null) {
                tipsView.refreshImage.gifImage.onThemeChange();
            }
            setBackgroundColor(ResTools.getColor("default_white"));
        } else if (type == NotificationIds.MESSAGE_04) {
        }
    }

    @Override
    public final int getBannerHeight() {
        return this.bannerHeight;
    }

    @Override
    public final boolean isShowBanner() {
        return bannerHeight != 0;
    }

    /**
     * 预设置广告区view，但还不立即设置，要在设置HeaderView时统一设置
     */
    @Override
    public final void readySetBannerView(View bannerView, int height) {
        // Null in both places means there is no change, and nothing is flagged as pending.
        if (this.bannerView == null && bannerView == null) {
            return;
        }

        // On removal the old banner is hidden at once, but it leaves the layout only in
        // setBannerView. bannerHeight stays unchanged until then.
        if (this.bannerView != null && bannerView == null) {
            bannerChangeType = BANNER_CHANGE_REMOVE;
            this.bannerView.setVisibility(GONE);
            requestLayout();
            invalidate();
        } else if (this.bannerView == null && bannerView != null) {
            bannerChangeType = BANNER_CHANGE_ADD;
        } else if (this.bannerView != null && bannerView != null) {
            bannerChangeType = BANNER_CHANGE_UPDATE;
        }

        // Each real change marks a rebuild as pending and stores the new view (null when removing)
        // and its height.
        bannerViewChanged = true;
        this.bannerView = bannerView;
        this.pendingBannerHeight = height;
    }

    @Override
    public final boolean isBannerViewChanged() {
        return bannerViewChanged;
    }

    @Override
    public final void setBannerView() {

        // The pending flag is cleared before applying the change, even when the change type does
        // nothing.
        bannerViewChanged = false;

        switch (bannerChangeType) {
            case BANNER_CHANGE_ADD: {
                if (bannerView != null) {
                    // All children are rebuilt from scratch so the tips view stays first, the
                    // banner sits below it, and no old banner is left behind.
                    removeAllViews();
                    addView(tipsView);
                    bannerHeight = pendingBannerHeight;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                    bannerView.setVisibility(VISIBLE);
                    addView(bannerView, params);
                    requestLayout();
                    invalidate();
                }
                break;
            }
            case BANNER_CHANGE_REMOVE: {
                // A zero banner height makes isShowBanner false and shrinks getSize and
                // getRefreshAreaHeight back to the tips-only values.
                bannerHeight = 0;
                removeAllViews();
                addView(tipsView);
                requestLayout();
                invalidate();
                break;
            }
            case BANNER_CHANGE_UPDATE: {
                removeAllViews();
                addView(tipsView);
                bannerHeight = pendingBannerHeight;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                bannerView.setVisibility(VISIBLE);
                addView(bannerView, params);
                requestLayout();
                invalidate();
                break;
            }
            default:
                break;
        }
    }

}
