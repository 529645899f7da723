package com.uc.base.util.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

import com.uc.base.util.temp.ResTools;

/**
 * Builds the shape, state and tinted drawables the views use for backgrounds: rounded
 * rectangles, circles, capsules, outlined rectangles, press selectors and icons dyed with a theme
 * color.
 */
public final class CustomizedUiUtils {

    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    private static final int[] STATE_NORMAL = {};

    private CustomizedUiUtils() {
    }

    /** A filled rectangle with all corners rounded by radius. */
    public static ShapeDrawable getRoundRectShapeDrawable(float radius, int color) {
        return getRoundRectShapeDrawable(radius, radius, radius, radius, color);
    }

    /** A filled rectangle with its own radius per corner (top-left, top-right, bottom-right, bottom-left). */
    public static ShapeDrawable getRoundRectShapeDrawable(float topLeft, float topRight,
            float bottomRight, float bottomLeft, int color) {
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAntiAlias(true);
        return drawable;
    }

    /** A rounded rectangle filled with fillColor and outlined with strokeColor. */
    public static Drawable getRoundRectShapeBackgroundDrawable(int fillColor, int strokeColor,
            float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(1, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** An outlined rectangle whose outline has the color at the given alpha (0-255). */
    public static Drawable getRectShapeDrawable(int color, int alpha, float strokeWidth) {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        Paint paint = drawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        return drawable;
    }

    public static Drawable getRectShapeDrawableUseFill(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /** A filled rectangle that has an intrinsic size, so it can stand as a compound drawable. */
    public static ShapeDrawable getRectShapeDrawableWithWH(int color, float width, float height) {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth((int) width);
        drawable.setIntrinsicHeight((int) height);
        drawable.setBounds(0, 0, (int) width, (int) height);
        return drawable;
    }

    public static ShapeDrawable getCircleDrawable(int color, float diameter) {
        return getCircleDrawable(color, diameter, diameter, true);
    }

    public static ShapeDrawable getCircleDrawable(int color, float width, float height) {
        return getCircleDrawable(color, width, height, true);
    }

    /** An oval of the given size, filled when fill is set, else outlined. */
    public static ShapeDrawable getCircleDrawable(int color, float width, float height,
            boolean fill) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAntiAlias(true);
        drawable.getPaint().setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        drawable.setIntrinsicWidth((int) width);
        drawable.setIntrinsicHeight((int) height);
        return drawable;
    }

    /** An outlined capsule: a rectangle of the height with fully rounded ends. */
    public static Drawable getCapsuleDrawable(float height, float strokeWidth, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(Math.max(1, (int) strokeWidth), color);
        drawable.setCornerRadius(height / 2f);
        return drawable;
    }

    /** A rounded rectangle filled with fillColor and outlined with strokeColor (1 px wide). */
    public static Drawable getGradientDrawable(int fillColor, int strokeColor, float radius) {
        return getGradientDrawable(fillColor, strokeColor, 1, radius);
    }

    public static Drawable getGradientDrawable(int fillColor, int strokeColor) {
        return getGradientDrawable(fillColor, strokeColor, 1, 0f);
    }

    public static Drawable getGradientDrawable(int fillColor, int strokeColor, float strokeWidth,
            float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(Math.max(1, (int) strokeWidth), strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A rounded rectangle filled with fillColor, outlined with strokeColor; shadowColor pads below. */
    public static Drawable getRoundCornerRectDrawable(int fillColor, int strokeColor,
            int shadowColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(1, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Drawable getRoundCornerRectDrawable(int fillColor, int strokeColor,
            float radius) {
        return getRoundCornerRectDrawable(fillColor, strokeColor, strokeColor, radius);
    }

    public static Drawable getAlphaColorDrawable(int color, int alpha) {
        return new ColorDrawable(Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color)));
    }

    /** Plain color normally, pressedColor while pressed or selected. */
    public static Drawable getColorDrawable(int color, int pressedColor) {
        return getPressStateListDrawable(color, pressedColor);
    }

    /** A selector: normalColor normally, pressedColor while pressed. */
    public static StateListDrawable getPressStateListDrawable(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_PRESSED, new ColorDrawable(pressedColor));
        drawable.addState(STATE_SELECTED, new ColorDrawable(pressedColor));
        drawable.addState(STATE_NORMAL, new ColorDrawable(normalColor));
        return drawable;
    }

    /** A selector: the normal drawable, the pressed one while pressed. */
    public static StateListDrawable getPressStateListDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_PRESSED, pressed);
        drawable.addState(STATE_NORMAL, normal);
        return drawable;
    }

    /** An outlined capsule-like button background: normalColor outline, pressedColor when pressed. */
    public static StateListDrawable getStateListDrawable(int normalColor, int pressedColor) {
        return getStateListDrawable(normalColor, pressedColor, Color.TRANSPARENT);
    }

    public static StateListDrawable getStateListDrawable(int normalColor, int pressedColor,
            int fillColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_PRESSED, getGradientDrawable(fillColor, pressedColor, 1, 4f));
        drawable.addState(STATE_NORMAL, getGradientDrawable(fillColor, normalColor, 1, 4f));
        return drawable;
    }

    public static ColorStateList getColorStateList(int normalColor, int pressedColor) {
        return new ColorStateList(new int[][]{STATE_PRESSED, STATE_SELECTED, STATE_NORMAL},
                new int[]{pressedColor, pressedColor, normalColor});
    }

    public static ColorStateList getColorStateList(int normalColor, int pressedColor,
            int disabledColor) {
        return new ColorStateList(new int[][]{STATE_DISABLED, STATE_PRESSED, STATE_SELECTED,
                STATE_NORMAL}, new int[]{disabledColor, pressedColor, pressedColor, normalColor});
    }

    /** The themed icon tinted with the theme color of that name. */
    public static Drawable getDyeDrawable(String drawableName, String colorName) {
        return getDyeDrawable(drawableName, ResTools.getColor(colorName));
    }

    public static Drawable getDyeDrawable(String drawableName, int color) {
        return dye(ResTools.getDrawable(drawableName), color);
    }

    public static Drawable getXxhdpiDyeDrawable(String drawableName, String colorName) {
        return dye(ResTools.getXxhdpiDrawable(drawableName), ResTools.getColor(colorName));
    }

    private static Drawable dye(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable result = drawable.mutate();
        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        result.setColorFilter(filter);
        return result;
    }
}
