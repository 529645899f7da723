/*
 * Immersive-video helper bound to a VideoChannelWindow. It reports -1 as the current article id
 * and the window's list tab as the current tab view. On updateViews it registers the window itself
 * as a theme adapter. It then asks the window's observer for more adapters through actions 462 and
 * 544, and registers each IVideoThemeAdapter it gets back.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.channel.VideoImmerseWinAssistant;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;

final class VideoImmerseAssistant extends VideoImmerseWinAssistant {
    final VideoChannelWindow owner;

    VideoImmerseAssistant(VideoChannelWindow owner, boolean enableDrag, IUiObserver uiObserver) {
        super(enableDrag, uiObserver);
        this.owner = owner;
    }

    @Override
    public final long getCurrentArticleId() {
        return -1L;
    }

    @Override
    public final View getCurrentTabView() {
        return owner.listTab;
    }

    @Override
    public final void updateViews() {
        VideoManager.getInstance().addThemeAdapter(owner);
        // One ActionParams object carries both requests and is recycled only after both results
        // have been read.
        ActionParams actionArgs = ActionParams.obtain();
        owner.uiObserver.handleAction(462, null, actionArgs);
        // A value is registered only if it is an IVideoThemeAdapter stored under
        // KEY_VIDEO_THEME_ADAPTER. Anything else, or no value at all, is skipped.
        if ((actionArgs.get(ParamKeys.KEY_VIDEO_THEME_ADAPTER) instanceof IVideoThemeAdapter)) {
            VideoManager.getInstance().addThemeAdapter((IVideoThemeAdapter) actionArgs.get(ParamKeys.KEY_VIDEO_THEME_ADAPTER));
        }
        owner.uiObserver.handleAction(544, null, actionArgs);
        if ((actionArgs.get(ParamKeys.KEY_VIDEO_THEME_ADAPTER) instanceof IVideoThemeAdapter)) {
            VideoManager.getInstance().addThemeAdapter((IVideoThemeAdapter) actionArgs.get(ParamKeys.KEY_VIDEO_THEME_ADAPTER));
        }
        actionArgs.recycle();
    }
}
