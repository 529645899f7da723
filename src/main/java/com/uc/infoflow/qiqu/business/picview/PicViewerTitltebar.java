/*
 * Top title bar of the picture viewer that forwards clicks to an IPicViewerTitleBarCallback: the
 * return button by identity, any other view with its id.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 图片查看器顶部的titlebar
 */
public final class PicViewerTitltebar extends FrameLayout implements View.OnClickListener {

    /**
     * Also used by PicViewTitleBar, which matches its back button by id instead.
     */
    public static interface IPicViewerTitleBarCallback {

        public void onTitleBarItemClick(int id, View itemView);

        public void onReturnBtnClick(View returnButton);
    }

    private IPicViewerTitleBarCallback callback;

    private ImageView returnButton;

    protected PicViewerTitltebar() {
        super(null);
    }

    @Override
    public final void onClick(View v) {
        if (callback != null) {
            if (v == returnButton) {
                callback.onReturnBtnClick(v);
            } else {
                callback.onTitleBarItemClick(v.getId(), v);
            }
        }
    }
}
