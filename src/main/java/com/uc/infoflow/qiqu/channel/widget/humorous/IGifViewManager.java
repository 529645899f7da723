/*
 * Controls one GIF slot: supplying its container view and URL, starting and stopping loading,
 * hiding the play button, size, scale type and theme. It also reports the current state and takes
 * loading-view options and an animation listener.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;
import android.widget.ImageView;

import com.uc.imagecodec.export.AnimationListener;

public interface IGifViewManager {
    public View getGifContainerView();

    public void setGifViewUrl(String url);

    public void startLoad();

    public void turnOff();

    public void hideGifPlayButton();

    public void setGifViewSize(int width, int height);

    public void onThemeChanged();

    public void setGifImageScaleType(ImageView.ScaleType scaleType);

    public GifViewManager.GifState getState();

    public void setShowLoadingBorder(boolean enabled);

    public void setGifAnimationListener(AnimationListener animationListener);

    public void enableLoadingView(boolean enabled);
}
