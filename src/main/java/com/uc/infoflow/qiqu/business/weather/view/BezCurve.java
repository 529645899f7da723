/*
 * Draws a smoothed curve through dataPoints, plus optional two-line labels. onSizeChanged scales
 * the points into view pixels, joins them with quadratic segments and paints the path into an
 * offscreen bitmap padded by padding on every side. prepareCache creates that bitmap once the view
 * has a size and scans it for label anchors. onDraw shows the bitmap clipped to visibleRatio of
 * its width, then draws the labels.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.util.BitmapUtils;

import java.util.List;

public final class BezCurve extends View implements INotify {
    Bitmap cacheBitmap;
    Point[] curvePoints;
    Path curvePath = new Path();
    FontPaint bitmapPaint = new FontPaint();
    List dataPoints;
    private float heightScale;
    private Callback listener;
    private Point[] labelAnchors;
    FontPaint linePaint = new FontPaint();
    List labels;
    private float maxValue;
    int padding;
    FontPaint textPaint = new FontPaint();
    float textSize;
    FontPaint highlightTextPaint = new FontPaint();
    private Rect bounds = new Rect();
    float visibleRatio;
    private boolean shouldRegister = true;
    private boolean registered = false;

    public static final class BezCurveLabel {
        public String topText;
        public String bottomText;
    }

    interface Callback {
        void onInvalidate();
    }

    public BezCurve(Context context) {
        super(context);
        this.bitmapPaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setColor(ResTools.getColor("default_white"));
        this.linePaint.setAntiAlias(true);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        this.highlightTextPaint.setAntiAlias(true);
        this.highlightTextPaint.setTextAlign(Paint.Align.CENTER);
        this.highlightTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        // With the initial flag values this registers for MESSAGE_04, so notify can reapply
        // textPaint's typeface.
        if (this.shouldRegister) {
            if (!this.registered && this.shouldRegister) {
                NotificationCenter.getInstance().register(this, NotificationIds.MESSAGE_04);
                this.registered = true;
            }
        } else if (this.registered) {
            NotificationCenter.getInstance().unregister(this, NotificationIds.MESSAGE_04);
            this.registered = false;
        }
    }

    void layoutPoints(int width, int height) {
        Point point;
        // maxValue starts at 0, so it is the largest y only when some y is positive.
        this.maxValue = 0.0f;
        Point dataPoint = null;
        boolean allSameY = true;
        for (Point current : (List<Point>) this.dataPoints) {
            if (((float) current.y) > this.maxValue) {
                this.maxValue = (float) current.y;
            }
            if (!(dataPoint == null || dataPoint.y == current.y)) {
                allSameY = false;
            }
            dataPoint = current;
        }
        // Example: height 200 and largest y 40 give scale 4.75, so y 40 scales to 190 and after
        // the flip is drawn at 10, 5% of the height below the top.
        this.heightScale = (((float) height) / this.maxValue) * 0.95f;
        // dataPoints must be non-empty and curvePoints at least as long. x is scaled from the
        // first to the last point across the width: x values 0..3 with width 300 give 0, 100, 200,
        // 300 plus bounds.left, which drawCurveToCache sets to 0.
        int span = ((Point) this.dataPoints.get(this.dataPoints.size() - 1)).x - ((Point) this.dataPoints.get(0)).x;
        int startX = ((Point) this.dataPoints.get(0)).x;
        int index = 0;
        while (index < this.dataPoints.size()) {
            dataPoint = (Point) this.dataPoints.get(index);
            point = new Point();
            point.x = Math.round((((float) (dataPoint.x - startX)) * ((float) width)) / ((float) span)) + this.bounds.left;
            if (allSameY) {
                // A flat series is centred vertically instead of being scaled by maxValue.
                point.y = height / 2;
            } else {
                point.y = Math.round(((float) dataPoint.y) * this.heightScale);
                // Flipped because canvas y grows downward.
                point.y = height - point.y;
            }
            this.curvePoints[index] = point;
            index++;
        }
    }

    /**
     * Each interior point is the control of a quadratic ending at the midpoint to its neighbour,
     * so the curve is smooth at every joint; with fewer than two points the path stays empty.
     */
    void buildCurve(Path path) {
        path.reset();
        int i;
        if (this.curvePoints.length >= 2) {
            Point first = this.curvePoints[0];
            Point second = this.curvePoints[1];
            // The curve starts one full gap left of the first point. Example: first (100,50) and
            // second (200,80) give a start at (0,50), a line to (50,50), then a curve ending at
            // (150,65). Negative x values land in the bitmap's padding.
            int leadInX = first.x - Math.round(((float) (second.x - first.x)) * 1.0f);
            int leadInY = first.y;
            path.moveTo((float) leadInX, (float) leadInY);
            path.lineTo((float) ((leadInX + first.x) / 2), (float) ((leadInY + first.y) / 2));
            float midX = (float) ((first.x + second.x) / 2);
            leadInY = first.y;
            path.quadTo((float) first.x, (float) first.y, midX, (float) ((leadInY + second.y) / 2));
        }
        for (i = 1; i < this.curvePoints.length - 1; i++) {
            path.quadTo((float) this.curvePoints[i].x, (float) this.curvePoints[i].y, (float) ((this.curvePoints[i].x + this.curvePoints[i + 1].x) / 2), (float) ((this.curvePoints[i].y + this.curvePoints[i + 1].y) / 2));
        }
        if (this.curvePoints.length >= 2) {
            Point last = this.curvePoints[this.curvePoints.length - 1];
            Point beforeLast = this.curvePoints[this.curvePoints.length - 2];
            int lastX = last.x;
            // The tail ends 40% of the last gap past the last point, at that point's height.
            int tailX = Math.round(0.4f * ((float) (last.x - beforeLast.x))) + lastX;
            i = last.y;
            path.quadTo((float) last.x, (float) last.y, (float) tailX, (float) i);
        }
    }

    private FontPaint getTextPaint(int index) {
        // Label 0 uses the highlight paint.
        return index == 0 ? this.highlightTextPaint : this.textPaint;
    }

    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.dataPoints != null) {
            // buildCurve reads the curvePoints just filled, so the order matters. When no bitmap
            // exists yet, drawCurveToCache does nothing.
            layoutPoints(w, h);
            buildCurve(this.curvePath);
            drawCurveToCache();
        }
    }

    protected final void onDraw(Canvas canvas) {
        int i = 0;
        if (!(this.cacheBitmap == null || this.cacheBitmap.isRecycled())) {
            canvas.save();
            int visibleWidth = Math.round(((float) this.cacheBitmap.getWidth()) * this.visibleRatio);
            int height = canvas.getHeight();
            // The shift aligns the bitmap's padded origin with the view's origin. The clip is in
            // bitmap pixels and reveals the curve from the left; for example, ratio 0.5 on a
            // 340-wide bitmap shows 170 pixels.
            canvas.translate((float) (-this.padding), (float) (-this.padding));
            canvas.clipRect(0, 0, visibleWidth, height);
            canvas.drawBitmap(this.cacheBitmap, 0.0f, 0.0f, this.bitmapPaint);
            canvas.restore();
        }
        // Labels are drawn only when there is exactly one anchor per label; null anchors are
        // skipped.
        if (this.labelAnchors != null && this.labels != null && this.labelAnchors.length == this.labels.size()) {
            while (i < this.labelAnchors.length) {
                Point point = this.labelAnchors[i];
                if (point != null) {
                    BezCurveLabel bezCurveLabel = (BezCurveLabel) this.labels.get(i);
                    if (bezCurveLabel != null) {
                        canvas.save();
                        canvas.translate((float) point.x, (float) point.y);
                        String text = bezCurveLabel.topText;
                        if (!TextUtils.isEmpty(text)) {
                            // Baselines sit 0.7 text size above the anchor and 1.3 text size below
                            // it.
                            canvas.drawText(text, 0.0f, -this.textSize * 0.7f, getTextPaint(i));
                        }
                        text = bezCurveLabel.bottomText;
                        if (!TextUtils.isEmpty(text)) {
                            canvas.drawText(text, 0.0f, this.textSize * 1.3f, getTextPaint(i));
                        }
                        canvas.restore();
                    }
                }
                i++;
            }
        }
    }

    public final void prepareCache() {
        // Runs once, after the view has a size, and paints the path built earlier by
        // onSizeChanged.
        if (this.cacheBitmap == null && getWidth() > 0 && getHeight() > 0) {
            this.cacheBitmap = BitmapUtils.createBitmap(getWidth() + (this.padding * 2), getHeight() + (this.padding * 2), Bitmap.Config.ARGB_8888);
            drawCurveToCache();
            if (this.dataPoints != null && this.dataPoints.size() > 1 && this.cacheBitmap != null && !this.cacheBitmap.isRecycled()) {
                this.labelAnchors = new Point[this.dataPoints.size()];
                int width = this.cacheBitmap.getWidth();
                int height = this.cacheBitmap.getHeight();
                // Anchors are spaced evenly over the view width, starting at padding in bitmap
                // pixels; at least two points are needed for the divisor. Example: width 300,
                // padding 20 and 4 points give step 100 and columns 20, 120, 220, 320.
                int step = Math.round(((float) (width - (this.padding * 2))) / ((float) (this.labelAnchors.length - 1)));
                int startX = this.padding;
                for (int column = 0; column < this.labelAnchors.length; column++) {
                    int x = Math.min((column * step) + startX, width - 1);
                    if (x >= 0 && x < width) {
                        // the first drawn pixel from the top of this column is where the label sits
                        int y = 0;
                        while (y < height) {
                            if (this.cacheBitmap.getPixel(x, y) != 0) {
                                this.labelAnchors[column] = new Point(x, y);
                                // eraseColor(0) left all other pixels at 0, so this pixel is the
                                // curve; the offset converts back to view coordinates. A column
                                // with no curve pixel keeps a null anchor.
                                this.labelAnchors[column].offset(-this.padding, -this.padding);
                                break;
                            }
                            y++;
                        }
                    }
                }
            }
        }
    }

    public final void refresh() {
        // The listener hears of the refresh before this view invalidates itself.
        if (this.listener != null) {
            this.listener.onInvalidate();
        }
        invalidate();
    }

    private void drawCurveToCache() {
        if (this.cacheBitmap != null) {
            this.cacheBitmap.eraseColor(0);
            Canvas canvas = new Canvas(this.cacheBitmap);
            // Translating by padding keeps curve parts that fall slightly outside the view, such
            // as the lead-in, inside the bitmap.
            canvas.translate((float) this.padding, (float) this.padding);
            if (this.dataPoints != null) {
                this.bounds.set(0, 0, getWidth(), getHeight());
                canvas.drawPath(this.curvePath, this.linePaint);
            }
        }
    }

    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.MESSAGE_04) {
            this.textPaint.applyTypeface();
        }
    }
}
