/*
 * Video immersion assistant bound to an InfoFlowChannelWindow. It reports the window's current tab
 * view, and the window's current channel id as the article id. In updateViews it registers the
 * title view as a view VideoManager fades. It registers the window itself and its title view as
 * theme adapters. It also registers up to two further views fetched from the UI observer, when
 * they implement IVideoThemeAdapter.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;

final class ChannelVideoAssistant extends VideoImmerseWinAssistant {

    final InfoFlowChannelWindow host;

    ChannelVideoAssistant(InfoFlowChannelWindow host, boolean immerseEnabled, IUiObserver uiObserver) {
        super (immerseEnabled, uiObserver);
        this.host = host;
    }

    @Override
    public final View getCurrentTabView() {
        return host.getCurrentTabView();
    }

    @Override
    public final long getCurrentArticleId() {
        return host.getCurrentChannelId();
    }

    @Override
    public final void updateViews() {
        VideoManager.getInstance().addAlphaView(host.mTitleView);
        VideoManager.getInstance().addThemeAdapter(host);
        VideoManager.getInstance().addThemeAdapter(host.mTitleView);
        // One pooled ActionParams serves as the result holder for both queries, 462 then 544, and
        // is recycled only after both are read.
        ActionParams params = ActionParams.obtain();
        host.uiObserver.handleAction(462, null, params);
        if(params.get(ParamKeys.RESULT_VIEW) instanceof IVideoThemeAdapter) {
            VideoManager.getInstance().addThemeAdapter((IVideoThemeAdapter) params.get(ParamKeys.RESULT_VIEW));
        }
        host.uiObserver.handleAction(544, null, params);
        if(params.get(ParamKeys.RESULT_VIEW) instanceof IVideoThemeAdapter) {
            VideoManager.getInstance().addThemeAdapter((IVideoThemeAdapter) params.get(ParamKeys.RESULT_VIEW));
        }
        params.recycle();
    }

}
