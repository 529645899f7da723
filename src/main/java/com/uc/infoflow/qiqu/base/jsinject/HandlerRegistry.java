/*
 * Holds the whitelist and shared config that JSApiManager passes to newly created handlers,
 * together with a cache of those handlers keyed by method name.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import java.util.HashMap;

public final class HandlerRegistry
{
  InstanceHolder apiConfig;
  HashMap handlerCache = new HashMap();
  JsApiWhitelist methodRegistry;

  public HandlerRegistry(JsApiWhitelist methodRegistry, InstanceHolder apiConfig)
  {
    this.methodRegistry = methodRegistry;
    this.apiConfig = apiConfig;
  }
}
