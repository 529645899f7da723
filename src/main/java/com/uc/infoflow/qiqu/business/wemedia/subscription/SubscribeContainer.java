package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;

import com.uc.framework.ObservableFrameLayout;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.HashMap;

/**
 * An observable frame layout that builds a MainFeedWeexView rendering into itself, passing the
 * given URL and a parameter map.
 */
public final class SubscribeContainer extends ObservableFrameLayout {
   private MainFeedWeexView weexView;

   public SubscribeContainer(Context context, IUiObserver observer, String url) {
      super(context, observer);
      HashMap params = new HashMap();
      // The page receives "from" as the integer 2.
      params.put("from", Integer.valueOf(2));
      // The Weex holder adds its rendered view into this layout, which is passed as its container.
      this.weexView = new MainFeedWeexView(context, this, url, params);
   }
}
