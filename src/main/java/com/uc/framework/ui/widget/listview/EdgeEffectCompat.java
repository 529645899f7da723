/*
 * Gives callers one interface for list edge glow effects: the static initializer picks a wrapper
 * around the platform EdgeEffect on API 14 and later, and a no-op otherwise. Callers create an
 * effect with newEdgeEffect and pass that Object back into every other method. The no-op variant
 * returns a null effect, reports it as always finished, and returns false from draw, onAbsorb,
 * onPull and onRelease.
 */
package com.uc.framework.ui.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {
  /**
   * Each method casts the Object to EdgeEffect, so it must only receive objects made by
   * newEdgeEffect on this class.
   */
  static final class EdgeEffectApi14Impl implements EdgeEffectImpl {
    public final boolean draw(Object edgeEffect, Canvas canvas) {
      return ((EdgeEffect)edgeEffect).draw(canvas);
    }

    public final void finish(Object edgeEffect) {
      ((EdgeEffect)edgeEffect).finish();
    }

    public final boolean isFinished(Object edgeEffect) {
      return ((EdgeEffect)edgeEffect).isFinished();
    }

    public final Object newEdgeEffect(Context context) {
      return new EdgeEffect(context);
    }

    /**
     * Always returns true after forwarding; the platform call returns nothing.
     */
    public final boolean onAbsorb(Object edgeEffect, int velocity) {
      ((EdgeEffect)edgeEffect).onAbsorb(velocity);
      return true;
    }

    public final boolean onPull(Object edgeEffect, float deltaDistance) {
      ((EdgeEffect)edgeEffect).onPull(deltaDistance);
      return true;
    }

    /**
     * Returns whether the effect is already finished after the release, so a false result means
     * the release animation still needs drawing.
     */
    public final boolean onRelease(Object edgeEffect) {
      EdgeEffect effect = (EdgeEffect)edgeEffect;
      effect.onRelease();
      return effect.isFinished();
    }

    public final void setSize(Object edgeEffect, int width, int height) {
      ((EdgeEffect)edgeEffect).setSize(width, height);
    }
  }

  /**
   * Used below API 14; newEdgeEffect returns null, so any caller holding an effect must accept
   * null.
   */
  static final class EdgeEffectNoOpImpl implements EdgeEffectImpl {
    public final boolean draw(Object edgeEffect, Canvas canvas) {
      return false;
    }

    public final void finish(Object edgeEffect) {
    }

    public final boolean isFinished(Object edgeEffect) {
      return true;
    }

    public final Object newEdgeEffect(Context context) {
      return null;
    }

    public final boolean onAbsorb(Object edgeEffect, int velocity) {
      return false;
    }

    public final boolean onPull(Object edgeEffect, float deltaDistance) {
      return false;
    }

    public final boolean onRelease(Object edgeEffect) {
      return false;
    }

    public final void setSize(Object edgeEffect, int width, int height) {
    }
  }

  /**
   * Effects are passed as Object so that none of these signatures names EdgeEffect, which the
   * platform only provides from API 14.
   */
  static interface EdgeEffectImpl {
    public abstract boolean draw(Object edgeEffect, Canvas canvas);

    public abstract void finish(Object edgeEffect);

    public abstract boolean isFinished(Object edgeEffect);

    public abstract Object newEdgeEffect(Context context);

    public abstract boolean onAbsorb(Object edgeEffect, int velocity);

    public abstract boolean onPull(Object edgeEffect, float deltaDistance);

    public abstract boolean onRelease(Object edgeEffect);

    public abstract void setSize(Object edgeEffect, int width, int height);
  }

  private static EdgeEffectImpl impl;

  static {
    if (Build.VERSION.SDK_INT >= 14) {
      impl = new EdgeEffectApi14Impl();
    } else {
      impl = new EdgeEffectNoOpImpl();
    }
  }
}
