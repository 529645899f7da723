/*
 * Zoomable picture view for the picture pager. The ImageView is switched to matrix scaling, and
 * its zoom, scale, matrix and listener calls go to a PhotoViewAttacher, which also receives every
 * touch event through dispatchTouchEvent. The image setters let the superclass load the new image
 * first and then ask the attacher to update. Its own flags (left edge, vertical scrolling, tab
 * index) answer the swipe-helper and tab-pager queries. Drawing is offset by translateY,
 * createDrawable picks a drawable kind for oversized bitmaps, and a theme change reapplies the
 * theme filter to the current drawable.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.framework.NotificationIds;
import com.uc.framework.WindowSwipeHelper;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class PhotoImageView extends ImageView implements WindowSwipeHelper.IScrollable, WindowSwipeHelper.IVerticalScrollable, INotify, TabPager.ScrollableChildView, IPhotoView {

	/**
	 * Reported by isLeftEdge; setLeftEdge may change it only while mIndex is 0.
	 */
	boolean mLeftEdge = true;
	boolean mVerticalScrollable = true;
	/**
	 * Position of this view in the pager; getTabIndex returns it and setLeftEdge checks it.
	 */
	int mIndex = 0;
	int mScrollSlot = 0;
	/**
	 * Vertical pixel shift applied to the canvas in draw before the image is drawn.
	 */
	public int translateY = 0;
	boolean mAllowDrag = true;
	public PhotoViewAttacher mAttacher;
	/** Whether this view shows the first picture of the pager. */
	boolean isFirstTab;
	/** Upward shift (negative px) a wide picture gets while the offset is enabled. */
	int targetOffset;
	/** Shift applied now; it moves towards targetOffset or 0 as the offset is switched. */
	int currentOffset;
	boolean offsetEnabled;

	public PhotoImageView(Context context, IUiObserver ui) {
		super(context);
		// The attacher positions the image through the view matrix, so matrix scaling is set on
		// the superclass directly before the attacher is created.
		super.setScaleType(ImageView.ScaleType.MATRIX);
		mAttacher = new PhotoViewAttacher(this, ui);
		// Registration makes notify run on theme changes so the drawable's filter follows the
		// current theme.
		NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
	}

	@Override
	public final void setPhotoViewRotation(float angleInDegrees) {
		mAttacher.setPhotoViewRotation(angleInDegrees);
	}

	@Override
	public final boolean canZoom() {
		return mAttacher.canZoom();
	}

	@Override
	public final RectF getDisplayRect() {
		return mAttacher.getDisplayRect();
	}

	@Override
	public final Matrix getDisplayMatrix() {
		return mAttacher.getCurrentDisplayMatrix();
	}

	@Override
	public final boolean setDisplayMatrix(Matrix finalRectangle) {
		return mAttacher.setDisplayMatrix(finalRectangle);
	}

	@Override
	public final float getMinimumScale() {
		return mAttacher.getMinimumScale();
	}

	@Override
	public final float getMediumScale() {
		return mAttacher.getMediumScale();
	}

	@Override
	public final float getMaximumScale() {
		return mAttacher.getMaximumScale();
	}

	@Override
	public final float getScale() {
		return mAttacher.getScale();
	}

	@Override
	public final ScaleType getScaleType() {
		return mAttacher.getScaleType();
	}

	@Override
	public final void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
		mAttacher.setAllowParentInterceptOnEdge(allowParentIntercept);
	}

	@Override
	public final void setMinimumScale(float minimumScale) {
		mAttacher.setMinimumScale(minimumScale);
	}

	@Override
	public final void setMediumScale(float mediumScale) {
		mAttacher.setMediumScale(mediumScale);
	}

	@Override
	public final void setMaximumScale(float maximumScale) {
		mAttacher.setMaximumScale(maximumScale);
	}

	@Override
	public final void setImageResource(int resId) {
		super.setImageResource(resId);
		// The check covers calls made while mAttacher is still null; otherwise the attacher
		// recomputes its state for the newly loaded image.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public final void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public final void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
		mAttacher.setOnMatrixChangeListener(listener);
	}

	@Override
	public final void setOnLongClickListener(View.OnLongClickListener l) {
		mAttacher.setOnLongClickListener(l);
	}

	@Override
	public final void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}

	@Override
	public final void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}

	@Override
	public final void setScale(float scale) {
		mAttacher.setScale(scale);
	}

	@Override
	public final void setScale(float scale, boolean animate) {
		mAttacher.setScale(scale, animate);
	}

	@Override
	public final void setScale(float scale, float focalX, float focalY, boolean animate) {
		mAttacher.setScale(scale, focalX, focalY, animate);
	}

	@Override
	public final void setZoomable(boolean zoomable) {
		mAttacher.setZoomable(zoomable);
	}

	@Override
	public final boolean determineTouchEventPriority(MotionEvent event) {
		// Always claims the touch stream.
		return true;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to the attacher instead of the normal ImageView dispatch, so gestures,
		// taps and long clicks are all handled there.
		return mAttacher.onTouch(this, event);
	}

	@Override
	public final int getTabIndex() {
		return mIndex;
	}

	final Drawable createDrawable(PicViewScaleBase pictureScaleHolder) {
		Drawable ret = null;
		// The limit is the GL maximum texture size, but never below 2048. For example, with a GL
		// size of 4096, a 1000x5000 bitmap takes the tiled branch and a 5000x1000 bitmap takes the
		// first branch.
		int textureMaxSize = Math.max(HardwareUtil.getGlMaxTextureSize(), 2048);
		if (pictureScaleHolder.mBitmapWidth > textureMaxSize) {
			// A bitmap wider than the limit is drawn as one BitmapDrawable with the view's layer
			// type set to 1.
			HardwareUtil.setLayerType(this, 1);
			ret = new BitmapDrawable(getContext().getResources(), pictureScaleHolder.mBitmap);

		} else if (pictureScaleHolder.mBitmapHeight > textureMaxSize) {
			try {
				// A bitmap that is only taller than the limit is split into tiles. If building the
				// tiles throws, the code falls back to layer type 1 and a single BitmapDrawable.
				ret = new PicViewTiledDrawable(pictureScaleHolder.mBitmap);
			} catch (Exception e) {
				HardwareUtil.setLayerType(this, 1);
				ret = new BitmapDrawable(getContext().getResources(), pictureScaleHolder.mBitmap);
			}
		} else {
			ret = new BitmapDrawable(getContext().getResources(), pictureScaleHolder.mBitmap);
		}
		return ret;
	}

	public final void setLeftEdge(boolean leftEdge) {
		// Only the first tab may change its left-edge flag; on other tabs the call is ignored and
		// the flag keeps its initial true.
		if (mIndex == 0) {
			mLeftEdge = leftEdge;
		}
	}

	@Override
	public final boolean isLeftEdge() {
		return mLeftEdge;
	}

	@Override
	public final boolean isVerticalScrollable() {
		return mVerticalScrollable;
	}

	@Override
	public final void draw(Canvas Canvas) {
		// Save and restore confine the translateY shift to this view's drawing, so later drawing
		// on the same canvas is not offset.
		Canvas.save();
		Canvas.translate(0, translateY);
		super.draw(Canvas);
		Canvas.restore();
	}

	@Override
	public final void notify(NotificationEvent notification) {
		// A view without a drawable ignores the event.
		if (notification.id == NotificationIds.THEME_CHANGED && getDrawable() != null) {
			ThemeManager.getInstance().currentTheme.applyFilter(getDrawable());
		}
	}
}
