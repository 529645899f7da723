/*
 * Shows a chat picture inside a gray frame. setImageUrl puts back the placeholder icon, records
 * the start time and asks WemediaImageLoader for the image at the current maximum size, with this
 * view as the listener. On success the bitmap becomes the inner view's background, the frame is
 * resized so its longer side equals maxSize, and the load time is reported. On failure the inner
 * view is hidden and a failure is reported. maxSize is read both when a load starts and when its
 * result arrives.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousChannelView;

public final class ChatImageView extends FrameLayout implements ImageLoaderWrapper.IListener {

    private HumorousChannelView imageView;
    private long mStartTime;
    private WemediaImageLoader imageLoader;
    private LayoutParams imageLayoutParams;
    public String mUrl;
    /**
     * Maximum edge length in pixels, converted from 72dp; enlargeSize raises it to 120dp.
     */
    private float maxSize = ResTools.dpToPxI(72.0F);

    public ChatImageView(Context context) {
        super(context);
        imageView = new HumorousChannelView(getContext(), null);
        imageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 17 is Gravity.CENTER, so the picture sits in the middle of the gray frame.
        imageLayoutParams.gravity = 17;
        imageView.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_menu_pic_save.png", "default_grayblue"));
        addView(imageView, imageLayoutParams);
        imageLoader = new WemediaImageLoader();
        setBackgroundColor(ResTools.getColor("default_background_gray"));
        imageView.onThemeChange();
    }

    public final void setImageUrl(String url) {
        imageView.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_menu_pic_save.png", "default_grayblue"));
        imageView.hideGifPlayButton();
        mUrl = url;
        // Start time for the load-duration stat sent from onLoadingComplete.
        mStartTime = System.currentTimeMillis();
        imageLoader.load(url, this, (int) maxSize);
    }

    public final void enlargeSize() {
        // Affects only loads started and results handled after this call, so it must be called
        // before setImageUrl to change the requested size.
        maxSize = ResTools.dpToPxI(120.0F);
    }

    public final void setImageLongClickListener(OnLongClickListener longClickListener) {
        if (imageView != null) {
            imageView.setGifLongClickListener(longClickListener);
        }
    }

    @Override
    public final void onLoadingStart(String imageUri, ImageLoaderWrapper wrapper) {

    }

    @Override
    public final void onLoadingFail(String imageUri, FailReason failReason, ImageLoaderWrapper wrapper) {
        imageView.setVisibility(GONE);
        setBackgroundColor(ResTools.getColor("default_gray50"));
        WaStatTracker.getInstance();
        WaStatTracker.reportInfoflowLoadFailed();
    }

    @Override
    public final void onLoadingComplete(String imageUri, Bitmap loadedImage, ImageLoaderWrapper wrapper) {
        // A null bitmap leaves the placeholder in place and reports nothing.
        if (loadedImage != null) {
            WaStatTracker.getInstance();
            WaStatTracker.reportInfoflowLoadSucc(System.currentTimeMillis() - mStartTime);
            setBackgroundColor(ResTools.getColor("default_background_gray"));
            imageView.setVisibility(VISIBLE);
            imageView.setBackgroundDrawable(new BitmapDrawable(loadedImage));

            int imgWidth = loadedImage.getWidth();
            int imgHeight = loadedImage.getHeight();
            // Scales the longer side to maxSize, up as well as down. With maxSize 216 px, a
            // 300x150 bitmap gives a ratio of about 1.39 and a size of 216x108; a 100x50 bitmap
            // gives a ratio of about 0.46 and also 216x108.
            float ratio = Math.max(imgWidth, imgHeight) / maxSize;
            float scalWidth = imgWidth / ratio;
            float scalHeight = imgHeight / ratio;

            imageView.setImageSize((int) scalWidth, (int) scalHeight);
            imageView.setImageUrl(imageUri);
            imageView.startLoad();
            // Changes the same params object that was passed to addView, so the frame takes the
            // scaled size on the next layout pass.
            imageLayoutParams.width = (int) scalWidth;
            imageLayoutParams.height = (int) scalHeight;
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, ImageLoaderWrapper wrapper) {

    }

}
