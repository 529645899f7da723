/*
 * Runs when the web core reports its type. When the type is not 2, it marks the kernel as
 * switched, sends the controller's pending message and notifies the controller of the change if
 * such a message exists, and posts a CoreTypeUpdater. In every case it then stores the type,
 * initializes the UC settings and starts the core-version load.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.ValueCallback;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.framework.MessageDispatcher;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebView;

public final class KernelTypeCallback implements ValueCallback
{
  final WebCoreController widget;

  public KernelTypeCallback(WebCoreController controller)
  {
    this.widget = controller;
  }

  @Override
  public final void onReceiveValue(Object value)
  {
    if (WebView.getCoreType() != 2)
    {
      FeatureSwitch.kernelSwitched = true;
      if (this.widget.pendingMessage != null)
      {
        MessageDispatcher.getInstance().sendMessage(this.widget.pendingMessage);
        WebCoreController.notifyCoreChanged(this.widget);
      }
      ThreadManager.post(2, new CoreTypeUpdater(this));
    }
    DeviceStore.setIntValue("KernelType", WebView.getCoreType());
    WebViewSettingHelper.getInstance().initUcSettings();
    CoreVersionManager.startCoreVersionLoad();
  }
}
