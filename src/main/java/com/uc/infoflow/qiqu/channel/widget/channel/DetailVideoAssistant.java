/*
 * Video immersion assistant for a ChannelController. It reports the controller's current tab view
 * and channel id, and enables immersion only for video channels. In updateViews it registers the
 * tab bar and any view returned by UI action 462 as views VideoManager fades. Unlike
 * ChannelVideoAssistant, it registers no theme adapters and passes false as the base immerse flag.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;

final class DetailVideoAssistant extends VideoImmerseWinAssistant {

    final ChannelController host;

    DetailVideoAssistant(ChannelController host, IUiObserver uiObserver) {
        super (false, uiObserver);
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
        VideoManager.getInstance().addAlphaView(host.tabBar);
        ActionParams params = ActionParams.obtain();
        host.uiObserver.handleAction(462, null, params);
        if(params.get(ParamKeys.RESULT_VIEW) instanceof View) {
            VideoManager.getInstance().addAlphaView((View) params.get(ParamKeys.RESULT_VIEW));
        }
        params.recycle();
    }

    @Override
    public final boolean isImmerseEnabled() {
        return host.isVideoChannel();
    }

}
