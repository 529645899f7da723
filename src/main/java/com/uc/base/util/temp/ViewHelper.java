/*
 * Each method forwards to the View method of the same name when the view is non-null. For a null
 * view the setters do nothing and the two getters give 1.0f, the neutral alpha and scale, so
 * callers can pass a view that may be null without checking. No state is kept, so calls can come
 * in any order.
 */
package com.uc.base.util.temp;

import android.view.View;

/**
 * Sets and reads a view's transform properties (alpha, pivot, scale, translation, rotation) and
 * layout direction; a null view is ignored.
 */
public final class ViewHelper {

    /**
     * Only static methods are used, so no instance is made.
     */
    private ViewHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static float getAlpha(View view) {
        // A null view reads as fully opaque.
        return view != null ? view.getAlpha() : 1.0f;
    }

    public static void setPivotX(View view, float pivotX) {
        if (view != null) {
            view.setPivotX(pivotX);
        }
    }

    public static void setPivotY(View view, float pivotY) {
        if (view != null) {
            view.setPivotY(pivotY);
        }
    }

    public static void setTranslationX(View view, float translationX) {
        if (view != null) {
            view.setTranslationX(translationX);
        }
    }

    public static void setTranslationY(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }

    public static void setScaleX(View view, float scaleX) {
        if (view != null) {
            view.setScaleX(scaleX);
        }
    }

    public static void setScaleY(View view, float scaleY) {
        if (view != null) {
            view.setScaleY(scaleY);
        }
    }

    /**
     * A null view reads as unscaled, which matches the default a View starts with.
     */
    public static float getScaleX(View view) {
        return view != null ? view.getScaleX() : 1.0f;
    }

    public static void setRotation(View view, float rotation) {
        if (view != null) {
            view.setRotation(rotation);
        }
    }

    public static void setRotationY(View view, float rotationY) {
        if (view != null) {
            view.setRotationY(rotationY);
        }
    }

    /**
     * The value goes straight to View, so it must be one of View's layout-direction constants.
     */
    public static void setLayoutDirection(View view, int layoutDirection) {
        if (view != null) {
            view.setLayoutDirection(layoutDirection);
        }
    }
}
