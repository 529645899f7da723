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

/**
 * Draws a smoothed curve through dataPoints into an offscreen bitmap that is larger than the view
 * by padding on every side. Only the left visibleRatio share of the bitmap is shown, with text
 * labels placed above and below the curve.
 */
public final class BezCurve extends View implements INotify {
    Bitmap cacheBitmap;
    /**
     * layoutPoints writes this array by index, so it must hold at least dataPoints.size() slots
     * first.
     */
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
        // At construction shouldRegister is true and registered is false, so the constructor
        // always registers for MESSAGE_04.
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

    /**
     * Maps data points to pixels. This needs a positive maximum y and differing first and last x,
     * because both are used as divisors.
     */
    void layoutPoints(int i, int i2) {
        Point point;
        this.maxValue = 0.0f;
        Point point2 = null;
        boolean z2 = true;
        for (Point point3 : (List<Point>) this.dataPoints) {
            if (((float) point3.y) > this.maxValue) {
                this.maxValue = (float) point3.y;
            }
            if (!(point2 == null || point2.y == point3.y)) {
                z2 = false;
            }
            point2 = point3;
        }
        // The tallest point reaches 95% of the height. Example: height 200 and max 40 give a scale
        // of 4.75, so y=40 maps to 190 and is drawn 10 px from the top.
        this.heightScale = (((float) i2) / this.maxValue) * 0.95f;
        int span = ((Point) this.dataPoints.get(this.dataPoints.size() - 1)).x - ((Point) this.dataPoints.get(0)).x;
        int startX = ((Point) this.dataPoints.get(0)).x;
        int i3 = 0;
        while (i3 < this.dataPoints.size()) {
            point2 = (Point) this.dataPoints.get(i3);
            point = new Point();
            // x is rescaled so the first point lands at bounds.left and the last at bounds.left +
            // width. Example: x from 0 to 6 with width 600 puts x=3 at 300.
            point.x = Math.round((((float) (point2.x - startX)) * ((float) i)) / ((float) span)) + this.bounds.left;
            // When every y is equal, the line is drawn through the vertical middle.
            if (z2) {
                point.y = i2 / 2;
            } else {
                point.y = Math.round(((float) point2.y) * this.heightScale);
                // Flipped because canvas y grows downward.
                point.y = i2 - point.y;
            }
            this.curvePoints[i3] = point;
            i3++;
        }
    }

    /**
     * Each interior point is used as a quadratic control point, and the path passes through the
     * midpoints between neighbours. With fewer than two points the path stays empty.
     */
    void buildCurve(Path path) {
        path.reset();
        int i;
        if (this.curvePoints.length >= 2) {
            Point point = this.curvePoints[0];
            Point point2 = this.curvePoints[1];
            // The lead-in starts one full gap left of the first point. Example: points at x=100
            // and 200 start the path at x=0, at the first point's height.
            int round = point.x - Math.round(((float) (point2.x - point.x)) * 1.0f);
            int i2 = point.y;
            path.moveTo((float) round, (float) i2);
            path.lineTo((float) ((round + point.x) / 2), (float) ((i2 + point.y) / 2));
            float f = (float) ((point.x + point2.x) / 2);
            i2 = point.y;
            path.quadTo((float) point.x, (float) point.y, f, (float) ((i2 + point2.y) / 2));
        }
        for (i = 1; i < this.curvePoints.length - 1; i++) {
            path.quadTo((float) this.curvePoints[i].x, (float) this.curvePoints[i].y, (float) ((this.curvePoints[i].x + this.curvePoints[i + 1].x) / 2), (float) ((this.curvePoints[i].y + this.curvePoints[i + 1].y) / 2));
        }
        if (this.curvePoints.length >= 2) {
            Point point3 = this.curvePoints[this.curvePoints.length - 1];
            Point point4 = this.curvePoints[this.curvePoints.length - 2];
            int i3 = point3.x;
            // The tail runs 40% of the last gap past the final point. Example: a gap of 100 ends
            // the path 40 px to the right, at the same y.
            int round2 = Math.round(0.4f * ((float) (point3.x - point4.x))) + i3;
            i = point3.y;
            path.quadTo((float) point3.x, (float) point3.y, (float) round2, (float) i);
        }
    }

    /**
     * The label at index 0 uses the highlight paint.
     */
    private FontPaint getTextPaint(int i) {
        return i == 0 ? this.highlightTextPaint : this.textPaint;
    }

    /**
     * drawCurveToCache does nothing until prepareCache has created the bitmap.
     */
    protected final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        if (this.dataPoints != null) {
            layoutPoints(i, i2);
            buildCurve(this.curvePath);
            drawCurveToCache();
        }
    }

    protected final void onDraw(Canvas canvas) {
        int i = 0;
        if (!(this.cacheBitmap == null || this.cacheBitmap.isRecycled())) {
            canvas.save();
            // Only the left visibleRatio share of the bitmap width is shown. Example: width 700
            // and ratio 0.5 clip at 350. The translate by -padding lines the padded bitmap up with
            // view coordinates.
            int round = Math.round(((float) this.cacheBitmap.getWidth()) * this.visibleRatio);
            int height = canvas.getHeight();
            canvas.translate((float) (-this.padding), (float) (-this.padding));
            canvas.clipRect(0, 0, round, height);
            canvas.drawBitmap(this.cacheBitmap, 0.0f, 0.0f, this.bitmapPaint);
            canvas.restore();
        }
        // Labels are drawn only when anchor and label counts match. Null anchors and null labels
        // are skipped.
        if (this.labelAnchors != null && this.labels != null && this.labelAnchors.length == this.labels.size()) {
            while (i < this.labelAnchors.length) {
                Point point = this.labelAnchors[i];
                if (point != null) {
                    BezCurveLabel bezCurveLabel = (BezCurveLabel) this.labels.get(i);
                    if (bezCurveLabel != null) {
                        canvas.save();
                        canvas.translate((float) point.x, (float) point.y);
                        String str = bezCurveLabel.topText;
                        if (!TextUtils.isEmpty(str)) {
                            // Example with textSize 20: the top text baseline sits 14 px above the
                            // anchor and the bottom text 26 px below it.
                            canvas.drawText(str, 0.0f, -this.textSize * 0.7f, getTextPaint(i));
                        }
                        str = bezCurveLabel.bottomText;
                        if (!TextUtils.isEmpty(str)) {
                            canvas.drawText(str, 0.0f, this.textSize * 1.3f, getTextPaint(i));
                        }
                        canvas.restore();
                    }
                }
                i++;
            }
        }
    }

    /**
     * The bitmap is created only once and only after the view has a size, so later calls do
     * nothing. The padding gives room for strokes that reach past the view, such as the lead-in
     * left of the first point.
     */
    public final void prepareCache() {
        if (this.cacheBitmap == null && getWidth() > 0 && getHeight() > 0) {
            this.cacheBitmap = BitmapUtils.createBitmap(getWidth() + (this.padding * 2), getHeight() + (this.padding * 2), Bitmap.Config.ARGB_8888);
            drawCurveToCache();
            // At least two points are required, since the column step divides by count minus one.
            if (this.dataPoints != null && this.dataPoints.size() > 1 && this.cacheBitmap != null && !this.cacheBitmap.isRecycled()) {
                this.labelAnchors = new Point[this.dataPoints.size()];
                int width = this.cacheBitmap.getWidth();
                int height = this.cacheBitmap.getHeight();
                // Example: a view width of 600 with 7 points gives a step of 100 starting at
                // padding. The last column is clamped to width - 1.
                int round = Math.round(((float) (width - (this.padding * 2))) / ((float) (this.labelAnchors.length - 1)));
                int i = this.padding;
                for (int i2 = 0; i2 < this.labelAnchors.length; i2++) {
                    int min = Math.min((i2 * round) + i, width - 1);
                    if (min >= 0 && min < width) {
                        // the first drawn pixel from the top of this column is where the label sits
                        int i3 = 0;
                        while (i3 < height) {
                            if (this.cacheBitmap.getPixel(min, i3) != 0) {
                                this.labelAnchors[i2] = new Point(min, i3);
                                // Stored in view coordinates. A column with no drawn pixel keeps a
                                // null anchor, so no label is drawn for it.
                                this.labelAnchors[i2].offset(-this.padding, -this.padding);
                                break;
                            }
                            i3++;
                        }
                    }
                }
            }
        }
    }

    public final void refresh() {
        if (this.listener != null) {
            this.listener.onInvalidate();
        }
        invalidate();
    }

    private void drawCurveToCache() {
        if (this.cacheBitmap != null) {
            // Clearing to transparent lets prepareCache's getPixel scan find only curve pixels.
            this.cacheBitmap.eraseColor(0);
            Canvas canvas = new Canvas(this.cacheBitmap);
            canvas.translate((float) this.padding, (float) this.padding);
            if (this.dataPoints != null) {
                this.bounds.set(0, 0, getWidth(), getHeight());
                int i = this.bounds.bottom;
                int i2 = this.bounds.top;
                int i3 = this.bounds.right;
                int i4 = this.bounds.left;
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
