/*
 * Responds to a tap on the video card's play area. It packs the owner handler's current article,
 * its video widget, the stored URL and title, and a play source of 1 into pooled ActionParams. It
 * then passes them to the owner's handleAction under key 103, which stores the article and starts
 * playback from those params.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow.callback;

import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class CommentClickListener implements View.OnClickListener {
    final String title;
    final String url;
    final VideoCommentWebWinHandler owner;

    CommentClickListener(VideoCommentWebWinHandler videoCommentWebWinHandler, String url, String title) {
        this.owner = videoCommentWebWinHandler;
        this.url = url;
        this.title = title;
    }

    public final void onClick(View view) {
        // Taps do nothing while the owner has no article bound, for example after the close state
        // has cleared it.
        if (this.owner.article != null) {
            ActionParams obtain = ActionParams.obtain();
            obtain.put(ParamKeys.URL, this.url);
            // A null title is replaced through getNotNullString, so the params never carry a null
            // title.
            obtain.put(ParamKeys.TITLE, StringUtils.getNotNullString(this.title));
            obtain.put(ParamKeys.VIDEO_VIEW, this.owner.videoWidget);
            obtain.put(ParamKeys.ARTICLE, this.owner.article);
            obtain.put(ParamKeys.ARTICLE_ID, this.owner.article.id);
            obtain.put(ParamKeys.VIDEO_DURATION, this.owner.article.getVideoDuration());
            obtain.put(ParamKeys.PLAY_SOURCE, 1);
            this.owner.handleAction(103, obtain, null);
            // The params go back to the pool only after the synchronous handleAction call has
            // returned.
            obtain.recycle();
        }
    }
}
