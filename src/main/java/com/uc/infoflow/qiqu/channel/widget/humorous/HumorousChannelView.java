/*
 * Stacks a static network image, a GIF container and a placeholder overlay in one frame, and
 * routes image URLs between a static image manager and a GIF manager according to loadMode.
 * setImageUrl, setImageSize, turnOff and onThemeChange forward to both managers, keeping them on
 * the same URL and size. Detaching from the window calls turnOff, which stops the GIF and
 * re-applies the last URL to the static image. Action 427 clears the static image here, and every
 * other action is passed to the observer given at construction.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageViewManagerImpl;

public class HumorousChannelView extends FrameLayout implements IUiObserver {
    private ImageView placeholderView;
    public INetImageViewManager imageManager;
    public String imageUrl;
    /**
     * Selects how setImageUrl behaves: 0 and 1 load both managers, and 2 blanks the static image
     * unless it already holds this URL. Any other value only stores the URL.
     */
    public int loadMode = 0;
    public IUiObserver observer;
    /**
     * Created in initViews through createGifManager, which subclasses can override to supply their
     * own manager.
     */
    public IGifViewManager gifManager;

    public HumorousChannelView(Context context, IUiObserver obj) {
        super(context);
        this.observer = obj;
        initViews(context);
    }

    public GifViewManager createGifManager() {
        return new GifViewManager(getContext(), this.observer);
    }

    /**
     * Child order sets the drawing order: static image at the bottom, GIF container above it,
     * placeholder on top. Because the constructor calls this method, subclass overrides run before
     * the subclass's own field initializers.
     */
    protected void initViews(Context context) {
        this.imageManager = new NetImageViewManagerImpl(new ImageView(context));
        int imgWidth = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_width);
        int imgHeight = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        this.imageManager.setBitmapSize(imgWidth, imgHeight);
        if (this.imageManager.getImageView() != null) {
            this.imageManager.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            // -1 is MATCH_PARENT and 16 is Gravity.CENTER_VERTICAL.
            LayoutParams imgLp = new LayoutParams(-1, -1, 16);
            addView(this.imageManager.getImageView(), imgLp);
        }
        this.gifManager = createGifManager();
        if (this.gifManager.getGifContainerView() != null) {
            addView(this.gifManager.getGifContainerView(), new LayoutParams(-1, -1));
        }
        this.placeholderView = new ImageView(context);
        addView(this.placeholderView, new LayoutParams(-1, -1, 16));
    }

    public void onThemeChange() {
        INetImageViewManager.ThemeDrawables drawables = new INetImageViewManager.ThemeDrawables();
        drawables.initDrawable = new ColorDrawable(ResTools.getColor("default_gray10"));
        drawables.loadingDrawable = new ColorDrawable(ResTools.getColor("default_gray10"));
        drawables.errorDrawable = new ColorDrawable(ResTools.getColor("default_gray10"));
        this.placeholderView.setImageDrawable(new ColorDrawable(ResTools.getColor("constant_white_transparent")));
        this.imageManager.onThemeChange(drawables);
        if (this.imageManager.getImageView() != null) {
            this.imageManager.getImageView().setBackgroundColor(ResTools.getColor("default_gray10"));
        }
        this.gifManager.onThemeChanged();
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        switch (this.loadMode) {
            case 0:
            case 1:
                this.imageManager.setImageUrl(imageUrl);
                this.gifManager.setGifViewUrl(imageUrl);
                return;
            case 2:
                // In mode 2, a non-empty URL equal to the static manager's current one returns
                // early and touches neither manager. Otherwise the static image is cleared and
                // only the GIF manager gets the URL.
                if (!TextUtils.isEmpty(this.imageUrl) && this.imageUrl.equals(this.imageManager.getImageUrl())) {
                    return;
                }
                this.imageManager.setImageUrl(null);
                this.gifManager.setGifViewUrl(imageUrl);
                return;
            default:
                return;
        }
    }

    public void setImageSize(int width, int height) {
        this.imageManager.setBitmapSize(width, height);
        this.gifManager.setGifViewSize(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        turnOff();
    }

    public final void startLoad() {
        this.gifManager.startLoad();
    }

    public void turnOff() {
        this.gifManager.turnOff();
        // Re-applies the saved URL to the static image manager after the GIF manager is turned
        // off.
        this.imageManager.setImageUrl(this.imageUrl);
    }

    public final void setGifLongClickListener(View.OnLongClickListener listener) {
        if (this.gifManager != null) {
            this.gifManager.getGifContainerView().setOnLongClickListener(listener);
        }
    }

    public final boolean isGifLoaded() {
        // True only when the GIF manager's state is exactly LOADED.
        return this.gifManager.getState() == GifViewManager.GifState.LOADED;
    }

    public final void hideGifPlayButton() {
        this.gifManager.hideGifPlayButton();
    }

    @Override
    public boolean handleAction(int actionId, ActionParams args, ActionParams rets) {
        boolean handle;
        switch (actionId) {
            case 427:
                // Clears the static image's URL and drawable and this frame's background; the
                // action is consumed here and never reaches the observer.
                this.imageManager.setImageUrl(null);
                this.imageManager.getImageView().setImageDrawable(null);
                setBackgroundDrawable(null);
                handle = true;
                break;
            default:
                handle = this.observer.handleAction(actionId, args, rets);
                break;
        }
        return handle;
    }
}
