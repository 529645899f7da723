/*
 * Posts a TouchAreaExpander to the view's parent. A view without a parent gets no expansion, so it
 * must be added to its parent before this call.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 设置view的点击区域的功能
 *
 */
public final class TouchAreaUtils {
    private static SimpleDateFormat dateFormat;

    public static void expandTouchArea(View touchView, int left, int top, int right, int bottom) {
        if (touchView.getParent() != null) {
            ((View) touchView.getParent())
                    .post(new TouchAreaExpander(touchView, top, bottom, left, right));
        }

    }

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss", Locale.getDefault());
    }
}
