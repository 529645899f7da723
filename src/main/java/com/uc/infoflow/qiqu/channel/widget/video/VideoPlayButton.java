/*
 * A ring-shaped button with a resume icon centered inside. The icon is reloaded on every theme
 * change, so it follows the current theme's resources.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.RingView;

public class VideoPlayButton extends RingView {
    public ImageView resumeIcon;

    public VideoPlayButton(Context context) {
        this(context, 0, 0.0f);
    }

    public VideoPlayButton(Context context, int innardDiameter, float borderWidth) {
        super(context);
        this.resumeIcon = new ImageView(context);
        RelativeLayout.LayoutParams params;
        // A non-positive diameter lets the icon take its own size; a positive one makes it a
        // square of that many pixels.
        if (innardDiameter <= 0) {
            params = new RelativeLayout.LayoutParams(-2, -2);
        } else {
            params = new RelativeLayout.LayoutParams(innardDiameter, innardDiameter);
        }
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
        params.addRule(13, -1);
        addView(this.resumeIcon, params);
        // A zero or negative width keeps the ring's default stroke.
        if (borderWidth > 0.0f) {
            this.strokeWidth = borderWidth;
            this.borderPaint.setStrokeWidth(this.strokeWidth);
        }
        onThemeChanged();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        ResTools.setImageViewDrawable(this.resumeIcon, ResTools.getDrawable("icon_video_resume.png"));
    }
}
