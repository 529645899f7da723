/*
 * Animates a scroll position on two independent axes, each driven by an AxisScroller that runs
 * through timed segments: a spline fling (state 0), a cubic-eased move to a target (state 1) and a
 * constant-deceleration run past an edge (state 2). fling() sets mode 1 and starts both axes
 * through startWithBounds. The caller then polls computeScrollOffset every frame; each unfinished
 * axis evaluates its segment in computeOffset and, once that segment's time is used up, chains to
 * the next one in advance() or finishes. In mode 0 both axes are interpolated from startPos to
 * endPos with the viscous-fluid easing. The spline tables and physicalCoeff are static, so every
 * instance shares them.
 */
package com.uc.framework.ui.widget.listview;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.uc.util.base.log.Log;

public final class DualAxisScroller {
  public static final class AxisScroller {
    /**
     * Exponent base for fling physics: the fling duration divides the log-speed by
     * decelerationRate-1, and the fling distance scales it by
     * decelerationRate/(decelerationRate-1).
     */
    private static final float decelerationRate;
    /**
     * Shared by all AxisScrollers and overwritten by each DualAxisScroller constructor, so the
     * most recent context's density applies to every instance.
     */
    private static float physicalCoeff;
    /**
     * Both tables hold 101 samples at steps of 0.01; index 100 is pinned to 1 so interpolation can
     * read entry b+1 for any b up to 99.
     */
    private static final float[] splinePosition;
    private static final float[] splineTime;
    private int mCurrentPosition;
    private int mDuration;
    private long mStartTime;
    float friction;
    /**
     * 0 = spline fling within bounds, 1 = cubic-eased move from startPos to endPos, 2 = constant
     * deceleration away from startPos until the speed reaches zero.
     */
    private int state;
    private boolean finished;
    private int startPos;
    private int endPos;
    /**
     * Pixels per second at the start of the current segment; currVelocity is refreshed by each
     * computeOffset and becomes the launch speed when a clamped fling turns into a spring.
     */
    private int velocity;
    private float currVelocity;
    private float deceleration;
    private int splineDuration;
    private int splineDistance;
    /**
     * Allowed travel past an edge; startSpringBack and startBounce replace it with the actual
     * length of the segment they start.
     */
    private int overDistance;

    static {
      float temp;
      float tempX, tempY, tempCoef;
      decelerationRate = ((float) (Math.log(0.78D) / Math.log(0.9D)));
      splinePosition = new float[101];
      splineTime = new float[101];
      // The lower search bounds carry over between samples, as both curves are monotonic
      temp = 0.0f;
      float searchMinX = 0.0f;
      // Bisects the parameter of a cubic Bézier with inner control values 0.175 and 0.35 until it
      // is within 1e-5 of i/100, then stores the curve with control values 0.5 and 1.0 at that
      // parameter; the second search swaps the two curves.
      for (int i = 0; i < 100; i++) {
        final float xRatio = i / 100.0f;
        float searchMaxX = 1.0f;

        while (true) {
          tempX = searchMinX + (searchMaxX - searchMinX) / 2.0f;
          tempCoef = 3.0f * tempX * (1.0f - tempX);
          tempY = tempCoef * ((1.0f - tempX) * 0.175f + tempX * 0.35000002f) + tempX
              * (tempX * tempX);
          if (Math.abs(tempY - xRatio) < 1.0E-5D) {
            break;
          }
          if (tempY > xRatio) {
            searchMaxX = tempX;
          } else {
            searchMinX = tempX;
          }
        }

        splinePosition[i] = (tempCoef * ((1.0f - tempX) * 0.5f + tempX) + tempX
            * (tempX * tempX));
        searchMaxX = 1.0F;
        while (true) {
          tempX = temp + (searchMaxX - temp) / 2.0f;
          tempCoef = 3.0f * tempX * (1.0f - tempX);
          tempY = tempCoef * ((1.0f - tempX) * 0.5f + tempX) + tempX
              * (tempX * tempX);

          if (Math.abs(tempY - xRatio) < 1.0E-5D) {
            break;
          }
          if (tempY > xRatio) {
            searchMaxX = tempX;
          } else {
            temp = tempX;
          }
        }

        splineTime[i] = (tempCoef * ((1.0f - tempX) * 0.175f + tempX * 0.35000002f) + tempX
            * (tempX * tempX));
      }

      splineTime[100] = 1.0f;
      splinePosition[100] = 1.0f;
    }

    public static int getCurrentPosition(AxisScroller scroller) {
      return scroller.mCurrentPosition;
    }

    AxisScroller() {
      finished = true;

      // Both axes start from the platform's scroll friction; setFriction overrides it on both.
      friction = ViewConfiguration.getScrollFriction();
      state = 0;
    }

    static void initFromContext(Context context) {
      // Multiplies the screen's dots per inch (density × 160) by fixed factors, so fling distances
      // and durations scale with pixel density.
      physicalCoeff = 386.0878f * (context.getResources().getDisplayMetrics().density * 160.0F) * 0.84F;
    }

    /**
     * Linear mode-0 step: with startPos 100, endPos 300 and fraction 0.5, the position becomes
     * 200.
     */
    final void updatePosition(float fraction) {
      mCurrentPosition = (startPos + Math.round(fraction
          * (endPos - startPos)));
    }

    /**
     * The result always opposes the given direction; a zero direction counts as negative and gets
     * +2000.
     */
    private static float getAcceleration(int direction) {
      if (direction > 0) {
        return -2000.0f;
      }
      return 2000.0f;
    }

    /**
     * Arguments are positions: the ratio of the clamped distance to the full fling distance
     * indexes splineTime, and mDuration is scaled by the interpolated value. For example, a 500 px
     * fling clamped at 250 px gives a = 0.5 and b = 50, so the duration is multiplied by about
     * splineTime[50]. A ratio of 1 or more leaves it unchanged.
     */
    private void adjustDuration(int start, int oldPos, int newPos) {
      final int oldDur = oldPos - start;
      final int newDur = newPos - start;
      final float a = Math.abs((float) newDur / oldDur);
      final int b = (int) (100.0f * a);
      if (b < 100) {
        final float tempX1 = b / 100.0f;
        final float tempX2 = (b + 1) / 100.0f;
        final float tempY1 = splineTime[b];
        final float tempY2 = splineTime[(b + 1)];
        final float aScale = (a - tempX1) / (tempX2 - tempX1);
        mDuration = (int) (mDuration * (tempY1 + aScale * (tempY2 - tempY1)));
      }
    }

    /**
     * Snaps to the segment's target rather than its current position.
     */
    final void finish() {
      mCurrentPosition = endPos;
      finished = true;
    }

    /**
     * Moves from start to finalPos in a cubic ease. With start 100 and finalPos 0, the distance is
     * 100 and the deceleration is −2000, so the duration is 1000·√(200/2000) ≈ 316 ms. The stored
     * velocity (−100) only supplies the direction for computeOffset. mStartTime is left unchanged,
     * so callers must set it first.
     */
    private void startBounce(int start, int finalPos) {
      finished = false;
      state = 1;
      startPos = start;
      endPos = finalPos;
      final int distance = start - finalPos;
      deceleration = getAcceleration(distance);
      velocity = (-distance);
      overDistance = Math.abs(distance);
      mDuration = (int) (1000.0D * Math.sqrt(-2.0D * distance / deceleration));
    }

    /**
     * Resets the start time and all segment fields on each pass. A start inside [min, max] becomes
     * a spline fling clamped to the bounds. Otherwise the edge that was crossed decides the
     * outcome: a spring back, a plain bounce back, or a retry with that bound moved to start.
     */
    final void startWithBounds(int start, int velocity, int min, int max,
        int over) {
      int edge;
      // Each pass restarts the fling; a start past an edge either springs back
      // or is retried with the bounds narrowed to the start position.
      while (true) {
        overDistance = over;
        finished = false;
        this.velocity = velocity;
        currVelocity = velocity;
        splineDuration = 0;
        mDuration = 0;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        startPos = start;
        mCurrentPosition = start;
        if (start <= max && start >= min) {
          state = 0;
          double d = 0.0D;
          // With zero velocity both durations stay 0 and endPos equals start, so the first advance
          // ends the fling.
          if (velocity != 0) {
            splineDuration = ((int) (1000.0D * Math.exp(getSplineDeceleration(velocity)
                    / (decelerationRate - 1.0D))));
            mDuration = splineDuration;
            d = getSplineFlingDistance(velocity);
          }

          splineDistance = ((int) (d * Math.signum(velocity)));
          endPos = (splineDistance + start);
          // A fling that would overshoot a bound is shortened to end on it. Because mDuration then
          // drops below splineDuration, advance() later turns the remainder into a spring past
          // that bound.
          if (endPos < min) {
            adjustDuration(startPos, endPos, min);
            endPos = min;
          }

          if (endPos > max) {
            adjustDuration(startPos, endPos, max);
            endPos = max;
          }
          return;
        }

        if ((start > min) && (start < max)) {
          Log.e("OverScroller",
              "startAfterEdge called from a valid position");
          finished = true;
          return;
        }

        final boolean pastMax;
        if (start > max) {
          pastMax = true;
        } else {
          pastMax = false;
        }

        if (pastMax) {
          edge = max;
        } else {
          edge = min;
        }

        final int distance = start - edge;
        // The position is moving away from the edge, or not moving: the motion is modelled as a
        // spring that left the edge, still rising or already at its peak.
        if ((distance * velocity >= 0 ? 1 : 0) != 0) {
          deceleration = getAcceleration(velocity == 0 ? start - edge : velocity);
          // riseTime is the time until the outward motion stops. totalTime is the time to fall
          // from that peak back to the edge. Shifting mStartTime back by their difference makes
          // the current clock match the current position on a spring launched from the edge with
          // speed |deceleration|·totalTime.
          final float riseTime = -velocity / deceleration;
          final float totalTime = (float) Math.sqrt(2.0D * (velocity * velocity / 2.0F
              / Math.abs(deceleration) + Math.abs(edge - start)) / Math.abs(deceleration));
          mStartTime -= (long) (int) ((totalTime - riseTime) * 1000.0F);
          startPos = edge;
          this.velocity = (int) (-deceleration * totalTime);
          startSpringBack();
          return;
        }

        // Moving toward the edge, but a fling at this speed would not reach it: fall back to a
        // plain eased return to the edge.
        if (!(getSplineFlingDistance(velocity) > Math.abs(distance))) {
          break;
        }
        // Strong enough to cross: the crossed bound is moved to start, so the next pass runs an
        // in-range fling from here that is still clamped by the opposite bound.
        if (!pastMax) {
          min = start;
        }
        if (pastMax) {
          max = start;
        }
        over = overDistance;
      }

      startBounce(start, edge);
    }

    /**
     * Natural log of speed relative to friction·physicalCoeff; only called with non-zero velocity,
     * since zero would give the log of 0.
     */
    private double getSplineDeceleration(int velocity) {
      return Math.log(0.35f * Math.abs(velocity) / (friction * physicalCoeff));
    }

    private double getSplineFlingDistance(int velocity) {
      double decelMinusOne = getSplineDeceleration(velocity);
      double decelMinus = decelerationRate - 1.0;
      return friction * physicalCoeff * Math.exp(decelerationRate
              / decelMinus * decelMinusOne);
    }

    /**
     * Runs at constant deceleration from startPos until the speed reaches zero. If the natural
     * stopping distance exceeds overDistance, the deceleration is raised so the run stops exactly
     * there. For example, v = 1000 with |a| = 2000 would stop after 250 px; with overDistance 100,
     * a becomes −5000, the distance 100 and the duration 1000·1000/5000 = 200 ms.
     */
    private void startSpringBack() {

      float distance = velocity * velocity / (2.0f * Math.abs(deceleration));
      final float sign = Math.signum(velocity);
      if (distance > overDistance) {
        deceleration = -sign * velocity * velocity / (2.0f * overDistance);
        distance = overDistance;
      }


      overDistance = ((int) distance);
      state = 2;
      int i = startPos;
      int j = (int) (velocity <= 0 ? -distance : distance);
      endPos = (j + i);
      mDuration = (-(int) (1000.0F * velocity / deceleration));

    }

    /**
     * Called when computeOffset reports the current segment's time is used up. Returns true when a
     * follow-on segment was started and evaluated, false when the axis has nothing left to run.
     */
    final boolean advance() {
      boolean result = true;
      switch (state) {
        case 0:
          // A shortened duration means the fling was clamped at a bound: the run continues past it
          // from endPos at the current speed, timed from the moment the fling ended.
          if (mDuration < splineDuration) {
            startPos = endPos;

            velocity = ((int) currVelocity);
            deceleration = getAcceleration(velocity);

            mStartTime = (mStartTime + mDuration);
            startSpringBack();

            computeOffset();
            return result;
          }
          // the spline ran its full course: nothing follows

        case 1:
          return false;
        case 2:
          mStartTime = (mStartTime + mDuration);
          // After the spring reaches its peak (endPos), an eased move returns to the edge it
          // started from (startPos).
          startBounce(endPos, startPos);
      }

      computeOffset();
      return result;
    }

    /**
     * Returns false once the elapsed time exceeds the segment duration, leaving the position
     * untouched; otherwise sets mCurrentPosition = startPos + round(offset) for the current state.
     */
    final boolean computeOffset() {
      long curTime = AnimationUtils.currentAnimationTimeMillis() - mStartTime;

      if (curTime > mDuration) {
        return false;
      }

      double value = 0.0D;
      switch (state) {
        case 0:
          // Time is measured against the unclamped splineDuration, so a clamped fling stops
          // part-way along the same curve instead of being stretched to fill its shorter duration.
          float time = (float) curTime / splineDuration;
          final int timeValue = (int) (100.0F * time);
          float distanceCoef = 1.0f;
          float velocityCoef = 0.0f;
          int i = 1;
          if (timeValue < 100) {
            final float valueCoef1 = timeValue / 100.0f;
            final float valueCoef2 = (timeValue + i) / 100.0f;
            final float velocityCoef1 = splinePosition[timeValue];
            final float velocityCoef2 = splinePosition[(timeValue + i)];
            velocityCoef = (velocityCoef2 - velocityCoef1)
                / (valueCoef2 - valueCoef1);
            distanceCoef = velocityCoef1 + (time - valueCoef1) * velocityCoef;
          }

          value = splineDistance * distanceCoef;
          // The table slope is converted to pixels per second by multiplying by splineDistance /
          // splineDuration · 1000.
          currVelocity = (velocityCoef * splineDistance / splineDuration * 1000.0F);
          break;

        case 1:
          float t = (float) curTime / mDuration;
          float tSquared = t * t;
          float sign = Math.signum(velocity);
          // 3t² − 2t³ rises from 0 to 1 with zero slope at both ends, so the move starts and stops
          // smoothly over overDistance in the direction of velocity's sign.
          value = (overDistance * sign * (3.0f * tSquared - 2.0f * t * tSquared));
          currVelocity = ((-t + tSquared) * (sign * overDistance * 6.0f));
          break;
        case 2:
          // Constant-acceleration kinematics with t in seconds: x = v·t + a·t²/2.
          final float t1 = curTime / 1000.0F;
          currVelocity = (velocity + deceleration * t1);
          value = deceleration * t1 * t1 / 2.0f + velocity * t1;
          break;
      }

      int startRef = startPos;
      mCurrentPosition = (int) Math.round(value) + startRef;
      return true;
    }
  }

  /**
   * 0 = interpolate both axes between start and end with the easing curve; 1 = physics segments
   * per axis, set by fling().
   */
  private int mMode;
  private Interpolator mInterpolator = null;
  public final AxisScroller scrollerX;
  public final AxisScroller scrollerY;
  private final boolean coupled;

  public DualAxisScroller(Context context) {
    coupled = false;
    scrollerX = new AxisScroller();
    scrollerY = new AxisScroller();
    AxisScroller.initFromContext(context);
  }

  public final void setFriction(float friction) {
    scrollerX.friction = friction;
    scrollerY.friction = friction;
  }

  /**
   * True only when both axes are finished.
   */
  public final boolean isFinished() {
    return (scrollerX.finished) && (scrollerY.finished);
  }

  public final void forceFinished(boolean finished) {
    // Sets both flags without moving mCurrentPosition, so each axis stays where its last
    // computeOffset left it.
    scrollerX.finished = (scrollerY.finished = true);
  }

  /**
   * Returns false only when both axes were already finished before the call. Otherwise it updates
   * them and returns true, even if this call is the one that finishes them.
   */
  public final boolean computeScrollOffset() {
    if (isFinished()) {
      return false;
    }

    switch (mMode) {
      case 0:
        long sd = AnimationUtils.currentAnimationTimeMillis() - scrollerX.mStartTime;
        int len = scrollerX.mDuration;
        if (sd < len) {
          // The elapsed fraction of the X axis duration drives both axes; without a custom
          // interpolator the viscous-fluid curve is used.
          float q = (float) (sd) / len;
          if (mInterpolator == null) {
            q = ViscousFluidInterpolator.viscousFluid(q);
          } else {
            q = mInterpolator.getInterpolation(q);
          }
          scrollerX.updatePosition(q);
          scrollerY.updatePosition(q);
        } else {
          scrollerX.finish();
          scrollerY.finish();
        }
        break;

      case 1:
        // Short-circuit order matters: advance runs only after computeOffset reports the segment's
        // time is used up, and finish only when advance has no next segment.
        if (!scrollerX.finished && !scrollerX.computeOffset() && !scrollerX.advance()) {
          scrollerX.finish();
        }
        if (!scrollerY.finished && !scrollerY.computeOffset() && !scrollerY.advance()) {
          scrollerY.finish();
        }
        break;
    }

    return true;
  }

  public final void flingUnbounded(int startX, int startY,
      int velocityX, int velocityY) {
    // Bounds span 0 to Integer.MAX_VALUE with no overscroll on either axis.
    fling(startX, startY, velocityX, velocityY, 0, 2147483647, 0,
        2147483647, 0, 0);
  }

  public final void fling(int startX, int startY, int velocityX,
      int velocityY, int minX, int maxX, int minY, int maxY,
      int overX, int overY) {

    // When coupled and still moving, a new fling in the same direction on both axes adds the
    // running velocities to the new ones.
    if ((this.coupled) && (!isFinished())) {
      float velocityXf = scrollerX.currVelocity;
      float velocityYF = scrollerY.currVelocity;
      if ((Math.signum(velocityX) == Math.signum(velocityXf))
          && (Math.signum(velocityY) == Math.signum(velocityYF))) {
        velocityX = (int) (velocityXf + velocityX);
        velocityY = (int) (velocityYF + velocityY);
      }
    }
    mMode = 1;

    scrollerX.startWithBounds(startX, velocityX, minX, maxX, overX);
    scrollerY.startWithBounds(startY, velocityY, minY, maxY, overY);

  }
}
