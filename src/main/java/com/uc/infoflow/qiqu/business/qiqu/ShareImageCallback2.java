/*
 * Continues a share from ArticleDetailWindow once ShareImageHelper has finished with the image.
 * The constructor captures everything sendPlatformShare needs. Both the success and the failure
 * callback pass these values on unchanged together with the reported image path, so the share is
 * sent either way; nothing happens when handling starts.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;

final class ShareImageCallback2 implements ShareImageHelper.ImageListener {

	/**
	 * ArticleDetailWindow实例
	 */
	final ArticleDetailWindow owner;
	/**
	 * 分享数据
	 */
	final ShareIntent shareData;
	/**
	 * 分享内容
	 */
	final String shareText;
	final ShareItem shareInfo;
	final int shareType;

	/**
	 * 构造方法
	 */
	ShareImageCallback2(ArticleDetailWindow onwer, ShareIntent data, String text, ShareItem info, int windowType) {
		owner = onwer;
		shareData = data;
		shareText = text;
		shareInfo = info;
		shareType = windowType;
	}

	/**
	 * 图片处理前的操作
	 */
	@Override
	public final void startHandleImage() {
	}

	/**
	 * 图片处理成功回调方法
	 */
	@Override
	public final void handleImageSuccess(String shareImagePath) {
		ArticleDetailWindow.sendPlatformShare(owner, shareData, shareText, shareInfo, shareImagePath, shareType);
	}

	/**
	 * 图片处理失败回调方法
	 */
	@Override
	public final void handleImageFail(String shareImagePath) {
		// Same call as on success, so a failed image still leads to a share with whatever path was
		// reported.
		ArticleDetailWindow.sendPlatformShare(owner, shareData, shareText, shareInfo, shareImagePath, shareType);
	}
}
