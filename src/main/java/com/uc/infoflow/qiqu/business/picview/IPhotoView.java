/*
 * Lets callers zoom, rotate and watch a picture without touching its gesture code. The listener
 * types it takes are nested in PhotoViewAttacher, whose same-named methods do the work.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

/**
 * A zoomable picture view: its scale limits, current scale and display matrix, and the listeners
 * for taps and matrix changes. PhotoImageView answers it through its PhotoViewAttacher.
 */
public interface IPhotoView {
    void setPhotoViewRotation(float angleInDegrees);

    boolean canZoom();

    RectF getDisplayRect();

    Matrix getDisplayMatrix();

    /**
     * Returns whether the matrix was applied; the attacher refuses a null matrix or a view without
     * a picture.
     */
    boolean setDisplayMatrix(Matrix matrix);

    float getMinimumScale();

    float getMediumScale();

    float getMaximumScale();

    float getScale();

    ImageView.ScaleType getScaleType();

    void setAllowParentInterceptOnEdge(boolean allowParentIntercept);

    void setMinimumScale(float minimumScale);

    void setMediumScale(float mediumScale);

    void setMaximumScale(float maximumScale);

    void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

    void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);

    void setScale(float scale);

    void setScale(float scale, boolean animate);

    /**
     * The focal point is in view coordinates; the shorter overloads use the view's centre, and the
     * scale is held within the minimum and maximum.
     */
    void setScale(float scale, float focalX, float focalY, boolean animate);

    void setZoomable(boolean zoomable);
}
