/*
 * Keeps the picture's placement as a few numbers (scale, focus point, rotation, offsets) and
 * rebuilds the whole image matrix from them in applyMatrix on every change, rather than composing
 * matrices step by step. Touch events arrive through onTouch, which feeds a long-press detector, a
 * scale detector and a tap/drag detector. GestureHandler turns pinches and drags into changes of
 * scale and focus, and animated scaling runs through ScaleStepListener; both end in scaleAround or
 * applyMatrix. The view is held weakly, so the drawing steps check that it still exists and has a
 * drawable.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.lang.ref.WeakReference;

/**
 * Zoom, drag and tap handling of a picture view. The picture is drawn at an absolute scale (1 is
 * one bitmap pixel per screen pixel) with the bitmap point (focusX, focusY) at the view's centre,
 * moved down by offsetY and translateY. update() starts again from initScale around
 * (initCenterX, initCenterY); a double tap switches between the medium and the minimum scale.
 */
public final class PhotoViewAttacher implements View.OnTouchListener {
    /** Told the displayed rect of the picture after every change of the matrix. */
    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    /** Told a tap on the picture, as fractions (0..1) of its width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** Told a tap anywhere on the view, in view coordinates. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * A weak reference does not keep a removed view alive; getImageView can return null once the
     * view is collected.
     */
    final WeakReference<ImageView> targetRef;
    final IUiObserver uiObserver;
    View.OnLongClickListener longClickListener;
    /**
     * Bitmap point that update() puts at the view's centre; these fields are public so they can be
     * set before update() is called.
     */
    public float initCenterX;
    public float initCenterY;
    /**
     * The absolute scale update() goes back to, clamped into [minScale, maxScale] there.
     */
    public float initScale = 1.0f;
    /**
     * offsetY is the animated upward shift that OffsetAnimatorUpdateListener sets each frame;
     * translateY is a second vertical shift. Both move where the focus lands and so also the
     * centre scaleAround works from.
     */
    public int offsetY;
    public int translateY;

    /**
     * The setters store the limits as given; clamp returns minScale whenever minScale exceeds
     * maxScale. mediumScale is the double-tap target.
     */
    private float minScale = 1.0f;
    private float mediumScale = 1.75f;
    private float maxScale = 3.0f;
    /**
     * The current absolute scale; (focusX, focusY) is the bitmap point drawn at the view's shifted
     * centre.
     */
    private float scale = 1.0f;
    private float focusX;
    private float focusY;
    /**
     * Degrees in (-360, 360), applied around the focus point after scaling.
     */
    private float rotation;
    private boolean zoomable = true;
    private boolean allowParentIntercept = true;
    /**
     * Reused for each rebuild; getDisplayRect maps through it, so it reflects the last applyMatrix
     * or setDisplayMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Kept apart from gestureDetector so long presses are seen even while zooming is off.
     */
    private final GestureDetector longPressDetector;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnMatrixChangedListener matrixListener;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    /**
     * One GestureHandler serves the tap/drag detector, its double-tap callbacks and the scale
     * detector, so all three change the same state. The constructor does not attach itself to the
     * view; events reach it only once it is set as the view's OnTouchListener.
     */
    public PhotoViewAttacher(ImageView imageView, IUiObserver uiObserver) {
        this.targetRef = new WeakReference<ImageView>(imageView);
        this.uiObserver = uiObserver;
        this.longPressDetector = new GestureDetector(imageView.getContext(), new LongPressGestureListener(this));
        GestureHandler handler = new GestureHandler(this);
        this.gestureDetector = new GestureDetector(imageView.getContext(), handler);
        this.gestureDetector.setOnDoubleTapListener(handler);
        this.scaleDetector = new ScaleGestureDetector(imageView.getContext(), handler);
    }

    public final ImageView getImageView() {
        return this.targetRef.get();
    }

    /** Starts again from initScale around (initCenterX, initCenterY), within the scale limits. */
    public final void update() {
        // Clamping first keeps a stale initScale from being drawn; for example initScale 5 with
        // maxScale 3 draws at 3.
        this.scale = clamp(this.initScale);
        this.focusX = this.initCenterX;
        this.focusY = this.initCenterY;
        applyMatrix();
    }

    /** Sets the view's matrix from the scale, focus, rotation and offsets, and tells the listener. */
    final void applyMatrix() {
        ImageView imageView = getImageView();
        // Without a drawable there is nothing to place, so the matrix and the listener are left as
        // they were.
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        // The order matters: move the focus point to the origin, scale and rotate around it, then
        // move it to the view centre plus the offsets. Example: focus (100, 50), scale 2, no
        // rotation, view 400x800, offsets 0: bitmap (100, 50) goes to (0, 0) and then (200, 400),
        // the centre, while (110, 50) ends at (220, 400).
        this.drawMatrix.reset();
        this.drawMatrix.postTranslate(-this.focusX, -this.focusY);
        this.drawMatrix.postScale(this.scale, this.scale);
        this.drawMatrix.postRotate(this.rotation);
        this.drawMatrix.postTranslate(imageView.getWidth() / 2.0f, imageView.getHeight() / 2.0f + this.offsetY + this.translateY);
        imageView.setImageMatrix(this.drawMatrix);
        if (this.matrixListener != null) {
            this.matrixListener.onMatrixChanged(getDisplayRect());
        }
    }

    private float clamp(float value) {
        return Math.max(this.minScale, Math.min(this.maxScale, value));
    }

    public final void setPhotoViewRotation(float angleInDegrees) {
        // The remainder keeps the sign, so -450 becomes -90.
        this.rotation = angleInDegrees % 360.0f;
        applyMatrix();
    }

    public final boolean canZoom() {
        return this.zoomable;
    }

    /** The rect the picture covers in view coordinates, or null without a picture. */
    public final RectF getDisplayRect() {
        ImageView imageView = getImageView();
        Drawable drawable = imageView != null ? imageView.getDrawable() : null;
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.drawMatrix.mapRect(rect);
        return rect;
    }

    public final Matrix getCurrentDisplayMatrix() {
        // Returns a copy, so changing it does not move the picture.
        return new Matrix(this.drawMatrix);
    }

    /**
     * Replaces the drawn matrix directly without touching scale, focus or rotation, so the next
     * applyMatrix from a gesture or update() overwrites it; the matrix listener is not called
     * here.
     */
    public final boolean setDisplayMatrix(Matrix matrix) {
        ImageView imageView = getImageView();
        if (matrix == null || imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        this.drawMatrix.set(matrix);
        imageView.setImageMatrix(this.drawMatrix);
        return true;
    }

    public final float getMinimumScale() {
        return this.minScale;
    }

    public final float getMediumScale() {
        return this.mediumScale;
    }

    public final float getMaximumScale() {
        return this.maxScale;
    }

    public final float getScale() {
        return this.scale;
    }

    public final ImageView.ScaleType getScaleType() {
        // Always MATRIX, since the attacher places the picture only through setImageMatrix.
        return ImageView.ScaleType.MATRIX;
    }

    public final void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
        this.allowParentIntercept = allowParentIntercept;
    }

    public final void setMinimumScale(float minimumScale) {
        this.minScale = minimumScale;
    }

    public final void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public final void setMaximumScale(float maximumScale) {
        this.maxScale = maximumScale;
    }

    public final void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        this.matrixListener = listener;
    }

    public final void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public final void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public final void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public final void setScale(float scale) {
        setScale(scale, false);
    }

    public final void setScale(float scale, boolean animate) {
        ImageView imageView = getImageView();
        if (imageView != null) {
            // Does nothing once the view is gone; otherwise it zooms around the view's plain
            // centre, which is not the drawing centre when offsetY or translateY is non-zero.
            setScale(scale, imageView.getWidth() / 2.0f, imageView.getHeight() / 2.0f, animate);
        }
    }

    /** Scales around the view point (focalX, focalY), which keeps showing the same picture point. */
    public final void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        // Clamped once here, so the animation's end value stays within limits; when animated, the
        // steps run from the current scale to target over 200 ms, each through scaleAround at the
        // same focal point.
        final float target = clamp(scale);
        if (!animate) {
            scaleAround(target, focalX, focalY);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(this.scale, target);
        animator.setDuration(200L);
        animator.addUpdateListener(new ScaleStepListener(this, focalX, focalY));
        animator.start();
    }

    final void scaleAround(float newScale, float focalX, float focalY) {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        float centerX = imageView.getWidth() / 2.0f;
        float centerY = imageView.getHeight() / 2.0f + this.offsetY + this.translateY;
        // Finds the bitmap point under the focal point at the old scale, then picks the new focus
        // so the same point stays under it. Example: centre (200, 400), focusX 100, scale 1,
        // focalX 300: the picture point is 200; at scale 2 focusX becomes 200 - 100/2 = 150, drawn
        // again at (200 - 150) * 2 + 200 = 300.
        float pictureX = this.focusX + (focalX - centerX) / this.scale;
        float pictureY = this.focusY + (focalY - centerY) / this.scale;
        this.scale = newScale;
        this.focusX = pictureX - (focalX - centerX) / newScale;
        this.focusY = pictureY - (focalY - centerY) / newScale;
        applyMatrix();
    }

    public final void setZoomable(boolean zoomable) {
        // Turning zoom off snaps back to the update() placement, so no zoomed state is left
        // behind.
        this.zoomable = zoomable;
        if (!zoomable) {
            update();
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.longPressDetector.onTouchEvent(event);
        if (!this.zoomable) {
            // With zoom off the scale detector is not fed and the tap/drag detector's answer is
            // returned.
            return this.gestureDetector.onTouchEvent(event);
        }
        // The scale detector goes first so that onScroll sees isInProgress during a pinch.
        this.scaleDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);
        if (view.getParent() != null) {
            // While zoomed in, the parent (the pager) must not take the drag away.
            view.getParent().requestDisallowInterceptTouchEvent(!this.allowParentIntercept || this.scale > this.minScale);
        }
        // A drag of the picture at its smallest scale is refused, so the pager (which takes a
        // refused move) turns to the next picture; zoomed in, the picture keeps the drag.
        return event.getActionMasked() != MotionEvent.ACTION_MOVE || this.scale > this.minScale
                || this.scaleDetector.isInProgress();
    }

    /** Drags, pinches and taps on the picture. */
    static final class GestureHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private final PhotoViewAttacher attacher;

        GestureHandler(PhotoViewAttacher attacher) {
            this.attacher = attacher;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // During a pinch scaleAround sets the focus, so the drag is skipped to avoid moving
            // twice.
            if (this.attacher.scaleDetector.isInProgress()) {
                return false;
            }
            // The distance is the finger's travel in screen pixels since the last event, positive
            // when moving left or up. Dividing by the scale turns it into bitmap pixels: at scale
            // 2 a 20-pixel drag moves the focus 10 bitmap pixels, so the picture follows the
            // finger.
            this.attacher.focusX += distanceX / this.attacher.scale;
            this.attacher.focusY += distanceY / this.attacher.scale;
            this.attacher.applyMatrix();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PhotoViewAttacher a = this.attacher;
            // Below medium it zooms to medium; at or above medium it goes back to the minimum,
            // animated around the tap. With the defaults 1 goes to 1.75 and back, and 3 goes
            // straight to 1.
            a.setScale(a.scale < a.mediumScale ? a.mediumScale : a.minScale, e.getX(), e.getY(), true);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ImageView imageView = this.attacher.getImageView();
            // A tap on the picture goes only to the photo listener. A tap outside it, or with no
            // photo listener, goes to the view listener. Example: rect (100, 200)-(300, 600) and
            // tap (200, 500) give (0.5, 0.75).
            if (this.attacher.photoTapListener != null) {
                RectF rect = this.attacher.getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    this.attacher.photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
            }
            if (this.attacher.viewTapListener != null) {
                this.attacher.viewTapListener.onViewTap(imageView, e.getX(), e.getY());
            }
            // Returns false after a view tap, so only a photo tap counts as handled.
            return false;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            PhotoViewAttacher a = this.attacher;
            // The factor is relative to the previous scale event, so multiplying the current scale
            // gives the new absolute scale; clamping stops it at the limits, e.g. 2.8 times 1.2
            // gives 3 with maxScale 3.
            a.scaleAround(a.clamp(a.scale * detector.getScaleFactor()), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Accepts every pinch so onScale receives the rest of it.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /** One step of an animated scale around a fixed view point. */
    static final class ScaleStepListener implements ValueAnimator.AnimatorUpdateListener {
        private final PhotoViewAttacher attacher;
        private final float focalX;
        private final float focalY;

        ScaleStepListener(PhotoViewAttacher attacher, float focalX, float focalY) {
            this.attacher = attacher;
            this.focalX = focalX;
            this.focalY = focalY;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // The animated value is an absolute scale, already clamped by setScale; each frame
            // works out the focus from the previous frame's scale.
            this.attacher.scaleAround((Float) animator.getAnimatedValue(), this.focalX, this.focalY);
        }
    }
}
