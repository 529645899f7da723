/*
 * Receives database results on the main thread. A subclass overrides only the hooks it needs, and
 * the others do nothing. The handler is created with each task on the main looper, and
 * ChannelDbRequest.sendReply posts copied messages to it. The what code of each operation then
 * picks which hook receives the request's fields.
 */
package com.uc.application.infoflow.model.database;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.bean.json.ListPair;

import java.util.List;
import java.util.Map;

public abstract class DatabaseQueryTask
{
  /**
   * Created on the main looper no matter which thread builds the task, so every hook runs on the
   * main thread.
   */
  Handler handler = new CallbackHandler(Looper.getMainLooper(), this);

  public void onArticleResult(ListPair listPair)
  {
  }

  public void onArticlesLoaded(List list)
  {
  }

  public void onChannelArticles(MixArticleResult channelData, Map extraMap)
  {
  }

  public void onChannelListLoaded(List list)
  {
  }

  public void onExtraLoaded(Map extraMap)
  {
  }

  public void onHistoryLoaded(List list)
  {
  }

  public void onSubscriptionsLoaded(List list)
  {
  }

  private final class CallbackHandler extends Handler
  {
    private DatabaseQueryTask callback;

    public CallbackHandler(Looper looper, DatabaseQueryTask callback)
    {
      super(looper);
      this.callback = callback;
    }

    @Override
    public final void handleMessage(Message message)
    {
      switch (message.what)
      {
      // A non-null channelData means no stored articles were found and the saved JSON was used, so
      // onChannelArticles gets the data and its read-state map. Otherwise onArticleResult gets the
      // stored list.
      case 3:
      {
        ChannelDbRequest request = (ChannelDbRequest)message.obj;
        if (request.channelData == null)
        {
          this.callback.onArticleResult(request.articleResult);
          break;
        }
        this.callback.onChannelArticles(request.channelData, request.extraMap);
        break;
      }
      case 4:
        this.callback.onExtraLoaded(((ChannelDbRequest)message.obj).extraMap);
        break;
      case 6:
        this.callback.onChannelListLoaded((List)((ChannelDbRequest)message.obj).payload);
        // no break: the loaded list is also passed to onArticlesLoaded
      case 5:
      // The merge and replace operations (what 5, 10 and 11) all return a list through
      // onArticlesLoaded. It is empty when the input was empty.
      case 10:
      case 11:
        this.callback.onArticlesLoaded((List)((ChannelDbRequest)message.obj).payload);
        break;
      // A lookup by name (what 13) and a full load (what 12) both reach onSubscriptionsLoaded. The
      // list may be null when nothing matched.
      case 12:
      case 13:
        this.callback.onSubscriptionsLoaded((List)((ChannelDbRequest)message.obj).payload);
        break;
      case 19:
        this.callback.onHistoryLoaded((List)((ChannelDbRequest)message.obj).payload);
        break;
      default:
        break;
      }
    }
  }
}
