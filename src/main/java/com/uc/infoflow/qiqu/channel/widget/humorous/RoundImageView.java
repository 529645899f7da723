/*
 * An ImageView that, when given a bitmap drawable, shows the drawable
 * HumorousCardView.createDrawable builds from that bitmap. Other drawables are shown as given.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class RoundImageView extends ImageView
{
    final ImageClickListener owner;

    RoundImageView(ImageClickListener imageClickListener, Context context)
    {
        super(context);
        owner = imageClickListener;
    }

    @Override
    public final void setImageDrawable(Drawable drawable)
    {
        // A null drawable fails the instanceof test and is passed through unchanged.
        super.setImageDrawable(drawable instanceof BitmapDrawable ? HumorousCardView.createDrawable(((BitmapDrawable) drawable).getBitmap(), this) : drawable);
    }
}
