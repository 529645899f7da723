/*
 * Paints a splash advertisement through a pluggable drawer and turns touches into click callbacks.
 * onDraw hands each frame to the drawer field. ImageSplashDrawer decodes raw image bytes, while
 * DrawableSplashDrawer crops a bitmap drawable to the target area. In non-full-screen mode, both
 * reserve a 126 dp white bar at the bottom with a centred icon. The view-level state (mPaint,
 * scale, scaling, pressed, drawingPaused) is read by the drawers on every frame and can be changed
 * from outside, as SplashWindow does for the pause flag and fade animator.
 * splashCallback.onFirstDrawFinished fires once, after the first frame that had a drawer.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uc.base.util.temp.Utilities;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.imagecodec.export.IImageCodec;
import com.uc.imagecodec.export.ImageCodecFactory;
import com.uc.infoflow.qiqu.R;
import com.uc.util.base.thread.ThreadManager;

public class AdverSplashView extends View {
    /**
     * <p> Draws the splash content of an AdverSplashView. </p>
     */
    interface IAdverSplashDrawer {
        /**
         * A false result makes the drawers reserve the bottom bar, and it also shrinks the
         * clickable height in onTouchEvent.
         */
        boolean isFullScreen();

        void draw(Canvas canvas);
    }

    /**
     * Scales the decoded image to cover its area (the whole view, or the view minus the bar) and
     * centres it. Scale and offsets are computed lazily during draw.
     */
    final class ImageSplashDrawer implements IAdverSplashDrawer {
        /**
         * A scale of 1.0 and offsets of 0 serve as "not yet computed" markers that draw tests
         * before computing the real values. This scale shadows the view's own scale field.
         */
        private float scale = 1.0f;
        private float offsetX = 0, offsetY = 0;

        private boolean mIsFullScreen;
        private Drawable image;

        private Drawable bottomIcon;

        private int bottomBarHeight;
        private int bottomIconHeight;
        private int bottomIconWidth;

        private int mWidth;
        private int mHeight;

        /**
         * Tolerance comparison of 0.0001, used to test the "not yet computed" markers.
         */
        private boolean isDifferent(float f1, float f2) {
            return Math.abs(f1 - f2) > 0.0001f;
        }

        @Override
        public final boolean isFullScreen() {
            return mIsFullScreen;
        }

        /**
         * With null or empty data, or a failed decode, image stays null and draw paints nothing.
         * For null or empty data, mIsFullScreen also keeps its default of false.
         */
        public ImageSplashDrawer(byte[] data, boolean isFullScreen) {
            if (data != null && data.length > 0) {
                mIsFullScreen = isFullScreen;

                try {
                    // Any decoding exception is swallowed, so a bad advert just leaves image null.
                    IImageCodec codec = ImageCodecFactory.getImageCodecImpl(getContext());
                    if (codec != null) {
                        image = codec.load(data).createDrawable(null);
                    }
                } catch (Exception e) {}

                if (image != null) {
                    // Clears the view's pause flag so that draw keeps invalidating after each
                    // frame.
                    drawingPaused = false;

                    if (!mIsFullScreen) {
                        bottomIcon = ThemeManager.getInstance().theme.getDrawableUncached(
                                Utilities.isHighQualityThemeEnabled()
                                        ? "UCMobile/images/welecom_bottom_icon.720p.png"
                                        : "UCMobile/images/welecom_bottom_icon.png");

                        // This 126 dp must match the height that onTouchEvent excludes from
                        // clicks.
                        bottomBarHeight = (int) Utilities
                                .convertDipToPixels(getContext(), 126);
                        Theme theme = ThemeManager.getInstance().theme;
                        bottomIconWidth = (int) theme
                                .getDimen(R.dimen.welecome_view_bottom_icon_drawable_width);
                        bottomIconHeight = (int) theme
                                .getDimen(R.dimen.welecome_view_bottom_icon_drawable_height);
                    }
                }
            }
        }

        @Override
        public final void draw(Canvas canvas) {
            if (image != null) {
                // The size is captured on the first draw where the view has been laid out. A zero
                // size is retried on each later frame.
                if (mWidth <= 0 || mHeight <= 0) {
                    mWidth = getWidth();
                    mHeight = getHeight();
                }

                // Cover scaling: the larger ratio fills both dimensions. Example: a 1080x1920 view
                // with a 378 px bar and a 720x1280 image gives scalex 1.5 and scaley
                // (1920-378)/1280 ≈ 1.2, so scale is 1.5 and the extra height overflows.
                if (!isDifferent(scale, 1.0f)) {
                    float scalex = mWidth * 1.0f / image.getIntrinsicWidth();
                    float scaley = mIsFullScreen
                            ? mHeight * 1.0f / image.getIntrinsicHeight()
                            : (mHeight - bottomBarHeight) * 1.0f / image.getIntrinsicHeight();
                    scale = Math.max(scalex, scaley);
                }

                AdverSplashView splashView = AdverSplashView.this;
                canvas.save();
                canvas.scale(scale, scale);
                // Offsets are in pre-scale units because they are applied after canvas.scale, and
                // a negative value centres an overflowing image. Continuing the example: offsetX =
                // (1080/1.5-720)/2 = 0, and offsetY = (1542/1.5-1280)/2 = -126.
                if (!isDifferent(offsetX, 0))
                    offsetX = (getWidth() / scale - image.getIntrinsicWidth()) / 2.0f;
                if (!isDifferent(offsetY, 0)) {
                    if (mIsFullScreen)
                        offsetY = (getHeight() / scale - image.getIntrinsicHeight()) / 2.0f;
                    else
                        offsetY = ((getHeight() - bottomBarHeight) / scale -
                                image.getIntrinsicHeight()) / 2.0f;
                }
                canvas.translate(offsetX, offsetY);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                image.draw(canvas);
                canvas.restore();
                // Clearing the flag here, combined with the check at the end, keeps the view
                // requesting a new frame after each draw.
                splashView.drawingPaused = false;

                if (!mIsFullScreen) {
                    // The bar is painted with mPaint turned white but keeping its current alpha,
                    // so any alpha on mPaint applies to the bar too.
                    int curAlpha = mPaint.getAlpha();
                    mPaint.setColor(Color.WHITE);
                    mPaint.setAlpha(curAlpha);
                    canvas.drawRect(0, mHeight - bottomBarHeight, mWidth, mHeight, mPaint);

                    // Assumes the theme hands back a BitmapDrawable for the icon.
                    Bitmap iconBitmap = bottomIcon != null
                            ? ((BitmapDrawable) bottomIcon).getBitmap() : null;
                    if (iconBitmap != null) {
                        // Centres the icon both ways inside the bar. Example: top = 1920 -
                        // (378+90)/2 = 1686 for a 90 px icon.
                        int left = (mWidth - bottomIconWidth) / 2;
                        int top = mHeight - (bottomBarHeight + bottomIconHeight) / 2;
                        Rect src = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                        Rect dst = new Rect(left, top,
                                bottomIconWidth + left, bottomIconHeight + top);
                        canvas.drawBitmap(iconBitmap, src, dst, mPaint);
                    }
                }

                if (!drawingPaused) invalidate();
            }
        }
    }

    /**
     * Crops a BitmapDrawable to the target aspect ratio and stretches it into place. It adds an
     * optional zoom about the top centre (the view's scaling and scale), a dark overlay while
     * pressed, and the bottom bar in non-full-screen mode.
     */
    final class DrawableSplashDrawer implements IAdverSplashDrawer {
        private boolean boundsReady = false;
        private boolean mIsFullScreen = true;
        private int mWidth;
        private int mHeight;

        private Drawable splashDrawable;
        private Rect bottomIconSrc;
        private Rect bottomIconDst;
        private Rect imageSrc;
        private Rect imageDst;
        /**
         * Translucent black painted over the image while the view is pressed.
         */
        private Paint overlayPaint;

        private Drawable bottomIcon;

        private int bottomBarHeight;
        private int bottomIconHeight;
        private int bottomIconWidth;

        @Override
        public final boolean isFullScreen() {
            return mIsFullScreen;
        }

        public DrawableSplashDrawer(Drawable drawable, boolean isFullScreen) {
            splashDrawable = drawable;
            mIsFullScreen = isFullScreen;
            bottomIconSrc = new Rect();
            bottomIconDst = new Rect();
            imageSrc = new Rect();
            imageDst = new Rect();
            overlayPaint = new Paint();
            overlayPaint.setColor(Color.parseColor("#4d000000"));
        }

        @Override
        public final void draw(Canvas canvas) {
            // The measured size and the bar resources are read only once, so a later resize is not
            // picked up.
            if (!boundsReady) {
                if (splashDrawable != null) {
                    mWidth = getMeasuredWidth();
                    mHeight = getMeasuredHeight();

                    if (!mIsFullScreen) {
                        bottomIcon = ThemeManager.getInstance().theme.getDrawableUncached(
                                Utilities.isHighQualityThemeEnabled()
                                        ? "UCMobile/images/welecom_bottom_icon.720p.png"
                                        : "UCMobile/images/welecom_bottom_icon.png");

                        bottomBarHeight = (int) Utilities
                                .convertDipToPixels(getContext(), 126);
                        Theme theme = ThemeManager.getInstance().theme;
                        bottomIconWidth = (int) theme
                                .getDimen(R.dimen.welecome_view_bottom_icon_drawable_width);
                        bottomIconHeight = (int) theme
                                .getDimen(R.dimen.welecome_view_bottom_icon_drawable_height);
                    }
                }

                boundsReady = true;
            }

            if (splashDrawable != null) {
                Bitmap bitmap = ((BitmapDrawable) splashDrawable).getBitmap();
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                float dWidth = mWidth;
                // In full-screen mode bottomBarHeight stays 0, so the target is the whole view.
                float dHeight = mHeight - bottomBarHeight;
                float offsetX = 0, offsetY = 0;

                // crop the bitmap to the aspect ratio of the target area, centered
                if (dWidth / dHeight > width / height) {
                    // Example: a 1080x1542 target (ratio ≈0.70) with a 1080x1920 bitmap (0.5625).
                    // The target is relatively wider, so height becomes ≈1542 and offsetY ≈189
                    // trims the top and bottom equally.
                    height = width / (dWidth / dHeight);
                    offsetY = (bitmap.getHeight() - height) / 2.0f;
                } else {
                    // Otherwise the bitmap is relatively wider, so its width is trimmed equally on
                    // the left and right.
                    width = height * (dWidth / dHeight);
                    offsetX = (bitmap.getWidth() - width) / 2.0f;
                }
                imageSrc.set((int) offsetX, (int) offsetY
                        , (int) (offsetX + width), (int) (offsetY + height));
                imageDst.set(0, 0, (int) dWidth, (int) dHeight);

                // The zoom pivots on the top centre. The bar drawn after restore sits outside the
                // transform and is not zoomed.
                if (scaling) {
                    canvas.save();
                    canvas.scale(scale, scale, mWidth / 2, 0);
                }
                canvas.drawBitmap(bitmap, imageSrc, imageDst, mPaint);
                // The overlay uses imageDst under the same transform, so it covers exactly the
                // drawn image.
                if (pressed)
                    canvas.drawRect(imageDst, overlayPaint);

                if (scaling)
                    canvas.restore();

                if (!mIsFullScreen) {
                    int curAlpha = mPaint.getAlpha();
                    mPaint.setColor(Color.WHITE);
                    mPaint.setAlpha(curAlpha);
                    canvas.drawRect(0, mHeight - bottomBarHeight, mWidth, mHeight, mPaint);

                    Bitmap iconBitmap = bottomIcon != null
                            ? ((BitmapDrawable) bottomIcon).getBitmap() : null;
                    if (iconBitmap != null) {
                        int left = (mWidth - bottomIconWidth) / 2;
                        int top = mHeight - (bottomBarHeight + bottomIconHeight) / 2;
                        bottomIconSrc.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                        bottomIconDst.set(left, top, bottomIconWidth + left, bottomIconHeight + top);
                        canvas.drawBitmap(iconBitmap, bottomIconSrc, bottomIconDst, mPaint);
                    }
                }
            }
        }
    }

    /**
     * While this is null, onDraw paints nothing and firstDraw stays true, so the first-draw
     * callback waits for a drawer.
     */
    IAdverSplashDrawer drawer;

    /**
     * Every use in this class is null-checked.
     */
    SplashWndControllerCallback splashCallback;

    /**
     * Only DrawableSplashDrawer reads these two fields; ImageSplashDrawer keeps its own scale.
     */
    boolean scaling = false;
    float scale;
    /**
     * Assigned and started by SplashWindow.startFadeOutAnimation, running from 1 to 0 over 500 ms.
     */
    ValueAnimator scaleAnimator;

    /**
     * Set by SplashWindow.pauseAdverDrawing, and both read and cleared by ImageSplashDrawer.
     */
    boolean drawingPaused = false;
    ValueAnimator animator;

    /**
     * Set on ACTION_DOWN. While it is true, DrawableSplashDrawer draws the overlay.
     */
    boolean pressed = false;
    private boolean firstDraw = true;

    /**
     * Shared by both drawers for the image, bar and icon. Filtering and anti-aliasing smooth the
     * scaled bitmaps.
     */
    Paint mPaint = new Paint();

    public AdverSplashView(Context context) {
        this(context, null);
    }

    public AdverSplashView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AdverSplashView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawer == null)
            return;

        drawer.draw(canvas);

        // Runs once. The drawable argument passed to the callback is always null.
        if (firstDraw) {
            firstDraw = false;
            if (splashCallback != null)
                splashCallback.onFirstDrawFinished(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int viewHeight;
        // Masking strips the pointer index, so multi-pointer variants match the base actions.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Cancel and outside only queue a SplashInvalidateTask and never count as a click.
                ThreadManager.post(2, new SplashInvalidateTask(this));
                break;

            case MotionEvent.ACTION_UP:
                ThreadManager.post(2, new SplashInvalidateTask(this));
                // a release above the bottom bar counts as a click on the splash
                int y = (int) event.getY();
                // With no drawer, or in full-screen mode, the whole height is clickable; otherwise
                // the 126 dp bar is excluded.
                viewHeight = drawer == null || drawer.isFullScreen() ? 0 : (int) Utilities
                        .convertDipToPixels(getContext(), 126);
                // Example: for a 1920 px view with a 378 px bar, a release at y 1600 clicks and
                // one at y 1700 does not. A y of 0 or less never clicks.
                if (y > 0 && y < (getMeasuredHeight() - viewHeight))
                    if (splashCallback != null)
                        splashCallback.onSplashClick();
                break;
        }
        // Returning true for every event keeps the rest of each gesture coming to this view.
        return true;
    }
}
