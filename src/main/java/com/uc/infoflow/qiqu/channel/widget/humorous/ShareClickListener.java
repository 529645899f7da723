/*
 * Shares a funny article when clicked. It builds a 16:9 thumbnail URL from the article's first
 * image, fills the share params (article, id, URL, title, image), and sends them as action 522
 * through the panel's uiObserver with the panel as source.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;

final class ShareClickListener implements View.OnClickListener
{
    final HumorousPanel panel;
    final Article article;

    ShareClickListener(HumorousPanel humorousPanel, Article humorousArticle)
    {
        panel = humorousPanel;
        article = humorousArticle;
    }

    @Override
    public final void onClick(View v)
    {
        int deviceWidth = HardwareUtil.getDeviceWidth();
        // An article without an image still shares, with an empty string as the image URL source.
        ArticleLink articleLink = Article.getFirstImage(article.getInfo());
        // Share thumbnail at full device width with a 16:9 height
        String imgUrl = InfoFlowImageLoader.buildImageUrl(articleLink == null ? "" : articleLink.url, deviceWidth, (int) (0.5625F * deviceWidth));
        ActionParams param = ActionParams.obtain();
        param.put(ParamKeys.ARTICLE, article);
        param.put(ParamKeys.ARTICLE_ID, article.id);
        param.put(ParamKeys.SHARE_TYPE, 2);
        param.put(ParamKeys.URL, article.getUrl());
        // An empty secondary title falls back to the default share title string.
        param.put(ParamKeys.TITLE, StringUtils.isEmpty(article.getSecondaryInfo().title) ? ResTools.getUCString(R.string.default_share_qiqu_title) : article.getSecondaryInfo().title);
        param.put(ParamKeys.POSITION, -1);
        param.put(ParamKeys.IMAGE_URL, imgUrl);
        param.put(ParamKeys.SOURCE, panel);
        panel.uiObserver.handleAction(522, param, null);
        param.recycle();
    }
}
