package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowLoadParams;
import com.uc.infoflow.qiqu.business.weex.WeexPageHolder;
import com.uc.infoflow.qiqu.business.weex.WeexAppDef;
import com.uc.infoflow.qiqu.business.weex.WeexContext;
import com.uc.weex.WeexPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the MAINFEED Weex page inside a given FrameLayout and registers itself as the Weex
 * context's action observer. When the page hands back its rendered view, that view is added to the
 * container at full size, and the container is set as the page window. URLs the page asks to open
 * are sent as an OPEN_URL message. Exceptions, back exit and scroll callbacks are ignored.
 */
public final class MainFeedWeexView extends WeexPageHolder implements WeexContext.IActionObserver {
   private FrameLayout container;

   public MainFeedWeexView(Context context, FrameLayout container, String url, HashMap params) {
      // Only the first page name and the first app id of the MAINFEED entry are used.
      super(context, container, WeexAppDef.WeexApp.MAINFEED.pageNames[0], WeexAppDef.WeexApp.MAINFEED.appIds[0], url, params);
      this.container = container;
      // Registration happens after the super constructor so that Weex callbacks reach this view's
      // handlers.
      this.weexContext.observer = this;
   }

   @Override
   public final void handleException(String type, String code, String message, Map extras) {
   }

   @Override
   public final void onBackExit(WeexPage page) {
   }

   @Override
   public final void onReceiveValue(Object value) {
      // The value must be a View, or the cast throws.
      View view = (View)value;
      // -1 is MATCH_PARENT, so the page fills the container in both directions.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
      this.container.addView(view, layoutParams);
      this.weexPage.setWindow(this.container);
   }

   @Override
   public final void onScrolled(View view, int dx, int dy) {
   }

   @Override
   public final void openURL(String url) {
      // A null or empty URL is ignored, so no message is sent for it.
      if(!TextUtils.isEmpty(url)) {
         WindowLoadParams loadParams = new WindowLoadParams();
         loadParams.url = url;
         loadParams.loadFlags = 90;
         MessageDispatcher.getInstance().sendMessage(MessageIds.OPEN_URL, 0, 0, loadParams);
      }

   }
}
