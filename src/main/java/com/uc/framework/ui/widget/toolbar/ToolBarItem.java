/*
 * A RelativeLayout that acts as one toolbar button, holding an optional icon and an optional
 * single-line text placed to the right of the icon. When both the icon name and the text are null,
 * the item is a non-clickable placeholder. Theme changes reload the icon by name, preferring an
 * orientation-specific file, and reapply the text colour selector unless a fixed colour was set.
 * Disabling dims the icon and removes the background. While animScale differs from 1 or a new
 * snapshot is due, the item draws a scale-and-fade effect from a cached bitmap of its children.
 */
package com.uc.framework.ui.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.annotation.IField;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.DrawableLoader;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.util.BitmapUtils;

public class ToolBarItem extends RelativeLayout
  implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener
{
  /**
   * Offscreen canvas, matrix and paint for the animation snapshot; all three are created together
   * on the first animated frame.
   */
  private Canvas cacheCanvas = null;
  private Matrix cacheMatrix = null;
  private Paint cachePaint = null;
  /**
   * True when the next animated frame must redraw the children into cacheBitmap before drawing it.
   */
  private boolean cacheDirty = false;
  private Bitmap cacheBitmap = null;
  private ValueAnimator animator = null;
  /**
   * Set from the animator value v as scale 1+v and offset v; 1 and 0 mean no effect.
   */
  private float animScale = 1.0F;
  private float animOffset = 0.0F;
  private Boolean isLandscape = Boolean.valueOf(false);
  private String defaultTextColorName = "default_gray10";
  Drawable iconDrawable;
  @IField("mIconName")
  String iconName;
  public String textColorSelector;
  public ImageView iconView;
  @IField("mTextView")
  public TextView textView;
  int weight;
  int mWidth = 0;
  private boolean layoutSuppressed = false;
  /**
   * Once true, theme changes no longer override the text colour with the selector.
   */
  boolean textColorSet = false;
  private String mText;
  @IField("mWinNum")
  private int winNum = 0;
  /**
   * Set in init when both icon name and text are null; such items get WRAP_CONTENT width in
   * ToolBar and are not made clickable.
   */
  boolean isPlaceholder;
  private boolean isWinNumItem;
  @IField("mId")
  public int mId = 0;

  public ToolBarItem(Context context, int id, String iconName, String text, int gravity, RelativeLayout.LayoutParams iconLayoutParams)
  {
    super(context);
    init(context, id, iconName, text, false, gravity, iconLayoutParams);
  }

  public ToolBarItem(Context context, int id, String iconName, String text)
  {
    this(context, id, iconName, text, (byte)0);
  }

  /**
   * Default icon placement is wrap-content and vertically centred (rule 15), with the item's
   * content centred (gravity 17).
   */
  private ToolBarItem(Context context, int id, String iconName, String text, byte unused)
  {
    super(context);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.addRule(15);
    init(context, id, iconName, text, false, 17, layoutParams);
  }

  private void clearBackground()
  {
    // Suppresses the requestLayout that a background change may trigger, but only when the item
    // already has a width and no layout is pending, so a needed first layout is never skipped.
    this.layoutSuppressed = (getRight() - getLeft() > 0) && (!isLayoutRequested());
    setBackgroundDrawable(null);
    this.layoutSuppressed = false;
  }

  private void resetAnimation()
  {
    this.animScale = 1.0F;
    this.animOffset = 0.0F;
    this.cacheDirty = false;
  }

  /**
   * Tries an orientation-specific file first, then the plain name. In portrait, "back" tries
   * "back_in_portrait.png" and then "back.png". "back.png" tries "back.png_in_portrait.png" and
   * then "back.png" unchanged, because "png" is found after index 0. A null name gives null.
   */
  public Drawable getDrawable(String name)
  {
    Drawable drawable;
    if (name == null)
    {
      drawable = null;
    }
    else
    {
      if (this.isLandscape.booleanValue())
        drawable = DrawableLoader.getDrawable(name + "_in_landscape.png");
      else
        drawable = DrawableLoader.getDrawable(name + "_in_portrait.png");
      if (drawable == null)
      {
        if (name.lastIndexOf("png") > 0)
          drawable = DrawableLoader.getDrawable(name);
        else
          drawable = DrawableLoader.getDrawable(name + ".png");
      }
    }
    return drawable;
  }

  private void init(Context context, int id, String iconName, String text, boolean winNumItem, int gravity, RelativeLayout.LayoutParams iconLayoutParams)
  {
    this.mId = id;
    this.iconName = iconName;
    this.mText = text;
    this.isWinNumItem = false;
    if ((iconName == null) && (this.mText == null))
      this.isPlaceholder = true;
    else
      this.isPlaceholder = false;
    Resources resources = getResources();
    if (this.isWinNumItem)
    {
      this.textColorSelector = "toolbaritem_winnum_color_selector.xml";
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
      iconParams.addRule(13);
      this.iconView = new ImageView(context);
      this.iconView.setLayoutParams(iconParams);
      this.textView = new TextView(context);
      this.textView.setGravity(17);
      this.textView.setSingleLine(true);
      RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-1, -2);
      textParams.addRule(13);
      this.textView.setLayoutParams(textParams);
      this.textView.setTypeface(this.textView.getTypeface(), 1);
      this.textView.setTextSize(0, resources.getDimension(R.dimen.toolbar_item_winnum_textsize));
      this.textView.setText("1");
    }
    else
    {
      this.textColorSelector = "toolbaritem_text_color_selector.xml";
      setGravity(gravity);
      if (this.iconName != null)
      {
        this.iconView = new ImageView(context);
        this.iconView.setLayoutParams(iconLayoutParams);
        // The fixed id is what the text view's RIGHT_OF rule (1) refers to.
        this.iconView.setId(150536192);
      }
      if (this.mText != null)
      {
        this.textView = new TextView(context);
        this.textView.setGravity(17);
        this.textView.setSingleLine(true);
        this.textView.setText(this.mText);
        // Size unit 0 is pixels, matching the raw dimension value.
        this.textView.setTextSize(0, resources.getDimension(R.dimen.toolbar_item_textsize));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
        textParams.addRule(15);
        textParams.addRule(1, 150536192);
        textParams.setMargins((int)resources.getDimension(R.dimen.toolbar_item_image_margin_left), 0, 0, 0);
        this.textView.setLayoutParams(textParams);
      }
    }
    if (this.iconView != null)
      addView(this.iconView);
    if (this.textView != null)
      addView(this.textView);
    // Placeholders stay non-clickable spacers; real items also have click sounds turned off.
    if (!this.isPlaceholder)
    {
      setEnabled(true);
      setFocusable(true);
      setClickable(true);
      setSoundEffectsEnabled(false);
    }
  }

  public void onAnimationCancel(Animator animation)
  {
    if (animation == this.animator)
      resetAnimation();
  }

  public void onAnimationEnd(Animator animation)
  {
    if (animation == this.animator)
      resetAnimation();
  }

  public void onAnimationRepeat(Animator animation)
  {
  }

  /**
   * Each start of the animator resets the effect and requests a fresh snapshot of the children.
   */
  public void onAnimationStart(Animator animation)
  {
    if (animation == this.animator)
    {
      resetAnimation();
      this.cacheDirty = true;
    }
  }

  public void onAnimationUpdate(ValueAnimator animation)
  {
    if ((animation == this.animator) && ((this.animator.getAnimatedValue() instanceof Float)))
    {
      // Example: a value of 0.5 gives scale 1.5 and offset 0.5, which dispatchDraw turns into
      // alpha (int)(0.5*255) = 127.
      float value = ((Float)this.animator.getAnimatedValue()).floatValue();
      this.animScale = (1.0F + value);
      this.animOffset = (value + 0.0F);
      invalidate();
    }
  }

  protected final void refreshBackground(boolean pressed)
  {
    if ((!pressed) && (getBackground() != null));
  }

  public void onThemeChange()
  {
    Theme theme = ThemeManager.getInstance().currentTheme;
    // A directly set drawable goes through the theme's transform and is reapplied; otherwise the
    // icon is reloaded by name and the text colour selector is applied.
    if (this.iconDrawable != null)
    {
      theme.transformDrawable(this.iconDrawable);
      setIcon(this.iconDrawable);
    }
    else
    {
      if ((!this.isPlaceholder) && (getBackground() != null))
        refreshBackground(true);
      if (this.iconName != null)
        setIcon(getDrawable(this.iconName));
      if (this.textView != null)
      {
        ColorStateList colorStateList = Theme.getColorStateList(this.textColorSelector);
        if ((colorStateList != null) && (!this.textColorSet))
          this.textView.setTextColor(colorStateList);
      }
    }
  }

  void setIcon(Drawable drawable)
  {
    if ((drawable != null) && (this.iconView != null))
      this.iconView.setImageDrawable(drawable);
  }

  /**
   * Marks the colour as fixed so later theme changes keep it.
   */
  public final void setTextColor(int color)
  {
    if (this.textView != null)
    {
      this.textView.setTextColor(color);
      this.textColorSet = true;
    }
  }

  public void setEnabled(boolean enabled)
  {
    // Read before any change, because disabling clears the background.
    int hasBackground;
    if (getBackground() != null)
      hasBackground = 1;
    else
      hasBackground = 0;
    if (enabled)
    {
      if (this.iconView != null)
        this.iconView.setAlpha(255);
    }
    else
    {
      // A disabled item ends with no background and an icon at alpha 90 of 255.
      if (hasBackground != 0)
        clearBackground();
      if (this.iconView != null)
        this.iconView.setAlpha(90);
    }
    if (this.textView != null)
      this.textView.setEnabled(enabled);
    super.setEnabled(enabled);
    if ((!enabled) && (hasBackground != 0))
      clearBackground();
  }

  public void requestLayout()
  {
    if (!this.layoutSuppressed)
      super.requestLayout();
  }

  protected void dispatchDraw(Canvas canvas)
  {
    // The normal path draws the children directly; the cached path runs while the scale is not 1
    // or a new snapshot is due.
    if ((!this.cacheDirty) && (this.animScale == 1.0F))
    {
      super.dispatchDraw(canvas);
    }
    else
    {
      // Draw the cached snapshot, then a scaled, fading copy on top of it
      int alpha = (int)((1.0F - this.animOffset) * 255.0F);
      int width = getWidth();
      int height = getHeight();
      if (this.cacheCanvas == null)
      {
        this.cacheCanvas = new Canvas();
        this.cacheMatrix = new Matrix();
        this.cachePaint = new Paint();
      }
      // The snapshot bitmap is rebuilt when the view size changes; if allocation fails, nothing is
      // drawn this frame.
      if ((this.cacheBitmap == null) || (this.cacheBitmap.getWidth() != width) || (this.cacheBitmap.getHeight() != height))
      {
        this.cacheBitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (this.cacheBitmap == null)
          return;
        this.cacheCanvas.setBitmap(this.cacheBitmap);
      }
      if (this.cacheDirty)
      {
        // The snapshot is erased to transparent before the children are redrawn into it, then
        // marked clean so later frames reuse it.
        this.cacheBitmap.eraseColor(0);
        super.dispatchDraw(this.cacheCanvas);
        this.cacheDirty = false;
      }
      canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, Utilities.commonPaint);
      this.cachePaint.setAlpha(alpha);
      // The scale pivots on the centre, so the faded copy grows outward over the unscaled snapshot
      // drawn just before it.
      canvas.scale(this.animScale, this.animScale, width / 2, height / 2);
      canvas.drawBitmap(this.cacheBitmap, this.cacheMatrix, this.cachePaint);
    }
  }
}
