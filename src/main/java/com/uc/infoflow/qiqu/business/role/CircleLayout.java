/*
 * Lays out its children as labels around a circle centered in the view, one per equal angular
 * step, starting at the top and going clockwise. reset recomputes the center and radius whenever a
 * child is added or the size changes. onLayout places each child against its point on the circle
 * according to which of eight compass sectors the point falls in. dispatchDraw rotates the whole
 * group by Options.rotation, while measureChildren counter-rotates each child by the same amount
 * so the label content stays upright.
 */
package com.uc.infoflow.qiqu.business.role;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.util.temp.ResTools;

public final class CircleLayout extends ViewGroup {
   private float centerX;
   private float centerY;
   private float radius;
   private int childTotal;
   private float rotation;
   private int spacing;

   public CircleLayout(Context context, Options options) {
      super(context);
      // The default spacing is 8 dp rounded to the nearest pixel, e.g. density 3 gives 24 px; an
      // Options.spacing of zero or less falls back to it.
      int defSpace = (int)(context.getResources().getDisplayMetrics().density * 8.0F + 0.5F);
      int spacing;
      if (options.spacing > 0) {
         spacing = options.spacing;
      } else {
         spacing = defSpace;
      }

      this.spacing = spacing;
      this.requestLayout();
      this.rotation = options.rotation;
      this.requestLayout();
   }

   public final void addView(View child, int index, LayoutParams params) {
      super.addView(child, index, params);
      this.childTotal = this.getChildCount();
      this.reset();
   }

   protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.reset();
   }

   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.measureChildren(widthMeasureSpec, heightMeasureSpec);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   protected final void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
      super.measureChildren(widthMeasureSpec, heightMeasureSpec);
      int i = 0;

      for(int size = this.getChildCount(); i < size; ++i) {
         View child = this.getChildAt(i);
         child.setPivotX((float)(child.getMeasuredWidth() / 2));
         child.setPivotY((float)(child.getMeasuredHeight() / 2));
         // Each child turns about its own center by minus the group rotation, which cancels the
         // canvas rotation in dispatchDraw. The pivot uses measured sizes, so this has to come
         // after super.measureChildren.
         child.setRotation(-this.rotation);
      }

   }

   /**
    * Integer division truncates: a 301 by 200 view gives center (150, 100) and radius 100. This is
    * the circle the child anchor points sit on; onLayout then offsets each child from its point.
    */
   private void reset() {
      int width = this.getWidth();
      int height = this.getHeight();
      this.centerX = (float)(width / 2);
      this.centerY = (float)(height / 2);
      this.radius = (float)(Math.min(width, height) / 2);
   }

   protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      int count = this.getChildCount();
      if (count != 0) {
         float perAngle;
         if (count > 0) {
            // Integer division: 6 children get 60 degrees each and 7 get 51, so when the count
            // does not divide 360 the last gap is wider.
            perAngle = (float)(360 / count);
         } else {
            perAngle = 0.0F;
         }

         float startAngleOffset;
         // With an even count the first child sits half a step past the top: 6 children go to 30,
         // 90, 150, 210, 270 and 330 degrees. Odd counts start at 0, e.g. 5 children go to 0, 72,
         // 144, 216 and 288.
         if (perAngle > 0.0F && count % 2 == 0) {
            startAngleOffset = perAngle / 2.0F;
         } else {
            startAngleOffset = 0.0F;
         }

         // Horizontal nudge of 5 dp that pulls the diagonal labels back toward the vertical axis.
         int offset = ResTools.dpToPxI(5.0F);
         int i = 0;

         for(int size = this.getChildCount(); i < size; ++i) {
            View child = this.getChildAt(i);
            float angle = (float)i * perAngle + startAngleOffset;
            float a = (float)Math.toRadians((double)angle);
            // Angles run clockwise from the top: sin gives the horizontal offset and minus cos the
            // vertical one, because screen y grows downward.
            float x = (float)((double)this.centerX + Math.sin(a) * (double)this.radius);
            float y = (float)((double)this.centerY - Math.cos(a) * (double)this.radius);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            byte direction;
            // Picks one of eight 45-degree sectors centered on the compass points, and a boundary
            // angle such as 22.5 takes the first test that holds. Clockwise from the top the codes
            // are 4, 5, 1, 6, 3, 8, 2, 7, so the six-child example gets 5, 1, 6, 8, 2, 7. An angle
            // outside 0 to 360 throws.
            if ((!(angle >= 337.5F) || !(angle <= 360.0F)) && (!(angle >= 0.0F) || !(angle <= 22.5F))) {
               if (angle >= 22.5F && angle <= 67.5F) {
                  direction = 5;
               } else if (angle >= 67.5F && angle <= 112.5F) {
                  direction = 1;
               } else if (angle >= 112.5F && angle <= 157.5) {
                  direction = 6;
               } else if (angle >= 157.5 && angle <= 202.5) {
                  direction = 3;
               } else if (angle >= 202.5 && angle <= 247.5) {
                  direction = 8;
               } else if (angle >= 247.5 && angle <= 292.5) {
                  direction = 2;
               } else {
                  if (!(angle >= 292.5) || !(angle <= 337.5)) {
                     throw new IllegalArgumentException("error angle " + angle);
                  }

                  direction = 7;
               }
            } else {
               direction = 4;
            }

            // Moves the anchor from the circle point to the child's top-left corner. The top label
            // (4) is centered and ends spacing above the point, and the bottom one (3) is centered
            // and starts spacing below it. The right (1) and left (2) labels start or end at the
            // point and are centered vertically. The upper diagonals also rise by spacing, and
            // every diagonal shifts toward center by the 5 dp offset.
            switch(direction) {
            case 1:
               y -= (float)(childHeight / 2);
               break;
            case 2:
               x -= (float)childWidth;
               y -= (float)(childHeight / 2);
               break;
            case 3:
               x -= (float)(childWidth / 2);
               y += (float)this.spacing;
               break;
            case 4:
               x -= (float)(childWidth / 2);
               y -= (float)(childHeight + this.spacing);
               break;
            case 5:
               y -= (float)(childHeight / 2);
               x -= (float)offset;
               y -= (float)this.spacing;
               break;
            case 6:
               x -= (float)offset;
               break;
            case 7:
               y -= (float)(childHeight / 2);
               x = x - (float)childWidth + (float)offset;
               y -= (float)this.spacing;
               break;
            case 8:
               x = x - (float)childWidth + (float)offset;
               break;
            default:
               break;
            }

            child.layout((int)x, (int)y, (int)(x + childWidth), (int)(y + childHeight));
         }

      }
   }

   protected final void dispatchDraw(Canvas canvas) {
      canvas.save();
      // Rotation is about the measured center, the same point the circle is built around, so the
      // ring turns in place.
      canvas.rotate(this.rotation, (float)(this.getMeasuredWidth() / 2), (float)(this.getMeasuredHeight() / 2));
      super.dispatchDraw(canvas);
      canvas.restore();
   }

   /**
    * Construction settings. A spacing of zero or less selects the 8 dp default, and rotation is in
    * degrees for the whole ring.
    */
   public static final class Options {
      int spacing;
      float rotation;
   }
}
