/*
 * Posted by PicViewWindow.handleSpecialAction to share one picture of an article. When run, it
 * turns the share channel id into a platform entry and passes it to PicViewWindow.shareArticle,
 * which sends a platform share when an entry is given and the generic share when it is null.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.graphics.Bitmap;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.share.SharePlatformList;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;

final class ShareTask implements Runnable
{

    final PicViewWindow owner;
    final String shareChannel;
    final Article article;
    final PictureInfo picture;
    final Bitmap bitmap;

    ShareTask(PicViewWindow viewWindow, String shareChannel, Article article, PictureInfo pictureInfo, Bitmap btp)
    {
        owner = viewWindow;
        this.shareChannel = shareChannel;
        this.article = article;
        this.picture = pictureInfo;
        this.bitmap = btp;
    }

    @Override
    public final void run()
    {
        ShareItem shareInfo = null;
        // An empty or null channel leaves shareInfo null, so shareArticle sends the generic share
        // instead of a platform-specific one.
        if(StringUtils.isNotEmpty(shareChannel))
        {
            SharePlatformList sharePlatformList = new SharePlatformList();
            shareInfo = sharePlatformList.findPlatform(shareChannel);
        }
        PicViewWindow.shareArticle(article, picture, bitmap, shareInfo);
    }
}
