/*
 * Helpers for a signed carrier request: strip unsupported hosts from a proxy host map, build the
 * fixed request parameters, append them to a URL, and compute an MD5 signature over the sorted
 * parameters. The parameter map from buildParams can feed both appendParams and sign. Both of
 * those cast every key and value to String.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import android.util.Base64;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UrlSigner
{
  // Removes the hosts that must not be routed through the free-flow proxy.
  static void removeUnsupportedDomains(Map hostMap)
  {
    if (hostMap != null)
    {
      // When the remote parameter is empty, the built-in pipe-separated list is used instead.
      String domains = UcParamService.getInstance().getUcParam("free_flow_unsupport_domain");
      if (StringUtils.isEmpty(domains)) {
        domains = "m.news.example|v.media.example";
      }
      // The pipe is escaped because split takes a regex; "a|b" removes the keys "a" and "b", and
      // hosts not in the map are skipped.
      String[] hosts = domains.split("\\|");
      if ((hosts != null) && (hosts.length > 0))
      {
        for (String host : hosts) {
          hostMap.remove(host);
        }
      }
    }
  }
  
  static Map buildParams(long timestamp, String phoneNumber)
  {
    HashMap params = new HashMap();
    params.put("AppID", "YOUR_APP_ID");
    params.put("operator", "cu");
    params.put("secretKey", "YOUR_SECRET_KEY");
    // networkType is "0" on Wi-Fi and "1" otherwise; the timestamp is sent as decimal text.
    params.put("networkType", NetworkUtil.isWifiNetwork() ? "0" : "1");
    params.put("sdkVersion", "1.0.2.A");
    params.put("version", "3.0.2.979");
    params.put("deviceType", "1");
    params.put("timeStamp", String.valueOf(timestamp));
    params.put("channelId", "GZFS");
    params.put("phonenum", EncryptHelper.encrypt(phoneNumber));
    params.put("imsi", "");
    return params;
  }
  
  static String appendParams(String url, Map params)
  {
    // Returns null when the URL is empty or there are no params. Entries are added in HashMap
    // iteration order, which has no fixed sequence.
    if ((!StringUtils.isNotEmpty(url)) || (params == null) || (params.size() <= 0)) {
      return null;
    }
    for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
      url = URLUtil.addParamsToUrl(url, (String)entry.getKey(), (String)entry.getValue());
    }
    return url;
  }
  
  // Signature: sorted "key=value" pairs (plus a derived appkey), Base64, MD5, upper-case hex
  final String sign(long timestamp, Map params)
  {
    if (params != null)
    {
      // appkey is timestamp plus timestamp mod 3. For example, 1000 gives 1000 + 1 = 1001.
      String appKey = "" + (timestamp + timestamp % 3L);
      // Signing works on a copy, so the caller's map does not gain the appkey entry.
      Map signedParams = new HashMap(params);
      signedParams.put("appkey", appKey);
      List keys = new ArrayList(signedParams.keySet());
      Collections.sort(keys, new NullSafeStringComparator(this));
      StringBuilder builder = new StringBuilder();
      for (String key : (List<String>) keys)
      {
        String value = (String)signedParams.get(key);
        // Every value must be a non-null String; the cast above and this assert both depend on it.
        UCAssert.mustOk(value != null);
        if (builder.length() > 0) {
          builder.append("&");
        }
        builder.append(key);
        builder.append("=");
        builder.append(value);
      }
      // Flag 2 is Base64.NO_WRAP, so the encoded input has no line breaks. The MD5 bytes become
      // upper-case hex.
      return Md5Utils.byteToHexString(Md5Utils.getMD5(Base64.encode(builder.toString().getBytes(), 2))).toUpperCase();
    }
    return null;
  }
}
