/*
 * Continues a copy-share from ArticleDetailWindow once the share image has been handled. It keeps
 * the title, URL, content and source captured at creation. On success it passes them to
 * ArticleDetailWindow.sendCopyShare with the image path. On failure it reports the error message
 * and then calls sendCopyShare with that message as the last argument.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.base.system.SystemUtil;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;

final class ShareImageCallback
  implements ShareImageHelper.ImageListener
{
  final ArticleDetailWindow window;
  final String content;
  final String source;
  final String title;
  final String url;

  ShareImageCallback(ArticleDetailWindow window, String title, String url, String content, String source)
  {
    this.window = window;
    this.title = title;
    this.url = url;
    this.content = content;
    this.source = source;
  }

  /**
   * Nothing needs doing when image handling starts.
   */
  @Override
  public final void startHandleImage()
  {
  }

  @Override
  public final void handleImageSuccess(String imagePath)
  {
    ArticleDetailWindow.sendCopyShare(this.window, this.title, this.url, this.content, this.source, imagePath);
  }

  @Override
  public final void handleImageFail(String message)
  {
    SystemUtil.reportError(SystemUtil.getAppContext(), message);
    ArticleDetailWindow.sendCopyShare(this.window, this.title, this.url, this.content, this.source, message);
  }
}
