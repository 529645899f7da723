/*
 * Carries one database request and its results between the caller, the database thread and the
 * DatabaseQueryTask callback. Input goes in channelId, items or payload, and results go in
 * payload, articleResult, channelData or extraMap.
 */
package com.uc.application.infoflow.model.database;

import android.os.Message;

import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.bean.json.ListPair;

import java.util.List;
import java.util.Map;

public final class ChannelDbRequest
{
  public long channelId;
  public DatabaseQueryTask callback;
  public List items;
  public Object payload;
  ListPair articleResult;
  MixArticleResult channelData;
  public Map extraMap;

  /**
   * Sets this request as the message's obj and posts a copy to the callback's handler, because the
   * original message is still being handled on the database thread. Without a callback, nothing is
   * sent.
   */
  public final void sendReply(Message message)
  {
    if ((this.callback != null) && (message != null))
    {
      message.obj = this;
      DatabaseQueryTask task = this.callback;
      if (message != null)
      {
        Message reply = Message.obtain(message);
        task.handler.sendMessage(reply);
      }
    }
  }
}
