/*
 * Buffers mode "1" results until the page polls, then returns them all as one JSON array. Each
 * object holds the callbackId, the numeric status and the percent-encoded result.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import com.uc.base.util.assistant.ExceptionHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultQueue
{
  LinkedList results = new LinkedList();

  public final String pollResults()
  {
    // Only the entries present at the start are removed. With none, the page gets the literal
    // "empty" instead of an array.
    int count = this.results.size();
    if (count <= 0)
      return "empty";
    JSONArray resultArray = new JSONArray();
    for (int index = 0; index < count; index++)
    {
      JSApiResult result = (JSApiResult)this.results.pollFirst();
      try
      {
        JSONObject resultJson = new JSONObject();
        resultJson.put("callbackId", result.callbackId);
        resultJson.put("status", result.status.ordinal());
        // Encoded as in the callback script, with spaces as %20. An entry that fails to serialise
        // is logged and skipped, but it is still removed.
        resultJson.put("result", URLEncoder.encode(result.resultStr, "UTF-8").replace("+", "%20"));
        resultArray.put(resultJson);
      }
      catch (JSONException e)
      {
        ExceptionHandler.processSilentException(e);
      }
      catch (UnsupportedEncodingException e)
      {
        ExceptionHandler.processSilentException(e);
      }
    }
    return resultArray.toString();
  }
}
