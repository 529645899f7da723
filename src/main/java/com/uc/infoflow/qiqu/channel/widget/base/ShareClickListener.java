package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.share.ShareBigImageView;

public final class ShareClickListener implements View.OnClickListener {
    final Article article;
    final ImageView imageView;
    final VideoToolbar owner;
    final String shareTitle;

    public ShareClickListener(VideoToolbar videoToolbar, Article article, ImageView imageView, String str) {
        this.owner = videoToolbar;
        this.article = article;
        this.imageView = imageView;
        this.shareTitle = str;
    }

    @Override
    public final void onClick(View view) {
        if (this.article != null) {
            // The title match ignores case.
            if (this.article.getSecondaryInfo().title.equalsIgnoreCase("UCDailyMoment-Tag")) {
                ArticleLink firstImage = Article.getFirstImage(this.article.getInfo());
                ShareBigImageView shareBigImageView = new ShareBigImageView(this.owner.getContext());
                // The bitmap is taken from the card's ImageView, while the width and height come
                // from the article's first image link.
                shareBigImageView.populate(VideoToolbar.getBitmap(this.imageView), firstImage.width, firstImage.height, ResTools.getUCString(R.string.share_big_image_title_diary), ResTools.getUCString(R.string.share_big_image_title_everyday));
                Bitmap captureViewToBitmap = InfoFlowUtils.captureViewToBitmap(shareBigImageView);
                // Capturing the view can yield null; in that case a failure toast is shown instead
                // of sharing.
                if (captureViewToBitmap != null) {
                    VideoToolbar.shareImage(this.owner, captureViewToBitmap);
                } else {
                    ToastManager.getInstance().showWithType((byte) 5, ResTools.getUCString(R.string.share_big_image_share_fail), 1000, ResTools.getColor("default_dark"));
                }
            } else {
                VideoToolbar videoToolbar = this.owner;
                String shareUrl = this.article.getInfo().shareUrl;
                // Falls back to the title given to the constructor when the article's own title is
                // empty.
                String title = StringUtils.isEmpty(this.article.getSecondaryInfo().title) ? this.shareTitle : this.article.getSecondaryInfo().title;
                Theme theme = ThemeManager.getInstance().mTheme;
                // URLs carrying zzd_from=uc get a page-type marker appended: "...?zzd_from=uc"
                // becomes "...?zzd_from=uc&pagetype=share". A null URL is left unchanged.
                if (shareUrl != null && shareUrl.contains("zzd_from=uc")) {
                    shareUrl = shareUrl + "&pagetype=share";
                }
                // Ensures a non-null title, so the placeholder replacement below never receives
                // null.
                if (StringUtils.isEmpty(title)) {
                    title = "";
                }
                String content = Theme.getString(R.string.share_optimize_copy_right).replace("#link_text#", title);
                // Saves the share image to a file, and the intent carries that file path.
                String imageFile = SystemUtil.saveToFile(SystemUtil.getShareImage());
                ShareIntent shareIntent = ShareIntent.create();
                shareIntent.url = shareUrl;
                shareIntent.mTitle = title;
                shareIntent.mContent = content;
                shareIntent.entranceType = 5;
                shareIntent.imageSourceType = 3;
                shareIntent.summary = Theme.getString(R.string.share_optimize_copy_right);
                shareIntent.mimeType = "image/*";
                shareIntent.sourceType = 0;
                shareIntent.file = imageFile;
                // The assembled intent travels as the message data of the share action.
                Intent intent = shareIntent.toIntent();
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.KEY_MESSAGE_ID, MessageIds.MSG_SHARE);
                params.put(ParamKeys.KEY_MESSAGE_DATA, intent);
                videoToolbar.mUiObserver.handleAction(362, params, null);
                params.recycle();
            }
            WaStatTracker.getInstance().reportDailyCard(1, this.owner.mPosition, this.article.getId());
        }
    }
}
