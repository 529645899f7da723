/*
 * Click listener that forwards every tap on its view to the held GifViewManager's startLoad.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

final class GifClickListener implements View.OnClickListener {
    final GifViewManager manager;

    GifClickListener(GifViewManager gifViewManager) {
        this.manager = gifViewManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.startLoad();
    }
}
