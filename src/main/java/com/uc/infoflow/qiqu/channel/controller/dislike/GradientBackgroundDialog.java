/*
 * Dialog used by DialogDislikeHandler that only replaces the background drawable.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.dialog.RecommendDialog;

final class GradientBackgroundDialog extends RecommendDialog {

    final DialogDislikeHandler handler;

    GradientBackgroundDialog(DialogDislikeHandler dialogDislikeHandler, Context context) {
        super(context);
        this.handler = dialogDislikeHandler;
    }

    /**
     * Both gradient stops are the default_white resource colour with alpha forced to 255. The
     * top-to-bottom gradient therefore draws as one solid, fully opaque fill, and any alpha in the
     * resource colour is dropped.
     */
    @Override
    public final Drawable createBackgroundDrawable() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.argb(255, Color.red(ResTools.getColor("default_white")),
                Color.green(ResTools.getColor("default_white")), Color.blue(ResTools.getColor("default_white"))),
                Color.argb(255, Color.red(ResTools.getColor("default_white")), Color.green(ResTools.getColor("default_white")), Color.blue(ResTools.getColor("default_white")))});
    }
}
