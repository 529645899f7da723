/*
 * Handles a tap on a VideoToolbar card's comment link. When the article has a comment URL, it asks
 * the toolbar's UI observer to open a comment page in a topmost window. Any tap with a non-null
 * article also reports a daily-card statistic of type 2 with the toolbar's position and the
 * article id.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizStrUtils;

public final class ArticleLinkClickListener implements View.OnClickListener {
    final Article article;
    final VideoToolbar owner;

    public ArticleLinkClickListener(VideoToolbar videoToolbar, Article article) {
        this.owner = videoToolbar;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        if (this.article != null) {
            String commentUrl = this.article.getInfo().commentUrl;
            // The count is turned into a string because buildCommentUrl takes it alongside the
            // URL.
            String commentCount = String.valueOf(this.article.getInfo().commentCount);
            if (!StringUtils.isEmpty(commentUrl)) {
                WindowLoadParams windowLoadParams = new WindowLoadParams();
                windowLoadParams.isTopmost = true;
                windowLoadParams.url = BizStrUtils.buildCommentUrl(commentUrl, false, commentCount);
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.KEY_MESSAGE_ID, MessageIds.MSG_OPEN_WINDOW);
                params.put(ParamKeys.KEY_MESSAGE_DATA, windowLoadParams);
                this.owner.mUiObserver.handleAction(362, params, null);
                // The pooled params object is recycled as soon as handleAction returns.
                params.recycle();
            }
            // Reported even when no comment URL exists and nothing opened.
            WaStatTracker.getInstance().reportDailyCard(2, this.owner.mPosition, this.article.getId());
        }
    }
}
