/*
 * Shows one bitmap in a titled preview window. A vertical LinearLayout with the gray-blue theme
 * color is added to the window's base layer, and it holds an ImageView that fills it.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.infoflow.qiqu.R;

public final class ImagePreviewWindow extends AbstractWindow2
{
  private LinearLayout container;
  private ImageView imageView;

  public ImagePreviewWindow(Context context, IDefaultWindowCallBacks callBacks, Bitmap bitmap)
  {
    super(context, callBacks);
    SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(-1);
    slotLayoutParams.type = 1;
    this.container = new LinearLayout(getContext());
    this.container.setBackgroundColor(ResTools.getColor("default_grayblue"));
    // Orientation 1 is LinearLayout.VERTICAL.
    this.container.setOrientation(1);
    this.mBaseLayer.addView(this.container, slotLayoutParams);
    this.imageView = new ImageView(getContext());
    this.imageView.setImageBitmap(bitmap);
    // -1 by -1 is MATCH_PARENT in both directions, so the image takes the whole container.
    this.container.addView(this.imageView, new LinearLayout.LayoutParams(-1, -1));
    setTitle(ResTools.getUCString(R.string.qiqu_img_preview));
  }
}
