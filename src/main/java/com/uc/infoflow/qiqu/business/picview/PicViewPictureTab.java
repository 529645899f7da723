/*
 * Page of the picture viewer that shows one image in a zoomable PhotoImageView and switches
 * between loading, image and no-image states. showImage passes the prepared bitmap's scales and
 * initial center to the view's attacher and computes a vertical offset for wide images.
 * showNoImageTip builds a tip container the first time it is needed and hides the image, while
 * removeLoading removes the loading view and shows the image. Touch priority goes to the content
 * while loading or while the tip shows, and releaseImage recycles the bitmap the view holds.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * 图片查看器的图片
 */
public final class PicViewPictureTab extends FrameLayout implements TabPager.ScrollableChildView, IPicViewTab {

    public PhotoImageView imageView = null;        // 真正显示图片的view
    public PicViewGuideTip guideTip    // 引导tip
    = null;
    /**
     * 正在加载提示view
     */
    public PicViewLoading loadingView = null;

    /**
     * 无图提示view
     */
    public LinearLayout noImageContainer = null;

    private ImageView noImageIcon = null;
    private TextView noImageText = null;
    /**
     * Package-private index that setTabIndex keeps in step with the image view.
     */
    int tabIndex;

    public IUiObserver uiObserver;

    public PictureTabClickListener clickListener;


    public PicViewPictureTab(Context context, IUiObserver uiObserver) {
        super(context);

        this.uiObserver = uiObserver;

        imageView = new PhotoImageView(context, uiObserver);
        FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, imageLayout);
    }

    /**
     * 占位view，用于尚未加载成功图片前本view占位
     */
    private View placeholderView = null;
    private PhotoViewAttacher.OnViewTapListener tapListener = null;

    public final void setTabIndex(int index) {
        tabIndex = index;
        imageView.mIndex = index;
        // Only index 0 marks the image view as the first tab.
        imageView.isFirstTab = index == 0;
    }

    @Override
    public final int getTabIndex() {
        return tabIndex;
    }

    /**
     * 显示图片
     */
    public final void showImage(PicViewScaleBase bitmapInfo) {
        // Nothing is shown while a placeholder is set or the bitmap is missing, and the loading
        // view then stays in place.
        if (placeholderView != null || bitmapInfo.mBitmap == null) {
            return;
        }

        // The loading view is removed first, which makes the image view visible before the
        // drawable is set.
        removeLoading();
        Drawable drawable = imageView.createDrawable(bitmapInfo);
        ThemeManager.getInstance().theme.transformDrawable(drawable);
        imageView.setImageDrawable(drawable);
        // Scales and the initial center apply only when an attacher exists, and update() runs
        // after all of them are set.
        if (imageView.mAttacher != null) {
            imageView.setMaximumScale(bitmapInfo.getMaxScale());
            imageView.setMediumScale(bitmapInfo.getMediumScale());
            imageView.setMinimumScale(bitmapInfo.getMinScale());
            imageView.mAttacher.initCenterX = bitmapInfo.getInitCenterX();
            imageView.mAttacher.initCenterY = bitmapInfo.getInitCenterY();
            imageView.mAttacher.initScale = bitmapInfo.getInitScale();
            imageView.mAttacher.update();

            // 宽图向上偏移，偏移量随宽高比变小
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            // Example: a 1000x500 drawable (ratio 2) with a window height of 1920 gives
            // -(1920*0.1/2) = -96 pixels, while an 800x1000 drawable fails 800 > 800 and gets 0.
            // The lift shrinks as the ratio grows.
            if (width > 0.0F && height > 0.0F && width > 0.8F * height) {
                imageView.targetOffset = -(int) (HardwareUtil.windowHeight * 0.1F / (width / height));
            } else {
                imageView.targetOffset = 0;
            }
            // The offset is applied at once only when offsets are enabled; otherwise targetOffset
            // waits for setOffsetEnabled.
            if (imageView.offsetEnabled) {
                imageView.currentOffset = imageView.targetOffset;
                imageView.mAttacher.offsetY = imageView.currentOffset;
                imageView.invalidate();
            }
        }
    }

    /**
     * 无图显示
     */
    public final void showNoImageTip(boolean tipForError) {
        Theme theme = ThemeManager.getInstance().theme;
        // The first call builds the container, icon and text and adds them above the image view;
        // later calls only make the container visible again.
        if (noImageContainer == null) {

            noImageContainer = new LinearLayout(getContext());
            noImageContainer.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(noImageContainer, layoutParams);

            noImageText = new TextView(getContext());
            noImageText.setTextColor(ResTools.getColor("default_white"));
            noImageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.getDimen(R.dimen.infoflow_gallery_description_text_size));

            noImageIcon = new ImageView(getContext());
            FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconLayoutParams.bottomMargin = (int) Theme.getDimen(R.dimen.picture_mode_no_image_text_margin);
            noImageContainer.addView(noImageIcon, iconLayoutParams);

            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            noImageContainer.addView(noImageText, textLayoutParams);

            noImageContainer.setOnClickListener(new ErrorClickListener(this));
            noImageContainer.setGravity(Gravity.CENTER);
        } else {
            noImageContainer.setVisibility(View.VISIBLE);
        }

        // True selects the load-failed text and icon and false the no-picture ones, and both are
        // set again on every call.
        if (tipForError) {
            noImageText.setText(Theme.getString(R.string.picview_load_failed_tip));
            noImageIcon.setImageDrawable(theme.getDrawable("picture_viewer_no_pic_icon.png"));
        } else {
            noImageText.setText(Theme.getString(R.string.picview_no_pic_tip));
            noImageIcon.setImageDrawable(theme.getDrawable("picture_viewer_no_net_pic_icon.png"));
        }

        // INVISIBLE rather than GONE keeps the image view's layout in place while the tip covers
        // it.
        imageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing when there is no loading view. Otherwise it clears the animation only if one is
     * recorded, then removes and drops the view and shows the image.
     */
    public final void removeLoading() {
        if (loadingView != null) {
            if (loadingView.loadingAnimation != null) {
                loadingView.loadingImage.clearAnimation();
                loadingView.loadingImage.setVisibility(View.INVISIBLE);
                loadingView.loadingAnimation = null;
            }
            removeView(loadingView);
            loadingView = null;
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取当前图片的bitmap对象
     *
     * @return bitmap对象，不对外部置空
     */
    @Override
    public final Bitmap getImageDrawableBitmap() {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null
                && !bitmapDrawable.getBitmap().isRecycled()) {
                return bitmapDrawable.getBitmap();
            }
        } else if (drawable instanceof PicViewTiledDrawable) {
            PicViewTiledDrawable tiledDrawable = (PicViewTiledDrawable) drawable;
            if (tiledDrawable.mBitmap != null && !tiledDrawable.mBitmap.isRecycled()) {
                return tiledDrawable.mBitmap;
            }
        }

        return null;
    }

    public final void releaseImage() {
        // The bitmap is recycled before the drawable is cleared, because the reference is gone
        // afterwards. After this, getImageDrawableBitmap returns null.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled()) {
                bitmapDrawable.getBitmap().recycle();
            }
        } else if (drawable instanceof PicViewTiledDrawable) {
            ((PicViewTiledDrawable) drawable).recycleTiles();
        }
        
        imageView.setImageDrawable(null);
    }

    /**
     * true，本View占有更大的触摸权限，false，content占有更大权限
     */
    @Override
    public final boolean determineTouchEventPriority(MotionEvent event) {
        // While loading, or while the no-image tip is visible, the content wins touch priority
        // over the image.
        if (loadingView != null || (noImageContainer != null && noImageContainer.getVisibility() == View.VISIBLE)) {
            return false;
        } else if (imageView != null) {
            return imageView.determineTouchEventPriority(event);
        }

        return true;
    }

    public final void setOffsetEnabled(boolean enable, boolean isAnim) {
        imageView.offsetEnabled = enable;
        // When enabling, this runs only if currentOffset is at least 0; when disabling, only if it
        // is non-zero. Since targetOffset is never positive, it skips enabling an offset already
        // applied and disabling one already at 0.
        if ((!enable || imageView.currentOffset >= 0) && (enable || imageView.currentOffset != 0)) {
            if (isAnim) {
                ValueAnimator animator;
                // The animator runs 0 to 1 when enabling and 1 to 0 when disabling, and its update
                // listener is bound to the image view.
                if (enable) {
                    animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                } else {
                    animator = ValueAnimator.ofFloat(1.0F, 0.0F);
                }
                animator.addUpdateListener(new OffsetAnimatorUpdateListener(imageView));
                animator.start();
            } else {
                // Without animation the offset jumps straight to targetOffset or to 0.
                imageView.currentOffset = enable ? imageView.targetOffset : 0;
                imageView.invalidate();
            }
        }
    }

    /**
     * Callback for taps on an error state, given an error code.
     */
    public static interface PictureTabClickListener {
        public void onErrorClick(int errorCode);
    }
}
