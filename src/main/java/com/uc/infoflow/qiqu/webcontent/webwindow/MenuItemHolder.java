/*
 * A layout holding one centered icon for an IconConfig item; setting an item rebuilds the icon
 * view, and a theme change reloads its drawable.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.IconConfig;

public  abstract class MenuItemHolder extends RelativeLayout
{
  public IconConfig item;
  public  ImageView iconView;
  private final int defaultIconId = 1001;

  public MenuItemHolder(Context context)
  {
    super(context);
    // Both calls run inside the superclass constructor, so subclass overrides run before the
    // subclass's own fields are initialized; refresh returns at once here because item is still
    // null.
    initIconView();
    refresh();
  }

  public final void setItem(IconConfig item)
  {
    // A null item is ignored, and the current item is kept.
    if (item != null)
    {
      this.item = item;
      refresh();
    }
  }

  public void initIconView()
  {
    this.iconView = new ImageView(getContext());
    this.iconView.setId(1001);
  }

  public void refresh()
  {
    if (this.item == null)
      return;
    // Removes every child, including any a subclass added, before the icon is re-added.
    removeAllViewsInLayout();
    if (this.iconView != null)
    {
      this.iconView.setImageDrawable(this.item.getIconDrawable());
      // An alpha of zero or less leaves the view's current alpha unchanged.
      if (this.item.mAlpha > 0F)
        this.iconView.setAlpha(this.item.mAlpha);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_icon_width), ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_icon_height));
      layoutParams.addRule(13);
      addView(this.iconView, layoutParams);
    }
  }

  /** Theme switch: the icon is read again from the theme; subclasses recolour their own views. */
  public void onThemeChange()
  {
    if (this.item != null && this.iconView != null)
      updateIcon();
  }

  public void updateIcon()
  {
    ResTools.setImageViewDrawable(this.iconView, this.item.getIconDrawable());
  }
}
