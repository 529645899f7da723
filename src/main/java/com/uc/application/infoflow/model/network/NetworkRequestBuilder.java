/*
 * buildQueryString writes, for each map entry in iteration order, an '&' followed directly by the
 * key and then the value; an empty map yields an empty string. defaultIfNull falls back to
 * ApiRequest.getInstance() when given null.
 */
package com.uc.application.infoflow.model.network;

import com.uc.application.infoflow.model.network.api.ApiRequest;

import java.util.Map;
import java.util.Set;

public final class NetworkRequestBuilder {
   public static String buildQueryString(Map params) {
      StringBuilder result = new StringBuilder();

      for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
         result.append("&").append(entry.getKey()).append(entry.getValue());
      }

      return result.toString();
   }

   public static ApiRequest defaultIfNull(ApiRequest request) {
      return request == null ? ApiRequest.getInstance() : request;
   }
}
