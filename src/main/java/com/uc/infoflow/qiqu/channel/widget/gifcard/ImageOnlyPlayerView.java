/*
 * Shows a single network image with no title overlay; createTitleView returns null, so
 * MediaPlayerBase adds no label and CardItemView.setLabel has no effect.
 */
package com.uc.infoflow.qiqu.channel.widget.gifcard;

import android.content.Context;
import android.view.View;

import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class ImageOnlyPlayerView extends MediaPlayerBase {
    private NetImageWrapper imageView;

    public ImageOnlyPlayerView(Context context) {
        super(context);
        // imageView was assigned during super's call to createContentView and keeps that value
        // only because the field has no initializer.
        this.imageView.onThemeChange();
    }

    @Override
    protected final View createContentView() {
        this.imageView = new NetImageWrapper(getContext());
        return this.imageView;
    }

    @Override
    protected final TextView createTitleView() {
        return null;
    }

    @Override
    public final void setImage(String imageUrl, int w, int h) {
        this.imageView.setBitmapSize(w, h);
        this.imageView.setImageUrl(imageUrl);
    }

    @Override
    public final void onThemeChanged() {
        this.imageView.onThemeChange();
    }
}
