/*
 * Applies TipsView state rule values to the matching child views of the tips container: each value
 * is a ButtonState whose visible flag shows or hides the view with that id, with extra steps for
 * the relevance list and control 24.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.text.TextUtils;
import android.view.View;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.VideoRelevanceView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MulDimensionStateData;

final class TipsViewStateListener implements MulDimensionStateData.MulDimensionDataChangedListener {
    final TipsView bar;

    TipsViewStateListener(TipsView tipsView) {
        this.bar = tipsView;
    }

    @Override
    public final void notifyStateChanged(int controlsID, Object obj) {
        // Any value that is not a ButtonState would fail this cast; null values are ignored.
        TipsView.ButtonState state = (TipsView.ButtonState) obj;
        if (state != null) {
            View view = bar.container.findViewById(controlsID);
            if (view != null) {
                // 0 is View.VISIBLE and 8 is View.GONE, so hidden views take no layout space.
                view.setVisibility(state.visible ? 0 : 8);
                // The related videos are read live from the continue-play list each time it opens.
                if (view instanceof VideoRelevanceView && state.visible) {
                    ((VideoRelevanceView) view).adapter.notifyDataSetChanged();
                }
                // Control 24 alone gets a themed background, set only when it is shown and a
                // background name is given.
                if (controlsID == 24 && state.visible && !TextUtils.isEmpty(state.backgroundName)) {
                    Theme theme = ThemeManager.getInstance().currentTheme;
                    view.setBackgroundDrawable(theme.getDrawable(state.backgroundName));
                }
            }
        }
    }
}
