/*
 * Shows a single network image with a translucent label in the bottom-right corner, led by a
 * resume icon; MultiGifCard fills that label with a video duration for style 50 items.
 */
package com.uc.infoflow.qiqu.channel.widget.gifcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class ImagePlayerView extends MediaPlayerBase {
    private NetImageWrapper imageView;
    private TextView titleView;

    public ImagePlayerView(Context context) {
        super(context);
        // Both views exist here because the base constructor called the two factory methods;
        // neither field may get an initializer, or it would be reset to null after super returns.
        onThemeChanged();
    }

    @Override
    protected final View createContentView() {
        this.imageView = new NetImageWrapper(getContext());
        return this.imageView;
    }

    @Override
    protected final TextView createTitleView() {
        int ph = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_7);
        int pb = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_05);
        this.titleView = new TextView(getContext());
        this.titleView.setCompoundDrawablePadding(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_2));
        this.titleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.infoflow_common_textsize_11));
        this.titleView.setGravity(17);
        this.titleView.setBackgroundColor(Color.argb(204, 0, 0, 0));
        this.titleView.setPadding(ph, 0, ph, pb);
        this.titleView.setHeight(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_18));
        return this.titleView;
    }

    @Override
    public final void setImage(String imageUrl, int w, int h) {
        // Unlike the GIF player, the layout params stay as the base set them, filling the frame;
        // only the bitmap size passed to NetImageWrapper follows w and h.
        this.imageView.setBitmapSize(w, h);
        this.imageView.setImageUrl(imageUrl);
    }

    @Override
    public final void onThemeChanged() {
        this.imageView.onThemeChange();
        this.titleView.setTextColor(ResTools.getColor("constant_white"));
        Drawable drawable = ResTools.getDrawable("icon_video_resume.png");
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to a square
        // here; when the resource is missing, null clears the left drawable.
        if (drawable != null) {
            int s = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
            drawable.setBounds(0, 0, s, s);
        }
        this.titleView.setCompoundDrawables(drawable, null, null, null);
    }
}
