/*
 * On each URL load of the widget's web core, it sets up injected scripts in the client when the
 * current view core type is 3, then always asks the video library upgrade service to check for an
 * upgrade.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoSoUpgradeService;
import com.uc.infoflow.qiqu.webcontent.webclient.WebViewClientImpl;

final class WebViewLoadingCallback
  implements WebWidget.WebViewCallBack
{
  final WebWidget widget;
  final WebViewClientImpl contentClient;

  WebViewLoadingCallback(WebWidget widget, WebViewClientImpl contentClient)
  {
    this.widget = widget;
    this.contentClient = contentClient;
  }

  @Override
  public final void onUrlLoading()
  {
    if (this.widget.webCore.getCurrentViewCoreType() == 3)
      this.contentClient.setupInjectJs();
    VideoSoUpgradeService.getInstance().checkUpgrade();
  }
}
