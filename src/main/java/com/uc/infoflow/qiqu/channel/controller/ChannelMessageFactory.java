/*
 * Static helpers that build share data and framework messages for opening content. Share data put
 * the text into a localized template and switch to an image MIME type when an existing file path
 * is given. The web, article and window builders each return a message id plus a WindowLoadParams,
 * the article, or a Bundle of strings. The caller dispatches what is returned; nothing here sends
 * it.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.os.Bundle;
import android.os.Message;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowLoadParams;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizStrUtils;

import java.io.File;
import java.util.HashMap;

public final class ChannelMessageFactory {
    public static ShareIntent buildShareData(String text, String articleUrl, String filePath) {
        ShareIntent create = ShareIntent.create();
        // The #link_text# placeholder in the template is replaced by the share text, which also
        // becomes the title.
        create.mContent = ResTools.getUCString(R.string.share_optimize_copy_right).replace("#link_text#", text);
        create.mimeType = "text/plain";
        create.mTitle = text;
        // pagetype=share is appended only when the URL is non-empty and contains zzd_from=uc. For
        // example, a URL with zzd_from=uc gains the parameter, while a URL without it, or a null
        // URL, is used as given.
        create.url = (!StringUtils.isNotEmpty(articleUrl) || !articleUrl.contains("zzd_from=uc")) ? articleUrl : URLUtil.addParamsToUrl(articleUrl, "pagetype", "share");
        create.sourceType = 1;
        create.invisiblePlatforms = "ShareQRcodeGeneratorReceiver";
        // An image file replaces the text/plain MIME type only if the path is non-empty and the
        // file exists; otherwise the share stays text only.
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                create.file = file.getAbsolutePath();
                create.mimeType = "image/*";
            }
        }
        return create;
    }

    public static Message buildWebMessage(String url, Object item, int openType, String title, boolean visible) {
        int hostType;
        WindowLoadParams windowLoadParams = new WindowLoadParams();
        // Maps openType to load flags: 9 gives 76, 2 gives 88, 999 gives 89, and any other value gives
        // 59.
        if (9 == openType) {
            windowLoadParams.loadFlags = 76;
        } else if (2 == openType) {
            windowLoadParams.loadFlags = 88;
        } else if (999 == openType) {
            windowLoadParams.loadFlags = 89;
        } else {
            windowLoadParams.loadFlags = 59;
        }
        windowLoadParams.isPreloaded = true;
        windowLoadParams.title = title;
        windowLoadParams.isVisible = visible;
        HashMap hashMap = new HashMap();
        // For an Article, the host type comes from its daoliuType and the article data go into the
        // extras map. Any other item uses type 2 with an empty map.
        if (item instanceof Article) {
            Article article = (Article) item;
            int daoliuType = article.getInfo().daoliuType;
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.fillFromArticle(article);
            hashMap.put("infoflow_info", articleInfo);
            hashMap.put("infoflow_origin_data", item);
            if (article.getInfo().isWemedia) {
                // WeMediaInfo is added only for we-media articles and carries the load flags
                // chosen above, so the flag mapping has to run before this point.
                hashMap.put("infoflow_wemedia_info", new WeMediaInfo(article.getInfo().wmId, article.getInfo().wmName, article.getInfo().wmHeadUrl, ((ArticleData) article.getInfo()).isFollowed, windowLoadParams.loadFlags));
            }
            hashMap.put("articleId", article.getId());
            hashMap.put("content_ext_audio", article.getInfo().contentExtAudios);
            hostType = daoliuType;
        } else {
            hostType = 2;
        }
        BizStrUtils.setUrlHost(windowLoadParams, hostType);
        // Only host type 0, which can come only from an article's daoliuType, gets lentp=1
        // appended, and only when InfoFlowUtils.shouldUseLentp agrees. Non-article items use type
        // 2 and never get it.
        if (hostType == 0) {
            url = InfoFlowUtils.shouldUseLentp() ? URLUtil.addParamsToUrl(url, "lentp", "1") : url;
        }
        windowLoadParams.url = url;
        windowLoadParams.obj = hashMap;
        Message message = new Message();
        message.what = MessageIds.MSG_OPEN_URL;
        message.obj = windowLoadParams;
        return message;
    }

    public static Message buildArticleMessage(Article article, int i) {
        Message message = new Message();
        // Chooses OPEN_QIQU_ARTICLE only when the feature switch is on and the param qiqu_user_weex
        // equals "1", ignoring case. Otherwise it uses MSG_SHOW_QIQU_ARTICLE.
        message.what = (FeatureSwitch.weexEnabled && StringUtils.equalsIgnoreCase(UcParamService.getInstance().getUcParam("qiqu_user_weex"), "1")) ? MessageIds.OPEN_QIQU_ARTICLE : MessageIds.MSG_SHOW_QIQU_ARTICLE;
        message.obj = article;
        message.arg1 = i;
        return message;
    }

    public static Message buildWindowMessage(String pageName, String url, String options, String ucBizStr) {
        // Unlike the other builders, this takes a pooled Message via Message.obtain. All four
        // strings go into the data Bundle, and the status bar flag is fixed at -1.
        Message message = Message.obtain();
        message.what = MessageIds.OPEN_WEEX_WINDOW;
        Bundle bundle = new Bundle();
        bundle.putString("pagename", pageName);
        bundle.putString("url", url);
        bundle.putString("options", options);
        bundle.putString("ucBizStr", ucBizStr);
        bundle.putInt("windowStatusBarFlag", -1);
        message.setData(bundle);
        return message;
    }
}
