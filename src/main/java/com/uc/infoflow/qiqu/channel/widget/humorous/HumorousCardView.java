/*
 * Shows a humorous article's first image in a card and switches it between a normal and a large
 * mode. bind stores the article and position, then refreshImage sizes the image to the screen
 * width minus padding. It either crops long images to a square under a tips overlay or shows them
 * at full scaled height. enterLargeMode swaps in a new image wrapper; in that mode onLoadSuccess
 * puts overlayImage in its place, sizes the container to the full image and fetches a comment
 * count that reportExposure (action 467) and unbind (action 468) later send. initViews must have
 * run before bind, refreshImage or onThemeChanged, which use the views it builds.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.system.DrawableUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.picview.PicViewTiledDrawable;
import com.uc.infoflow.qiqu.channel.util.DeviceLevel;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.util.base.thread.ThreadManager;

public final class HumorousCardView extends HumorousCard implements NetImageWrapper.ILoadImageStatus {
    /**
     * Shown in place of the image wrapper after a large-mode load succeeds; unbind takes it out of
     * the container again.
     */
    NetImageWrapper overlayImage;
    TextView tipsView;
    FrameLayout imageContainer;
    private FrameLayout overlayLayout;
    private CircleImageView coverImage;
    /**
     * Padding on each side of the image; the image width is the screen width minus twice this
     * value.
     */
    int horizontalPadding;
    /**
     * Set by enterLargeMode and cleared by unbind; while true refreshImage never crops, and
     * onLoadSuccess and setImageLongClickListener take effect.
     */
    protected boolean inLargeMode;
    /**
     * Filled from the result of action 466 in onLoadSuccess and reported with actions 467 and 468;
     * it is zero until the first large-mode load.
     */
    private int commentCount;
    /**
     * Set by bind; refreshImage does nothing while it is null.
     */
    Article article;
    /**
     * Replaced by enterLargeMode and not swapped back in unbind, so after large mode the card
     * keeps the wrapper built there.
     */
    protected NetImageWrapper imageWrapper;
    /**
     * List position from bind, sent with the click, exposure and unbind reports.
     */
    int mPos;
    /** Set once a tap has asked for the full image. */
    boolean imageLoadRequested;

    // Reports a click on the card together with its article and position.
    static void dispatchItemClick(HumorousCardView card) {
        // Nothing is sent without an observer; bind must already have set article, since its id is
        // read. Action 22 carries the article, this card, its position and id.
        if (card.observer != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.CLICK_ARTICLE, card.article);
            params.put(ParamKeys.VIEW, card);
            params.put(ParamKeys.POSITION, card.mPos);
            params.put(ParamKeys.ARTICLE_ID, card.article.id);
            card.observer.handleAction(22, params, null);
            params.recycle();
        }
    }

    public HumorousCardView(Context context) {
        super(context);
        // A full-width divider anchored to the bottom (gravity 80), with its height taken from a
        // dimension resource.
        setDividerLayoutParams(new FrameLayout.LayoutParams(-1, (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_btm_divider_height), 80));

        // A tap anywhere on the card goes to PlayClickListener; a long press sends the first
        // image's URL through ImageLongClickListener.
        setOnClickListener(new PlayClickListener(this));
        setOnLongClickListener(new ImageLongClickListener(this));
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (this.coverImage != null) {
            // Black at alpha 100 of 255, dimming the image under the tips text.
            int color = Color.argb(100, 0, 0, 0);
            this.coverImage.setImageDrawable(DrawableUtil.createColorDrawable(color, 80));
        }
        this.tipsView.setTextColor(ResTools.getColor("constant_white"));
        this.imageWrapper.onThemeChange();
        this.footer.onThemeChange();
        // Rebuilt on every theme change so the 4dp rounded grey backing follows the current theme
        // colour.
        this.imageWrapper.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(4.0f), ResTools.getColor("default_gray10")));
    }

    @Override
    public final void initViews(Context context) {
        // Built first because the image container is handed to it as content at the end of this
        // method.
        this.footer = new HumorousCardView2(context, this);
        this.horizontalPadding = (int) ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding);
        this.imageContainer = new FrameLayout(context);
        CircleImageView imageView = new CircleImageView(getContext());
        imageView.type = CircleImageView.Type.ROUND_RECT;
        imageView.cornerRadius = ResTools.dpToPxI(4.0f);
        // RGB_565 stores two bytes per pixel instead of four, halving the memory of the
        // normal-mode image at the cost of alpha.
        imageView.bitmapConfig = Bitmap.Config.RGB_565;
        this.imageWrapper = new NetImageWrapper(context, imageView, false);
        this.imageContainer.addView(this.imageWrapper);
        this.overlayLayout = new FrameLayout(context);
        // Hidden (GONE) until refreshImage finds the image long or the device low on memory.
        this.overlayLayout.setVisibility(8);
        // The overlay is full width, 180dp tall and anchored to the container's bottom, so on a
        // cropped square image it covers the bottom strip.
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(-1, ResTools.dpToPxI(180.0f));
        imageLayoutParams.gravity = 80;
        this.imageContainer.addView(this.overlayLayout, imageLayoutParams);
        this.coverImage = new CircleImageView(getContext());
        this.coverImage.type = CircleImageView.Type.ROUND_RECT;
        this.coverImage.cornerRadius = ResTools.dpToPxI(4.0f);
        this.overlayLayout.addView(this.coverImage, -1, -1);
        FrameLayout.LayoutParams tipsLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 81 is bottom and horizontal center, so the tips sit centred 12dp above the
        // bottom edge.
        tipsLayoutParams.gravity = 81;
        tipsLayoutParams.bottomMargin = ResTools.dpToPxI(12.0f);
        this.tipsView = new TextView(context);
        this.tipsView.setText(ResTools.getUCString(R.string.infoflow_humorous_img_btm_tips));
        this.tipsView.setTextSize(0, (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_image_btm_text_size));
        this.overlayLayout.addView(this.tipsView, tipsLayoutParams);
        // Taps on the overlay go to ImageClickListener rather than the card's PlayClickListener,
        // because the clickable overlay consumes them.
        this.overlayLayout.setOnClickListener(new ImageClickListener(this));
        this.footer.addContentView(this.imageContainer);
        addView(this.footer);
    }

    public final void reportExposure(int delay) {
        // Without an observer neither the report nor the tips dismissal runs.
        if (this.observer != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ITEM_POSITION, this.mPos);
            params.put(ParamKeys.ARTICLE_ID, this.article.id);
            params.put(ParamKeys.COMMENT_COUNT, this.commentCount);
            params.put(ParamKeys.DELAY, delay);
            this.observer.handleAction(467, params, null);
            params.recycle();
            // Schedules ImgTipsDismissTask at delay plus 10, for example 3010 for a delay of 3000,
            // so it runs just after the reported delay.
            ThreadManager.postDelayed(2, new ImgTipsDismissTask(this), delay + 10);
        }
    }

    @Override
    public final void bind(int pos, BaseChannelArticle dataBinder) {
        this.mPos = pos;
        // Only card type idConst24 is accepted; null or any other type falls through to the
        // exception, whose message names both types.
        boolean valid = dataBinder != null && CardTypes.idConst24 == dataBinder.getCardType();
        if (valid) {
            this.article = (Article) dataBinder;
            refreshImage();
            this.footer.bind(this.article);
            return;
        }
        throw new RuntimeException("Invalid card data. DataType:" + (dataBinder == null ? "null" : String.valueOf(dataBinder.getCardType())) + " CardType:" + CardTypes.idConst24);
    }

    /**
     * A tap on the image with no network only tells the user so.
     */
    final void onNetworkUnavailable() {
        ToastManager.getInstance().showToast(ResTools.getUCString(R.string.infoflow_network_error_tip), 0);
    }

    final void refreshImage() {
        // With no article yet nothing changes, not even visibility.
        if (this.article != null) {
            // Made visible again here because onLoadSuccess hides the wrapper in large mode.
            this.imageWrapper.setVisibility(0);
            ArticleLink image = Article.getFirstImage(this.article.getInfo());
            // Missing or non-positive dimensions clear the image but keep the previous container
            // size and overlay state.
            if (image == null || image.width <= 0 || image.height <= 0) {
                this.imageWrapper.setImageUrl(null);
                return;
            }
            // Example: a 1080px screen with 30px padding gives a width of 1020.
            int imageWidth = HardwareUtil.screenWidth - (this.horizontalPadding * 2);
            int imageHeight;
            // Long images are shown as a square with the tips overlay, unless already expanded.
            if (((float) image.height / image.width > 3.0f || DeviceLevel.isLowMemoryDevice()) && !this.inLargeMode) {
                // A 1000x4000 image (ratio 4) becomes 1020x1020 with the overlay shown; the ratio
                // uses float division, so exactly 1000x3000 is not cropped. On low-memory devices
                // every image is cropped this way outside large mode.
                imageHeight = imageWidth;
                this.overlayLayout.setVisibility(0);
            } else {
                // Keeps the aspect ratio: 1000x1500 at width 1020 gives 1530; the product is taken
                // before dividing and the float result is truncated.
                imageHeight = (int) ((float) (image.height * imageWidth) / image.width);
                this.overlayLayout.setVisibility(8);
            }
            // Articles with more than one image never show the overlay, even when the image is
            // cropped.
            if (Article.getImageCount(this.article.getInfo()) > 1) {
                this.overlayLayout.setVisibility(8);
            }
            this.imageContainer.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
            this.imageWrapper.getImageView().setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
            this.imageWrapper.setBitmapSize(imageWidth, imageHeight);
            // The second argument is 4 whenever the height equals the width, which also covers an
            // uncropped image whose scaled height happens to equal its width, and 2 otherwise.
            this.imageWrapper.setImageUrl(image.url, imageHeight == imageWidth ? 4 : 2);
        }
    }

    @Override
    public final void unbind() {
        // Only undoes large mode; in normal mode unbind does nothing.
        if (this.inLargeMode && this.tipsView != null && this.imageContainer != null) {
            // Cleared before refreshImage so that it sizes with the normal rules again and
            // re-crops long images.
            this.inLargeMode = false;
            this.tipsView.setText(ResTools.getUCString(R.string.infoflow_humorous_img_btm_tips));
            // The wrapper built by enterLargeMode stays in place, and refreshImage makes it
            // visible again.
            this.imageContainer.removeView(this.overlayImage);
            refreshImage();
            if (this.observer != null) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.COMMENT_COUNT, this.commentCount);
                params.put(ParamKeys.ARTICLE, this.article);
                params.put(ParamKeys.ITEM_POSITION, this.mPos);
                // Action 468 reports leaving large mode with the comment count, article and
                // position.
                this.observer.handleAction(468, params, null);
                params.recycle();
            }
        }
    }

    @Override
    public final int getCardType() {
        return CardTypes.idConst24;
    }

    public final void setImageLongClickListener(View.OnLongClickListener listener) {
        // Ignored outside large mode, so the listener must be set after enterLargeMode; it goes on
        // the image wrapper, not on the card.
        if (this.inLargeMode && this.imageWrapper != null) {
            this.imageWrapper.setOnLongClickListener(listener);
        }
    }

    public final void enterLargeMode() {
        // Set first so that a later refreshImage sizes the new wrapper at full height.
        this.inLargeMode = true;
        this.imageContainer.removeView(this.imageWrapper);
        // The new wrapper is built on a ProcessedImageView that is given this card.
        ProcessedImageView processedImageView = new ProcessedImageView(this, getContext());
        this.imageWrapper = new NetImageWrapper(getContext(), processedImageView, false);
        this.imageWrapper.onThemeChange();
        this.imageContainer.addView(this.imageWrapper);
        // Removing and re-adding the overlay puts it after the new wrapper, so the FrameLayout
        // draws it on top; otherwise the new wrapper would cover it.
        this.imageContainer.removeView(this.overlayLayout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, ResTools.dpToPxI(180.0f));
        layoutParams.gravity = 80;
        this.imageContainer.addView(this.overlayLayout, layoutParams);
    }

    /**
     * Picks a drawable the view can render under the GPU texture limit, which is taken as at least
     * 2048. Returns null if the bitmap or the view is null.
     */
    static Drawable createDrawable(Bitmap bitmap, View view) {
        Drawable bitmapDrawable = null;
        if (!(bitmap == null || view == null)) {
            int texSize = Math.max(HardwareUtil.getGlMaxTextureSize(), 2048);
            // For a bitmap that is too wide, the view's layer type is changed and a plain
            // BitmapDrawable is used. Width is tested first, so a bitmap that is both too wide and
            // too tall takes this branch.
            if (bitmap.getWidth() > texSize) {
                HardwareUtil.setLayerType(view, 1);
                bitmapDrawable = new BitmapDrawable(bitmap);
            } else if (bitmap.getHeight() > texSize) {
                try {
                    PicViewTiledDrawable tiledDrawable = new PicViewTiledDrawable(bitmap);
                    bitmapDrawable = tiledDrawable;
                    tiledDrawable.mBitmap = null;
                } catch (Exception e) {
                    // If building the tiled drawable throws, it falls back to the same path as a
                    // too-wide bitmap.
                    ExceptionHandler.processSilentException(e);
                    HardwareUtil.setLayerType(view, 1);
                    bitmapDrawable = new BitmapDrawable(bitmap);
                }
            } else {
                bitmapDrawable = new BitmapDrawable(bitmap);
            }
        }
        return bitmapDrawable;
    }

    @Override
    public final void onLoadSuccess(Drawable drawable) {
        // Acts only in large mode with a bound article that still has a first image; otherwise a
        // successful load changes nothing here.
        if (this.inLargeMode && this.article != null && Article.getFirstImage(this.article.getInfo()) != null && this.overlayLayout != null) {
            ViewGroup view = this.overlayImage;
            // overlayImage is detached from any current parent first, because addView refuses a
            // child that already has one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The loaded wrapper is hidden and overlayImage shows the image instead.
            this.imageWrapper.setVisibility(8);
            this.imageContainer.addView(this.overlayImage);
            ArticleLink i = Article.getFirstImage(this.article.getInfo());
            int widthImageSize = HardwareUtil.screenWidth - (this.horizontalPadding * 2);
            // Same full-height scaling as the uncropped case in refreshImage, so 1000x4000 at
            // width 1020 gives 4080.
            int heightImageSize = (int) ((float) (i.height * widthImageSize) / i.width);
            this.imageContainer.setLayoutParams(new FrameLayout.LayoutParams(widthImageSize, heightImageSize));
            // The tips overlay is hidden because the whole image is now shown.
            this.overlayLayout.setVisibility(8);
            if (this.observer != null) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.ARTICLE, this.article);
                ActionParams result = ActionParams.obtain();
                // Action 466 returns the comment count in a second params object; a missing value
                // reads as 0.
                this.observer.handleAction(466, params, result);
                this.commentCount = (Integer) result.get(ParamKeys.COMMENT_COUNT, Integer.valueOf(0));
                params.recycle();
                result.recycle();
            }
        }
    }
}
