/*
 * Lays out a horizontal strip of ToolBarItem views taken from a ToolBarItemGroup and forwards
 * their clicks and long clicks to one IToolBarListener. setItemGroup is the entry point. It wires
 * this bar in as the group's click handlers, hides the bar when the group is empty, rebuilds the
 * children through layoutItems when the group changed or is dirty, and then applies the theme.
 * Theme-change and redraw notifications re-skin or repaint the bar. The show and hide animations
 * toggle its visibility through the AnimationListener callbacks.
 */
package com.uc.framework.ui.widget.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ScaleFeedbackLayout;

import java.util.Iterator;
import java.util.List;

public class ToolBar extends ScaleFeedbackLayout
  implements View.OnClickListener, View.OnLongClickListener, Animation.AnimationListener, INotify
{
  protected Animation showAnimation = null;
  protected Animation hideAnimation = null;
  public ToolBarItemGroup itemGroup;
  protected boolean pending;
  protected String backgroundDrawableName;
  private boolean layoutSuppressed;
  private Rect tempRect = new Rect();
  private boolean touchEnabled = true;
  protected IToolBarListener toolBarListener;

  /**
   * Registers for theme-change and redraw notifications, which arrive in notify, and keeps the
   * background name so onThemeChange can reload it from the current theme; setWillNotDraw(false)
   * is needed because a ViewGroup otherwise skips its own drawing pass.
   */
  private ToolBar(Context context, boolean unused, String backgroundName)
  {
    super(context);
    NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    NotificationCenter.getInstance().register(this, NotificationIds.REDRAW);
    this.backgroundDrawableName = backgroundName;
    this.pending = false;
    setWillNotDraw(false);
    this.feedbackEnabled = true;
  }

  public ToolBar(Context context)
  {
    this(context, (byte)0);
  }

  public ToolBar(Context context, byte unused)
  {
    this(context, false, "toolbar_bg.fixed.9.png");
  }

  /**
   * Clearing the name stops later theme changes from replacing this drawable with the themed
   * default.
   */
  public final void setToolBarBackground(Drawable drawable)
  {
    setBackgroundDrawable(drawable);
    this.backgroundDrawableName = null;
  }

  /**
   * Reloads the named background only while a name is still set, then re-skins the items and the
   * feedback highlight; invalidate repaints with the new resources.
   */
  public void onThemeChange()
  {
    if (this.backgroundDrawableName != null)
    {
      ThemeManager themeManager = ThemeManager.getInstance();
      if (themeManager != null)
      {
        Theme theme = themeManager.currentTheme;
        if (theme != null)
          setBackgroundDrawable(theme.getDrawable(this.backgroundDrawableName));
      }
    }
    if (this.itemGroup != null)
      this.itemGroup.onThemeChange();
    if (this.feedback != null)
      this.feedback.loadHighlightDrawable();
    invalidate();
  }

  /**
   * Only the hide animation leaves the bar INVISIBLE (4), so it keeps its layout space; any
   * finished animation is cleared.
   */
  public void onAnimationEnd(Animation animation)
  {
    if ((animation != null) && (animation == this.hideAnimation))
      setVisibility(4);
    clearAnimation();
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
    // The bar becomes VISIBLE (0) as the show animation starts, so the animation itself can be
    // seen.
    if ((animation != null) && (animation == this.showAnimation))
      setVisibility(0);
  }

  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // While touch is disabled every event is consumed here, so no item receives it.
    if (!this.touchEnabled)
      return true;
    // Item backgrounds are refreshed only when an item group is set.
    if (this.itemGroup != null)
    {
      Iterator iterator = this.itemGroup.items.iterator();
      while (iterator.hasNext())
        ((ToolBarItem)iterator.next()).refreshBackground(false);
    }
    return super.dispatchTouchEvent(event);
  }

  public void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
  }

  /**
   * Appends the group's items as children but never removes existing ones, so callers clear the
   * bar first, as setItemGroup does with removeAllViews. Each item is detached from its old parent
   * because addView rejects a view that already has one. An empty group adds nothing.
   */
  public void layoutItems()
  {
    if (this.itemGroup != null)
    {
      List list = this.itemGroup.getItems();
      if (list.size() == 1)
      {
        removeFromParent((ToolBarItem)list.get(0));
        // One shared weight-1 params object gives all three children equal thirds of the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.weight = 1.0F;
        // Two empty spacers push the single item to the right
        for (int i = 0; i < 2; i++)
          addView(new View(getContext()), layoutParams);
        addView((View)list.get(0), layoutParams);
      }
      else if (list.size() == 2)
      {
        removeFromParent((ToolBarItem)list.get(0));
        removeFromParent((ToolBarItem)list.get(1));
        // The result is item0, spacer, item1 in equal thirds, so the two items sit at the ends.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.weight = 1.0F;
        addView((View)list.get(0), layoutParams);
        addView(new View(getContext()), layoutParams);
        addView((View)list.get(1), layoutParams);
      }
      else if (list.size() > 2)
      {
        Iterator iterator = list.iterator();
        while (iterator.hasNext())
        {
          ToolBarItem item = (ToolBarItem)iterator.next();
          removeFromParent(item);
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
          // Width rules in order: a fixed mWidth wins, then WRAP_CONTENT for placeholders, then
          // the item's own weight, else weight 1.
          if (item.mWidth > 0)
            layoutParams.width = item.mWidth;
          else if (item.isPlaceholder)
            layoutParams.width = -2;
          else if (item.weight != 0)
            layoutParams.weight = item.weight;
          else
            layoutParams.weight = 1.0F;
          addView(item, layoutParams);
        }
      }
      // With the flag cleared, a later setItemGroup call with the same unchanged group skips the
      // rebuild.
      this.itemGroup.clearDirty();
    }
  }

  public void notify(NotificationEvent event)
  {
    if (event.id == NotificationIds.THEME_CHANGED)
      onThemeChange();
    else if (event.id == NotificationIds.REDRAW)
      invalidate();
  }

  public void onClick(View view)
  {
    if ((this.toolBarListener != null) && ((view instanceof ToolBarItem)))
    {
      ToolBarItem item = (ToolBarItem)view;
      this.toolBarListener.onToolBarItemClick(item);
    }
  }

  public boolean onLongClick(View view)
  {
    if ((this.toolBarListener != null) && ((view instanceof ToolBarItem)))
    {
      ToolBarItem item = (ToolBarItem)view;
      this.toolBarListener.onToolBarItemLongClick(item);
    }
    // Always returns true, consuming the long press so no click follows it, even when nothing was
    // forwarded.
    return true;
  }

  public final void setItemGroup(ToolBarItemGroup group)
  {
    // Compared before the field is overwritten, so a different group forces a rebuild even when it
    // is not dirty.
    int changed = this.itemGroup != group ? 1 : 0;
    this.itemGroup = group;
    if (this.itemGroup != null)
    {
      // The group passes these listeners to its current items and to items added later, so every
      // item click reaches onClick.
      this.itemGroup.setOnClickListener(this);
      this.itemGroup.setOnLongClickListener(this);
      // An empty group makes the bar GONE (8) so it takes no space; otherwise it becomes VISIBLE.
      if (group.getCount() == 0)
        setVisibility(8);
      else
        setVisibility(0);
      if (this.itemGroup != null)
      {
        if (((this.itemGroup != null) && (this.itemGroup.isDirty())) || (changed != 0))
        {
          removeAllViews();
          layoutItems();
        }
        onThemeChange();
      }
    }
  }

  public final void setToolBarListener(IToolBarListener listener)
  {
    this.toolBarListener = listener;
  }

  public void requestLayout()
  {
    if (!this.layoutSuppressed)
      super.requestLayout();
  }

  /**
   * Detaches the item from whatever ViewGroup holds it; an item with no parent is left alone.
   */
  private static void removeFromParent(ToolBarItem item)
  {
    ViewParent parent = item.getParent();
    if (parent != null)
      ((ViewGroup)parent).removeView(item);
  }
}
