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
    int i = this.results.size();
    if (i <= 0)
      return "empty";
    JSONArray localJSONArray = new JSONArray();
    for (int j = 0; j < i; j++)
    {
      JSApiResult localJSApiResult = (JSApiResult)this.results.pollFirst();
      try
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("callbackId", localJSApiResult.callbackId);
        localJSONObject.put("status", localJSApiResult.status.ordinal());
        localJSONObject.put("result", URLEncoder.encode(localJSApiResult.resultStr, "UTF-8").replace("+", "%20"));
        localJSONArray.put(localJSONObject);
      }
      catch (JSONException localJSONException)
      {
        ExceptionHandler.processSilentException(localJSONException);
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        ExceptionHandler.processSilentException(localUnsupportedEncodingException);
      }
    }
    return localJSONArray.toString();
  }
}
