/*
 * Page of the picture viewer that wraps a PicViewHeaderView filling the frame and sends every
 * touch to a gesture detector for long and single taps. The header view decides touch priority and
 * supplies the bitmap that long-press handling needs. loadImage records the URL and starts loading
 * only when the network is connected.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.uc.base.system.NetworkUtil;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.picview.infoflow.PictureInfo;

/**
 * 图片标签
 * <p/>
 * 在图片模式中显示每个图片的，支持手势
 */
public final class PicViewPhotoTab extends FrameLayout implements TabPager.ScrollableChildView, IPicViewTab {

    private PicViewHeaderView imageView = null;
    private GestureDetector mGestureDetector;
    /**
     * Package-private so that LongPressListener can reach the observer.
     */
    IUiObserver uiObserver;
    private int tabIndex;

    public PicViewPhotoTab(Context context, IUiObserver uiObserver) {
        super(context);

        this.uiObserver = uiObserver;

        imageView = new PicViewHeaderView(context, uiObserver);
        FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, imageLayout);

        mGestureDetector = new GestureDetector(context, new LongPressListener(this));
        mGestureDetector.setOnDoubleTapListener(new SingleTapListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event feeds the detector first, and events are not dispatched to the child view
        // here.
        mGestureDetector.onTouchEvent(ev);

        // Returns true only for ACTION_DOWN while the image is loaded, which keeps the rest of
        // that gesture coming to this view; on false the framework stops delivering the gesture
        // here.
        return ev.getAction() == MotionEvent.ACTION_DOWN && imageView.isGifLoaded();
    }

    /**
     * Mirrors the index into the header view so both report the same page.
     */
    public final void setTabIndex(int index) {
        tabIndex = index;
        imageView.mIndex = index;
    }

    @Override
    public final int getTabIndex() {
        return tabIndex;
    }

    /**
     * With no connection only the URL is recorded and nothing loads.
     */
    public final void loadImage(PictureInfo pictureInfo) {
        imageView.setImageUrl(pictureInfo.url);

        /** 预览无图 */
        if (NetworkUtil.isConnected()) {
            imageView.startLoad();
        }
    }

    public static void stopAnimation() {
    }

    /**
     * true，本View占有更大的触摸权限，false，content占有更大权限
     */
    @Override
    public final boolean determineTouchEventPriority(MotionEvent event) {
        // Without a header view this tab claims priority.
        return imageView != null ? imageView.determineTouchEventPriority(event) : true;
    }

    /**
     * 获取当前图片的bitmap对象
     *
     * @return bitmap对象，不对外部置空
     */
    @Override
    public final Bitmap getImageDrawableBitmap() {
        // Returns null unless the image is loaded and its drawable is a BitmapDrawable or
        // PicViewTiledDrawable holding an unrecycled bitmap. The bitmap is handed out as is.
        Bitmap bitmap = null;
        if (imageView != null && imageView.isGifLoaded() && imageView.imageManager != null
            && imageView.imageManager.getImageView() != null) {
            Object drawable = imageView.imageManager.getImageView().getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null
                    && !bitmapDrawable.getBitmap().isRecycled()) {
                    bitmap = bitmapDrawable.getBitmap();
                }
            } else if (drawable instanceof PicViewTiledDrawable) {
                PicViewTiledDrawable tiledDrawable = (PicViewTiledDrawable) drawable;
                if (tiledDrawable.mBitmap != null
                    && !tiledDrawable.mBitmap.isRecycled()) {
                    bitmap = tiledDrawable.mBitmap;
                }
            }
        }
        return bitmap;
    }
}
