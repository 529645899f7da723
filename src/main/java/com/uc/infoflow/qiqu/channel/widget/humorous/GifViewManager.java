/*
 * Drives one tappable GIF slot through three states: INIT shows the play ring, LOADING shows the
 * circular progress view, and LOADED shows the decoded animation in the image view. setGifViewUrl
 * normalizes the URL, resets to INIT and may prefetch the file. startLoad then downloads the file,
 * or decodes it directly if it is already on disk. A finished download reaches onNotify through
 * GifViewProxy, which decodes it with loadGif, and the drawable comes back through onLoadComplete.
 * The URL is shared with the proxy, and all view changes go through setState.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.RingView;
import com.uc.framework.ui.widget.TextView;
import com.uc.imagecodec.export.AnimationListener;
import com.uc.imagecodec.export.ImageDrawable;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.infoflow.qiqu.channel.widget.base.CircularProgressView;

import java.io.File;

/**
 * Gif 管理类
 */
public class GifViewManager implements GifViewProxy.GifDownloadCallback, GifViewProxy.GifLoadCallback, IGifViewManager {
    /**
     * Stays null until the first setState. startLoad acts only in INIT, so it does nothing before
     * setGifViewUrl has been called.
     */
    public GifState state;
    private FrameLayout container;
    private ImageView imageView;
    private IUiObserver ob;
    private GifViewProxy proxy;
    private String mUrl;
    private RingView playButton;//播放按钮
    private TextView gifLabel;

    private CircularProgressView loadingView;
    private boolean loadingEnabled;
    private boolean playButtonHidden;
    /**
     * Highest progress shown so far; it keeps the ring from moving backwards and is zeroed by
     * resetLoadingView.
     */
    private int lastProgress;
    private AnimationListener animationListener;

    /**
     * The proxy gets this object as its weakly held download callback and as its load callback.
     * The GIF label is centred inside the play ring, and the ring and loading view are both
     * centred in the container. The image view is created here but is attached only on entering
     * LOADED.
     */
    public GifViewManager(Context context, IUiObserver uiObserver) {
        this.loadingEnabled = true;
        this.lastProgress = 0;
        this.ob = uiObserver;
        this.proxy = new GifViewProxy(this);
        this.proxy.loadCallback = this;
        container = new FrameLayout(context);
        playButton = new RingView(context);
        int playBtnSize = ResTools.getDimenInt(R.dimen.infoflow_item_video_card_play_btn_size);
        this.gifLabel = new TextView(context);
        this.gifLabel.setText("GIF");
        // Unit 0 is pixels, so the dimension resource is used as a raw pixel size.
        this.gifLabel.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_24dp));
        this.gifLabel.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/tccm.ttf"));
        RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams(-2, -2);
        ly.addRule(13);
        this.playButton.addView(this.gifLabel, ly);
        container.addView(playButton, new FrameLayout.LayoutParams(playBtnSize, playBtnSize, 17));
        loadingView = new CircularProgressView(context);
        container.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, 17));
        imageView = new ImageView(context);
        onThemeChanged();
    }

    @Override
    public void setShowLoadingBorder(boolean enabled) {
        loadingView.showBorder = enabled;
    }

    @Override
    public void setGifViewSize(int width, int height) {
        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public View getGifContainerView() {
        return container;
    }

    @Override
    public void setGifViewUrl(String mUrl) {
        // An empty URL is stored and resets the slot to INIT. The proxy keeps its previous URL and
        // nothing is fetched.
        if (StringUtils.isEmpty(mUrl)) {
            this.mUrl = mUrl;
            setState(GifState.INIT);
            return;
        }
        mUrl = NetworkUtil.normalizeUrl(mUrl);
        // Setting the same normalized URL again is a no-op, so a rebound card keeps its current
        // state and image.
        if (!mUrl.equals(this.mUrl)) {
            this.mUrl = mUrl;
            setState(GifState.INIT);
            GifViewProxy gifViewProxy = this.proxy;
            String proxyUrl = mUrl;
            if (StringUtils.isEmpty(proxyUrl)) return;

            // The proxy's URL is set only here. startLoad downloads from it, so this call must
            // come before startLoad for each new URL.
            gifViewProxy.mUrl = NetworkUtil.normalizeUrl(proxyUrl);
            InfoFlowImageLoader.getInstance();
            File file = InfoFlowImageLoader.getDiskCacheFile(gifViewProxy.mUrl);
            // Prefetches with progress reporting only when the network is up and the file is not
            // already in the disk cache.
            if (NetworkUtil.isNetworkAvailable() && (file == null || !file.exists())) {
                InfoFlowImageLoader.getInstance().displayWithProgress(gifViewProxy, gifViewProxy.mUrl, gifViewProxy.displayOptions, 3, new LoadProgressListener(gifViewProxy));
            }
        }
    }

    @Override
    public void onThemeChanged() {
        if (this.playButton != null && !this.playButtonHidden) {
            this.playButton.onThemeChanged();
            this.gifLabel.setTextColor(ResTools.getColor("constant_white"));
        }
        if (this.loadingView != null) {
            this.loadingView.onThemeChanged();
        }
    }

    /**
     * Repeating the current state does nothing. On each real change the click listener is
     * installed again, which also makes the container clickable again after LOADED turned clicks
     * off.
     */
    private void setState(GifState newState) {
        if (this.state != newState) {
            this.state = newState;
            this.container.setOnClickListener(new GifClickListener(this));
            switch (newState) {
                case INIT:
                    this.container.removeView(this.imageView);
                    resetLoadingView();
                    // If the play button was hidden, INIT leaves it gone.
                    if (!this.playButtonHidden) {
                        this.playButton.setVisibility(0);
                        break;
                    }
                    return;
                case LOADING:
                    this.container.removeView(this.imageView);
                    if (this.loadingEnabled) {
                        this.loadingView.setVisibility(0);
                    }
                    this.playButton.setVisibility(8);
                    return;
                case LOADED:
                    // Attaching the image view here pairs with its removal in INIT and LOADING.
                    this.container.addView(this.imageView);
                    resetLoadingView();
                    this.playButton.setVisibility(8);
                    this.container.setClickable(false);
                    return;
                default:

            }
        }
    }

    @Override
    public void onNotify(String url, File file) {
        // Acts only for the current URL while LOADING, so late or stale completions are ignored. A
        // missing file returns the slot to INIT so the user can tap again.
        if (!StringUtils.isEmpty(this.mUrl) && mUrl.equals(url)) {
            if (this.imageView != null) {
                GifState gifState = this.state;
                if (GifState.LOADING == gifState) {
                    if (file != null) {
                        this.proxy.loadGif(this.mUrl);
                    } else {
                        setState(GifState.INIT);
                    }
                }
            }
        }
    }

    @Override
    public void startLoad() {
        // Reports action 550 to the observer on every start from INIT, whether the file came from
        // disk or the network.
        if (this.state == GifState.INIT) {
            this.playButton.setVisibility(8);
            InfoFlowImageLoader.getInstance();
            File file = InfoFlowImageLoader.getDiskCacheFile(this.mUrl);
            // Not on disk: downloads through the proxy and enters LOADING, and onNotify continues
            // the load. On disk: decoding starts at once, and the state stays INIT until
            // onLoadComplete.
            if (file == null || !file.exists()) {
                GifViewProxy gifViewProxy = this.proxy;
                InfoFlowImageLoader.getInstance().displayWithDefaults(gifViewProxy, gifViewProxy.mUrl, gifViewProxy.displayOptions, 3);
                if (this.loadingEnabled) {
                    this.loadingView.setVisibility(0);
                }
                setState(GifState.LOADING);
            } else {
                this.proxy.loadGif(this.mUrl);
            }
            if (this.ob != null) {
                ActionParams obtain = ActionParams.obtain();
                this.ob.handleAction(550, obtain, null);
                obtain.recycle();
            }
        }
    }

    @Override
    public void turnOff() {
        setState(GifState.INIT);
    }

    @Override
    public void hideGifPlayButton() {
        // The flag makes later INIT transitions and theme changes leave the button alone.
        if (this.playButton != null) {
            this.playButton.setVisibility(8);
            this.playButtonHidden = true;
        }
    }

    @Override
    public GifState getState() {
        return this.state;
    }

    @Override
    public void onLoadComplete(Drawable gif) {
        if (gif != null) {
            if (gif instanceof ImageDrawable) {
                ImageDrawable imageDrawable = (ImageDrawable) gif;
                // This instanceof test is false for a null listener, so no listener is attached
                // until one has been set.
                if ((this.animationListener instanceof AnimationListener)) {
                    imageDrawable.setAnimationListener(this.animationListener);
                }
            }
            this.imageView.setImageDrawable(gif);
            setState(GifState.LOADED);
            if (this.ob != null) {
                this.ob.handleAction(427, null, null);
            }
        } else {
            setState(GifState.INIT);
        }
    }

    @Override
    public void onLoadProgressUpdated(int progress) {
        // Updates are used only while the loading view is visible. Lower values are ignored: after
        // 40, a 35 leaves the ring at 40. Any value of 100 or more hides and resets it.
        if (this.loadingView != null && this.loadingView.getVisibility() == 0) {
            if (progress > this.lastProgress) {
                this.loadingView.setProgress(progress);
                this.lastProgress = progress;
            }
            if (progress >= 100) {
                resetLoadingView();
            }
        }
    }

    /**
     * Zeroing both the view and lastProgress lets the next load start its ring from 0.
     */
    private void resetLoadingView() {
        this.loadingView.setVisibility(8);
        this.loadingView.setProgress(0);
        this.lastProgress = 0;
    }

    @Override
    public void setGifImageScaleType(ImageView.ScaleType scaleType) {
        this.imageView.setScaleType(scaleType);
    }

    @Override
    public void setGifAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void enableLoadingView(boolean enabled) {
        this.loadingEnabled = enabled;
    }

    public enum GifState {
        INIT, LOADING, LOADED
    }
}
