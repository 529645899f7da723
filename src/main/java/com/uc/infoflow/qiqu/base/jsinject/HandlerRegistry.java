package com.uc.infoflow.qiqu.base.jsinject;

import java.util.HashMap;

public final class HandlerRegistry
{
  InstanceHolder apiConfig;
  HashMap handlerCache = new HashMap();
  JsApiWhitelist methodRegistry;

  public HandlerRegistry(JsApiWhitelist paramJsApiWhitelist, InstanceHolder paramInstanceHolder)
  {
    this.methodRegistry = paramJsApiWhitelist;
    this.apiConfig = paramInstanceHolder;
  }
}
