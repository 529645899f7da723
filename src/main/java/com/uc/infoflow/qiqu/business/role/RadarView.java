/*
 * Draws a radar chart: hierarchyCount concentric regular polygons with angleCount corners, spaced
 * evenly out to the radius, plus a filled polygon whose corner i lies at values[i] / maxScore of
 * the radius. applyOptions checks and stores the counts, rebuilds the ring paints, then applies
 * the max score, ring colors, widths and rotation. onMeasure fixes the center, the radius and a
 * camera matrix. onDraw draws the outer ring, then the value polygon through that matrix, then the
 * inner rings on top. values, targetValues, scale and fillPaint are package fields that
 * RadarAnimListener drives, and the fill gradient is created the first time the outer ring is
 * drawn.
 */
package com.uc.infoflow.qiqu.business.role;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.view.View;

import com.uc.base.util.temp.ResTools;

public final class RadarView extends View {
   /**
    * Number of polygon corners and value axes; applyOptions rejects 2 or fewer.
    */
   int angleCount = 5;
   /**
    * Number of concentric rings; it sizes the three ring arrays built by initPaints.
    */
   private int hierarchyCount = 5;
   private float rotation;
   private float centerX;
   private float centerY;
   private float radius;
   ValueAnimator animator;
   private int[] ringColors;
   private int[] ringWidths;
   /**
    * One stroke paint per ring, with index 0 the innermost.
    */
   Paint[] ringPaints;
   Paint fillPaint;
   /**
    * Score that maps to the full radius; setMaxScore keeps it above zero.
    */
   private float maxScore = 10.0F;
   /**
    * Values drawn now, one per corner; the value polygon is drawn only while the length equals
    * angleCount.
    */
   float[] values;
   /**
    * End values that RadarAnimListener scales by the animation fraction into values.
    */
   float[] targetValues;
   private Path path;
   private Matrix matrix;
   private Camera camera;
   /**
    * Ring size factor, 1 by default and moved from 0.5 to 1 by the animation. It affects the rings
    * only, not the value polygon.
    */
   float scale = 1.0F;
   /**
    * Fill shader that drawRing builds once from two outer-ring corners; null until then.
    */
   LinearGradient gradient;

   public RadarView(Context context, Options options) {
      super(context);
      this.applyOptions(options);
      this.fillPaint = new Paint();
      this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      this.fillPaint.setAntiAlias(true);
      this.path = new Path();
      this.matrix = new Matrix();
      this.camera = new Camera();
   }

   /**
    * A count or max score of zero or less, or an empty array, keeps the current setting. With null
    * options the first initPaints still resets every ring to the black default, and nothing else
    * changes.
    */
   public final void applyOptions(Options options) {
      // The current ring colors and widths, taken before initPaints resets them to defaults.
      int[] keptColors = this.ringColors;
      int[] keptWidths = this.ringWidths;
      this.initPaints();
      if (options != null) {
         int angleCount;
         if (options.angleCount > 0) {
            angleCount = options.angleCount;
         } else {
            angleCount = this.angleCount;
         }

         // Fewer than three corners cannot form a polygon. The paints have already been reset when
         // this throws.
         if (angleCount <= 2) {
            throw new IllegalArgumentException("angleCount Can not be less than or equal to 2");
         }

         this.angleCount = angleCount;
         // reset reads the measured size, so before the first measure it puts the center and
         // radius at 0; onMeasure runs it again.
         this.reset();
         this.postInvalidate();
         int hierarchyCount;
         if (options.hierarchyCount > 0) {
            hierarchyCount = options.hierarchyCount;
         } else {
            hierarchyCount = this.hierarchyCount;
         }

         if (hierarchyCount <= 0) {
            throw new IllegalArgumentException("hierarchyCount Can not be less than or equal to 0");
         }

         this.hierarchyCount = hierarchyCount;
         // The ring arrays are sized by hierarchyCount, so they are rebuilt here with defaults.
         // Ring colors and widths, given or kept from before, are applied only after this step,
         // so the rebuild does not discard them.
         this.initPaints();
         this.reset();
         this.postInvalidate();
         float maxScore;
         if (options.maxScore > 0.0F) {
            maxScore = options.maxScore;
         } else {
            maxScore = this.maxScore;
         }

         this.setMaxScore(maxScore);
         int[] array;
         // setRingColors ignores an array whose length differs from hierarchyCount, so a
         // wrong-sized option leaves the defaults from initPaints.
         if (options.ringColors.length > 0) {
            array = options.ringColors;
         } else {
            array = keptColors != null ? keptColors : this.ringColors;
         }

         this.setRingColors(array);
         if (options.ringWidths.length > 0) {
            array = options.ringWidths;
         } else {
            array = keptWidths != null ? keptWidths : this.ringWidths;
         }

         this.setRingWidths(array);
         this.rotation = options.rotation;
         this.postInvalidate();
      }
   }

   /**
    * Allocates fresh width, color and paint arrays of hierarchyCount entries, each an anti-aliased
    * stroke paint in opaque black (0xFF000000). A width of -1 marks the width as unset, so the
    * paint keeps its default stroke width.
    */
   private void initPaints() {
      this.ringWidths = new int[this.hierarchyCount];
      this.ringColors = new int[this.hierarchyCount];
      this.ringPaints = new Paint[this.hierarchyCount];

      for(int i = 0; i < this.ringPaints.length; ++i) {
         this.ringPaints[i] = new Paint();
         this.ringWidths[i] = -1;
         this.ringColors[i] = -16777216;
         this.ringPaints[i].setColor(this.ringColors[i]);
         this.ringPaints[i].setStyle(Paint.Style.STROKE);
         this.ringPaints[i].setAntiAlias(true);
         if (this.ringWidths[i] > 0) {
            this.ringPaints[i].setStrokeWidth((float)this.ringWidths[i]);
         }
      }

   }

   /**
    * Takes the center and radius from the measured size: 400 by 300 gives center (200, 150) and
    * radius 150. Nothing changes while either count is zero.
    */
   final void reset() {
      if (this.angleCount != 0 && this.hierarchyCount != 0) {
         int width = this.getMeasuredWidth();
         int height = this.getMeasuredHeight();
         this.centerX = (float)(width / 2);
         this.centerY = (float)(height / 2);
         this.radius = (float)(Math.min(width, height) / 2);
      }
   }

   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      this.reset();
      this.matrix.reset();
      this.camera.save();
      // The camera's z translation yields a perspective matrix that slightly changes the drawn
      // size; onDraw applies it only to the value polygon.
      this.camera.translate(0.0F, 0.0F, 9.0F);
      this.camera.getMatrix(this.matrix);
      this.camera.restore();
      // Translating before and after by half the size makes that change happen about the view
      // center instead of the top-left corner.
      this.matrix.preTranslate((float)(-this.getMeasuredWidth() / 2), (float)(-this.getMeasuredHeight() / 2));
      this.matrix.postTranslate((float)(this.getMeasuredWidth() / 2), (float)(this.getMeasuredHeight() / 2));
   }

   protected final void onDraw(Canvas canvas) {
      canvas.save();
      canvas.rotate(this.rotation, (float)(this.getMeasuredWidth() / 2), (float)(this.getMeasuredHeight() / 2));
      super.onDraw(canvas);
      int i;
      // The outermost ring is drawn first so the filled polygon covers it. Its radius is radius
      // times scale, e.g. 150 at scale 1 or 75 when the animation starts.
      if (this.hierarchyCount > 0) {
         float radiusWidth = this.radius * this.scale / (float)this.hierarchyCount;
         i = this.hierarchyCount - 1;
         this.drawRing(canvas, radiusWidth * (float)(i + 1), this.ringPaints[i], i);
      }

      canvas.save();
      canvas.concat(this.matrix);
      float angle;
      // The polygon needs exactly one value per corner; otherwise only the rings are shown.
      if (this.values != null && this.values.length > 0 && this.values.length == this.angleCount) {
         this.path.reset();
         // Same angular layout as drawRing, so the value corners line up with the ring corners.
         angle = (float)(360 / this.angleCount);
         float startAngleOffset;
         if (angle > 0.0F && this.angleCount % 2 == 0) {
            startAngleOffset = angle / 2.0F;
         } else {
            startAngleOffset = 0.0F;
         }

         for(i = 0; i < this.angleCount; ++i) {
            // A value equal to maxScore reaches the full radius whatever the scale: with maxScore
            // 10 and radius 150, a value of 7 puts its corner 105 px from center.
            float rad = this.values[i] / this.maxScore * this.radius;
            float radian = (float)Math.toRadians((double)((float)i * angle + startAngleOffset));
            float _x = (float)((double)this.centerX + Math.sin((double)radian) * (double)rad);
            float _y = (float)((double)this.centerY - Math.cos((double)radian) * (double)rad);
            if (i == 0) {
               this.path.moveTo(_x, _y);
            } else {
               this.path.lineTo(_x, _y);
            }
         }

         this.path.close();
         canvas.drawPath(this.path, this.fillPaint);
      }

      // Restores only the camera matrix; the outer rotation stays in effect for the inner rings.
      canvas.restore();
      // The remaining rings are drawn after the fill so they stay visible on top of it, and angle
      // is reused to hold the ring step. Ring i has radius (i + 1) / hierarchyCount of the scaled
      // radius, e.g. 30, 60, 90 and 120 for five rings at radius 150.
      if (this.hierarchyCount > 1) {
         angle = this.radius * this.scale / (float)this.hierarchyCount;

         for(i = 0; i < this.hierarchyCount - 1; ++i) {
            this.drawRing(canvas, angle * (float)(i + 1), this.ringPaints[i], i);
         }
      }

   }

   /**
    * Strokes a closed polygon of angleCount corners at distance r, with the same start-angle rule
    * as onDraw. On the outermost ring it also records corners 2 and 5, truncated to whole pixels.
    * The first time both exist and differ, it creates the constant_pink to constant_yellow fill
    * gradient running from corner 5 to corner 2. Corner 5 exists only when there are more than
    * five corners.
    */
   private void drawRing(Canvas canvas, float r, Paint paint, int circleIdex) {
      this.path.reset();
      float ratio = (float)(360 / this.angleCount);
      float startAngleOffset;
      if (ratio > 0.0F && this.angleCount % 2 == 0) {
         startAngleOffset = ratio / 2.0F;
      } else {
         startAngleOffset = 0.0F;
      }

      Point minPoint = null;
      Point maxPoint = null;

      for(int i = 0; i < this.angleCount; ++i) {
         float radian = (float)Math.toRadians((double)((float)i * ratio + startAngleOffset));
         float _x = (float)((double)this.centerX + Math.sin((double)radian) * (double)r);
         float _y = (float)((double)this.centerY - Math.cos((double)radian) * (double)r);
         if (i == 0) {
            this.path.moveTo(_x, _y);
         } else {
            this.path.lineTo(_x, _y);
         }

         // The zero checks skip a corner at coordinate 0. This happens for every corner before the
         // first measure, when the center and radius are still 0.
         if (circleIdex == this.hierarchyCount - 1 && _x != 0.0F && _y != 0.0F) {
            if (i == 2) {
               minPoint = new Point();
               minPoint.set((int)_x, (int)_y);
            } else if (i == 5) {
               maxPoint = new Point();
               maxPoint.set((int)_x, (int)_y);
            }
         }
      }

      this.path.close();
      canvas.drawPath(this.path, paint);
      if (this.gradient == null && minPoint != null && maxPoint != null && !minPoint.equals(maxPoint)) {
         this.gradient = new LinearGradient((float)maxPoint.x, (float)maxPoint.y, (float)minPoint.x, (float)minPoint.y, ResTools.getColor("constant_pink"), ResTools.getColor("constant_yellow"), Shader.TileMode.CLAMP);
         this.fillPaint.setShader(this.gradient);
      }

   }

   /**
    * Rejects zero or negative scores, since onDraw divides by this value.
    */
   final void setMaxScore(float maxScore) {
      if (maxScore <= 0.0F) {
         throw new IllegalArgumentException("maxScore Can not be less than or equal to 0");
      } else {
         this.maxScore = maxScore;
      }
   }

   /**
    * Stores the given array itself and sets one color per ring paint. A null ringPaints or a
    * length mismatch leaves everything unchanged.
    */
   private void setRingColors(int[] colors) {
      if (this.ringPaints != null && colors.length == this.ringPaints.length) {
         this.ringColors = colors;
         if (this.ringPaints != null) {
            for(int i = 0; i < colors.length; ++i) {
               this.ringPaints[i].setColor(colors[i]);
            }
         }

         this.postInvalidate();
      }
   }

   /**
    * Same length rule as setRingColors; each width becomes the stroke width of the matching ring
    * paint.
    */
   private void setRingWidths(int[] ringWidths) {
      if (this.ringPaints != null && ringWidths.length == this.ringPaints.length) {
         this.ringWidths = ringWidths;
         if (this.ringPaints != null) {
            for(int i = 0; i < ringWidths.length; ++i) {
               this.ringPaints[i].setStrokeWidth((float)ringWidths[i]);
            }
         }

         this.postInvalidate();
      }
   }

   /**
    * In applyOptions, zero or empty fields keep the view's current setting. rotation is in degrees
    * and is applied about the view center in onDraw.
    */
   public static final class Options {
      int angleCount;
      int hierarchyCount;
      int[] ringColors = new int[0];
      int[] ringWidths = new int[0];
      float maxScore;
      float rotation;
   }
}
