/*
 * Keeps channel lists, article lists, read states, subscriptions and refresh history in local
 * storage, with all work done on one background thread. Each public method packs its arguments
 * into a Message (what picks the operation, arg1 the store type, obj a Bundle, String or
 * ChannelDbRequest) and posts it to DatabaseHandler. On the first message it handles,
 * DatabaseHandler creates the InfoFlowDatabase and the DAO holders, then runs the operation chosen
 * by the what code. Queries write their results into the ChannelDbRequest and send it on to the
 * caller's DatabaseQueryTask, whose handler runs on the main looper.
 */
package com.uc.application.infoflow.model.database;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.parser.ArticleConverter;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.bean.entry.ChannelBean;
import com.uc.application.infoflow.model.bean.json.ExtraInfo;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.bean.json.ListPair;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.database.dao.InfoFlowDatabase;
import com.uc.application.infoflow.model.database.dao.NewsListDao;
import com.uc.application.infoflow.model.database.manager.ChannelDaoHolder;
import com.uc.application.infoflow.model.database.manager.ChannelListSorter;
import com.uc.application.infoflow.model.database.manager.ChannelMetaDaoHolder;
import com.uc.application.infoflow.model.database.manager.ChannelRefreshDaoHolder;
import com.uc.application.infoflow.model.database.manager.ChannelSorterTop10016;
import com.uc.application.infoflow.model.database.manager.ChannelSorterTopId100;
import com.uc.application.infoflow.model.database.manager.ChannelStateDaoHolder;
import com.uc.application.infoflow.model.database.manager.SubChannelDaoHolder;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;
import com.uc.application.infoflow.model.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChannelDatabase
{
  public static final String TAG = ChannelDatabase.class.getName();
  /**
   * Stays null until the background thread handles its first message; its null check there decides
   * when the stores are created.
   */
  public InfoFlowDatabase daoContainer;
  private ChannelDaoHolder articleExtraStore;
  private ChannelStateDaoHolder articleRecordStore;
  public ChannelSorterTopId100 mainChannelStore;
  private SubChannelDaoHolder subscriptionStore;
  private ChannelRefreshDaoHolder historyStore;
  ChannelMetaDaoHolder articleStore;
  public DatabaseHandler handler;
  private ChannelSorterTop10016 subChannelStore;
  public HandlerThread mHandlerThread;

  /**
   * Private, so the only instance comes from SingletonHolder through getInstance.
   */
  private ChannelDatabase()
  {
    // All database work runs on this thread, in the order it is posted.
    mHandlerThread = new HandlerThread("InfoFlowDatabase");
    mHandlerThread.start();
    // The handler is bound to the background thread's looper, so handleMessage and every DAO call
    // run on that thread, one message at a time.
    handler = new DatabaseHandler(this, mHandlerThread.getLooper());
  }

  public static ChannelDatabase getInstance()
  {
    return SingletonHolder.instance;
  }

  /**
   * Runs on the caller's thread instead of posting a message. If the stores have not been created
   * yet, or the query throws, the exception is swallowed and 0 is returned.
   */
  public final long queryChannelRefreshTime(int type, long channelId)
  {
    long refreshTime = 0L;
    try
    {
      refreshTime = getChannelStore(type).dao.queryChannelRefreshTime(channelId);
    }
    catch (Exception ignored)
    {
    }
    return refreshTime;
  }

  /**
   * Posts what 7 and returns at once. The Bundle carries the id and time, arg1 picks the store,
   * and no reply is sent.
   */
  public final void updateChannelRefreshTime(int type, long channelId, long refreshTime)
  {
    Message message = Message.obtain();
    message.what = 7;
    Bundle bundle = new Bundle();
    bundle.putLong("id", channelId);
    bundle.putLong("refresh_time", refreshTime);
    message.obj = bundle;
    message.arg1 = type;
    handler.sendMessage(message);
  }

  /**
   * An empty array posts nothing, so what 16 always receives at least one id from here.
   */
  public final void deleteChannelArticles(long[] channelIds)
  {
    if (channelIds.length > 0)
    {
      Message message = Message.obtain();
      message.what = 16;
      Bundle bundle = new Bundle();
      bundle.putLongArray("id", channelIds);
      message.obj = bundle;
      handler.sendMessage(message);
    }
  }

  /**
   * Posts what 2 with the article id in obj and the status in arg1. Nothing is sent back.
   */
  public final void saveReadStatus(String articleId, int status)
  {
    Message message = Message.obtain();
    message.what = 2;
    message.arg1 = status;
    message.obj = articleId;
    handler.sendMessage(message);
  }

  /**
   * The merged list reaches the caller through callback.onArticlesLoaded. It is an empty list when
   * channels is null or empty.
   */
  public final void saveChannelList(int type, List channels, DatabaseQueryTask callback)
  {
    ChannelDbRequest request = new ChannelDbRequest();
    request.callback = callback;
    request.payload = channels;
    Message message = Message.obtain();
    message.what = 5;
    message.obj = request;
    message.arg1 = type;
    handler.sendMessage(message);
  }

  /**
   * The stored list reaches the caller through callback.onChannelListLoaded and then
   * onArticlesLoaded.
   */
  public final void loadChannelList(int type, DatabaseQueryTask callback, boolean unused)
  {
    ChannelDbRequest request = new ChannelDbRequest();
    request.callback = callback;
    Message message = Message.obtain();
    message.what = 6;
    message.obj = request;
    message.arg1 = type;
    handler.sendMessage(message);
  }

  final void checkThread()
  {
    // thread ids are read but not compared
    Thread.currentThread().getId();
    mHandlerThread.getId();
  }

  /**
   * Type 2 selects subChannelStore. Every other value, including 0 or negative numbers, selects
   * mainChannelStore.
   */
  private ChannelListSorter getChannelStore(int type)
  {
    return type == 2 ? subChannelStore : mainChannelStore;
  }

  /**
   * The JVM initializes this class once, on the first getInstance call, so the instance and its
   * thread are created on first use.
   */
  private static final class SingletonHolder
  {
    private static final ChannelDatabase instance = new ChannelDatabase();
  }

  public static final class DatabaseHandler extends Handler
  {
    /**
     * A weak reference, so a message that arrives after the database object has been collected is
     * dropped by the null check in handleMessage.
     */
    private WeakReference dbRef;

    public DatabaseHandler(ChannelDatabase database, Looper looper)
    {
      super(looper);
      this.dbRef = new WeakReference(database);
    }

    /**
     * Stores the result in the request's payload and sends it back to the caller. When obj is null
     * there is nothing to reply to, so nothing happens.
     */
    private static void reply(Message message, Object payload)
    {
      if ((message != null) && (message.obj != null))
      {
        ChannelDbRequest request = (ChannelDbRequest)message.obj;
        request.payload = payload;
        request.sendReply(message);
      }
    }

    @Override
    public final void handleMessage(Message message)
    {
      ChannelDatabase database = (ChannelDatabase)this.dbRef.get();
      if (database == null)
        return;
      // Creation happens here instead of in the constructor, so every store is built on the
      // background thread before any operation uses it.
      if (database.daoContainer == null)
      {
        database.daoContainer = new InfoFlowDatabase();
        database.articleExtraStore = new ChannelDaoHolder(database.daoContainer.newsDao);
        database.articleRecordStore = new ChannelStateDaoHolder(database.daoContainer.subscriptionDao);
        database.mainChannelStore = new ChannelSorterTopId100(database.daoContainer.dataDao);
        database.subscriptionStore = new SubChannelDaoHolder(database.daoContainer.cityDao);
        database.historyStore = new ChannelRefreshDaoHolder(database.daoContainer.statusDao);
        database.articleStore = new ChannelMetaDaoHolder(database.daoContainer.channelDao);
        database.subChannelStore = new ChannelSorterTop10016(database.daoContainer.configDao);
      }
      switch (message.what)
      {
      // Read state is written in two places. The article row update may fail without stopping the
      // second write, the dated record that what 4 and what 3 read back later.
      case 2:
      {
        String articleId = (String)message.obj;
        int status = message.arg1;
        database.checkThread();
        ChannelMetaDaoHolder articleStore = database.articleStore;
        try
        {
          articleStore.dao.updateReadStatus(articleId, status);
        }
        catch (Throwable ignored)
        {
        }
        ChannelStateDaoHolder recordStore = database.articleRecordStore;
        // drop records older than seven days
        recordStore.dao.deleteExpired(TimeUtils.currentTimeSeconds() - 604800L);
        recordStore.dao.saveReadStatus(articleId, status, TimeUtils.currentTimeSeconds());
        break;
      }
      // Loads a channel's articles. payload holds a limit, and a positive limit converts only the
      // first min(limit, size) items. For example, a limit of 5 with 3 stored items converts
      // subList(0, 3).
      case 3:
      {
        database.checkThread();
        ChannelDbRequest request = (ChannelDbRequest)message.obj;
        int limit = (Integer)request.payload;
        ChannelMetaDaoHolder articleStore = database.articleStore;
        long channelId = request.channelId;
        ListPair listPair = new ListPair();
        List newsList = articleStore.dao.queryNewsByChannel(channelId);
        if (!newsList.isEmpty())
        {
          if (limit > 0)
          {
            listPair.secondaryItems = ArticleConverter.toChannelArticles(newsList.subList(0,
                limit > newsList.size() ? newsList.size() : limit), true);
          }
          else
          {
            listPair.secondaryItems = ArticleConverter.toChannelArticles(newsList, false);
          }
        }
        listPair.primaryItems = newsList;
        // When stored articles exist, only articleResult is set and channelData stays null, so
        // DatabaseQueryTask calls onArticleResult.
        if ((listPair.primaryItems != null) && (!listPair.primaryItems.isEmpty()))
        {
          request.articleResult = listPair;
        }
        else
        {
          ChannelDaoHolder extraStore = database.articleExtraStore;
          long id = request.channelId;
          // With no stored articles, the reply falls back to the channel's saved JSON.
          String json = extraStore.dao.queryChannelJson(id);
          MixArticleResult channelData;
          if (TextUtils.isEmpty(json))
          {
            channelData = null;
          }
          else
          {
            channelData = ChannelJsonUtil.parseFeedString(json);
            String removedKeys = extraStore.dao.queryRemovedKeys(id);
            if (!TextUtils.isEmpty(removedKeys))
            {
              // removedKeys holds keys separated by ";". For example, "a;b" removes "a" and then
              // "b", each from the article map if it is there, otherwise from the special map.
              String[] keys = removedKeys.split(";");
              Map firstMap = channelData.body.getArticleMap();
              Map secondMap = channelData.body.getSpecialMap();
              for (int i = 0; i < keys.length; i++)
              {
                if ((firstMap != null) && (firstMap.containsKey(keys[i])))
                  channelData.body.getArticleMap().remove(keys[i]);
                else if ((secondMap != null) && (secondMap.containsKey(keys[i])))
                  channelData.body.getSpecialMap().remove(keys[i]);
              }
            }
          }
          // An empty result replaces a missing one, so this path always sets channelData and the
          // callback always gets onChannelArticles.
          if (channelData == null)
            channelData = new MixArticleResult();
          request.channelData = channelData;
          if ((channelData != null) && (channelData.body != null))
          {
            ChannelStateDaoHolder recordStore = database.articleRecordStore;
            List itemList = channelData.body.getIds();
            // Read states are looked up for every id in the parsed body, and this map is passed
            // along with channelData.
            request.extraMap = recordStore.dao.queryReadStatus(itemList);
          }
          else
          {
            request.extraMap = null;
          }
        }
        request.sendReply(message);
        break;
      }
      // Looks up read states for request.items. A null or empty list still gets a reply, with a
      // null map.
      case 4:
      {
        database.checkThread();
        ChannelStateDaoHolder recordStore = database.articleRecordStore;
        if ((message != null) && (message.obj != null))
        {
          ChannelDbRequest request = (ChannelDbRequest)message.obj;
          List items = request.items;
          if ((items != null) && (items.size() > 0))
          {
            request.extraMap = recordStore.dao.queryReadStatus(items);
            request.sendReply(message);
          }
          else
          {
            request.extraMap = null;
            request.sendReply(message);
          }
        }
        break;
      }
      // Merges the incoming channels into the stored list, which comes first in the call, and then
      // rewrites the whole table with the result. A null or empty input writes nothing and replies
      // with an empty list.
      case 5:
      {
        ChannelDbRequest request = (ChannelDbRequest)message.obj;
        List channels = (List)request.payload;
        database.checkThread();
        ChannelListSorter store = database.getChannelStore(message.arg1);
        List merged;
        if ((channels != null) && (channels.size() > 0))
        {
          merged = store.dao.queryChannelList();
          if (merged == null)
            merged = new ArrayList();
          // mergeChannelLists fills merged in place. That is why a null query result is first
          // replaced with a new ArrayList.
          store.mergeChannelLists(merged, channels);
          store.dao.clearAndBatchInsert(merged);
        }
        else
        {
          merged = null;
        }
        reply(message, merged == null ? new ArrayList(0) : merged);
        break;
      }
      // Sends back the stored list exactly as queried.
      case 6:
      {
        database.checkThread();
        reply(message, database.getChannelStore(message.arg1).dao.queryChannelList());
        break;
      }
      case 7:
      {
        Bundle bundle = (Bundle)message.obj;
        if (bundle != null)
        {
          database.checkThread();
          ChannelListSorter store = database.getChannelStore(message.arg1);
          long channelId = bundle.getLong("id");
          long refreshTime = bundle.getLong("refresh_time");
          store.dao.updateChannelRefreshTime(channelId, refreshTime);
        }
        break;
      }
      case 8:
      {
        List ids = (List)message.obj;
        if (ids != null)
        {
          database.checkThread();
          ChannelMetaDaoHolder articleStore = database.articleStore;
          try
          {
            articleStore.dao.deleteNewsByIds(ids);
          }
          catch (Throwable ignored)
          {
          }
        }
        break;
      }
      // This is the reverse of what 5. Stored values are first copied onto the incoming channels
      // by id, then the stored list is merged into them, so the incoming list is what gets written
      // and returned.
      case 10:
      {
        ChannelDbRequest request = (ChannelDbRequest)message.obj;
        List channels = (List)request.payload;
        database.checkThread();
        ChannelListSorter store = database.getChannelStore(message.arg1);
        if ((channels != null) && (channels.size() > 0))
        {
          List stored = store.dao.queryChannelList();
          if (stored != null)
          {
            ChannelListSorter.copyValuesById(channels, stored);
            store.mergeChannelLists(channels, stored);
          }
          store.dao.clearAndBatchInsert(channels);
        }
        else
        {
          channels = null;
        }
        reply(message, channels == null ? new ArrayList(0) : channels);
        break;
      }
      // Copies stored values onto the incoming channels by id without merging, then replaces the
      // table with the incoming list.
      case 11:
      {
        ChannelDbRequest request = (ChannelDbRequest)message.obj;
        List channels = (List)request.payload;
        database.checkThread();
        ChannelListSorter store = database.getChannelStore(message.arg1);
        if ((channels != null) && (channels.size() > 0))
        {
          ChannelListSorter.copyValuesById(channels, store.dao.queryChannelList());
          store.dao.clearAndBatchInsert(channels);
        }
        else
        {
          channels = null;
        }
        reply(message, channels == null ? new ArrayList(0) : channels);
        break;
      }
      // Replies with every stored subscription, or with a null payload when there are none.
      case 12:
      {
        database.checkThread();
        SubChannelDaoHolder store = database.subscriptionStore;
        if ((message != null) && (message.obj != null))
        {
          ChannelDbRequest request = (ChannelDbRequest)message.obj;
          List subscriptions = store.dao.getAllCities();
          if ((subscriptions != null) && (subscriptions.size() > 0))
            request.payload = subscriptions;
          else
            request.payload = null;
          request.sendReply(message);
        }
        break;
      }
      case 13:
      {
        // The name comes from the message's data Bundle, while obj holds the request, so the
        // caller must fill in both.
        Bundle data = message.getData();
        if (data != null)
        {
          database.checkThread();
          String name = data.getString("name");
          SubChannelDaoHolder store = database.subscriptionStore;
          ChannelDbRequest request = (ChannelDbRequest)message.obj;
          List result = new ArrayList();
          ChannelBean channel = store.dao.findCityByName(name);
          // The reply holds a one-element list when the name matches, or a null payload when it
          // doesn't.
          if (channel == null)
          {
            request.payload = null;
          }
          else
          {
            result.add(channel);
            request.payload = result;
          }
          request.sendReply(message);
        }
        break;
      }
      case 14:
      {
        // Replaces all stored subscriptions with the incoming list.
        List channels = (List)message.obj;
        if (channels != null)
        {
          database.checkThread();
          SubChannelDaoHolder store = database.subscriptionStore;
          List stored = store.dao.getAllCities();
          if ((stored != null) && (channels != null))
          {
            Iterator iterator = stored.iterator();
            while (iterator.hasNext())
            {
              ChannelBean storedChannel = (ChannelBean)iterator.next();
              // indexOf matches by ChannelBean equality. Each stored entry found in the new list
              // passes its pinned and time values to the new item, so the replace below keeps
              // them.
              int index = channels.indexOf(storedChannel);
              if (index >= 0)
              {
                ChannelBean channel = (ChannelBean)channels.get(index);
                channel.pinned = storedChannel.pinned;
                channel.time = storedChannel.time;
              }
            }
          }
          store.dao.replaceCityItems(channels);
        }
        break;
      }
      case 15:
      {
        Bundle bundle = (Bundle)message.obj;
        if (bundle != null)
        {
          database.checkThread();
          // Both values come from obj as a Bundle, not from getData as in what 13.
          long selectedTime = bundle.getLong("selected_time");
          String name = bundle.getString("name");
          database.subscriptionStore.dao.markSelected(name, selectedTime);
        }
        break;
      }
      // Deletes the articles of the channels in the id array posted by deleteChannelArticles.
      // Failures are ignored.
      case 16:
      {
        Bundle bundle = (Bundle)message.obj;
        if (bundle != null)
        {
          database.checkThread();
          ChannelMetaDaoHolder articleStore = database.articleStore;
          long[] channelIds = bundle.getLongArray("id");
          try
          {
            articleStore.dao.deleteByChannels(channelIds);
          }
          catch (Throwable ignored)
          {
          }
        }
        break;
      }
      // Deletes stored articles whose channel is not in the list. The Long values are unboxed into
      // a long array, and a null or empty list deletes nothing.
      case 17:
      {
        List ids = (List)message.obj;
        if (database.articleStore != null)
        {
          database.checkThread();
          ChannelMetaDaoHolder articleStore = database.articleStore;
          if ((ids != null) && (!ids.isEmpty()))
          {
            long[] channelIds = new long[ids.size()];
            for (int i = 0; i < ids.size(); i++)
              channelIds[i] = (Long)ids.get(i);
            try
            {
              articleStore.dao.deleteNotInChannels(channelIds);
            }
            catch (Throwable ignored)
            {
            }
          }
        }
        break;
      }
      // Prunes old refresh history before saving the new entry, so the table only grows by what
      // arrives within the window.
      case 18:
      {
        GeneralData generalData = (GeneralData)message.obj;
        database.checkThread();
        ChannelRefreshDaoHolder historyStore = database.historyStore;
        // drop records older than seven days
        historyStore.dao.delete(TimeUtils.currentTimeSeconds() - 604800L);
        historyStore.dao.saveGeneralData(generalData);
        break;
      }
      // Replies with the stored history list, which DatabaseQueryTask passes to onHistoryLoaded.
      case 19:
      {
        database.checkThread();
        ChannelDbRequest request = (ChannelDbRequest)message.obj;
        request.payload = database.historyStore.dao.queryGeneralData();
        request.sendReply(message);
        break;
      }
      // Replaces all stored articles of request.channelId with the converted payload. No reply is
      // sent.
      case 20:
      {
        ChannelDbRequest request = (ChannelDbRequest)message.obj;
        long channelId = request.channelId;
        List articles = (List)request.payload;
        database.checkThread();
        database.articleStore.dao.replaceChannelNews(ArticleConverter.toNewsDataList(channelId, articles), channelId);
        break;
      }
      // Inserts a page of articles while capping the channel's stored count at extraInfo.count.
      // The channel id is taken from extraInfo.publishTime, the articles from images, and ids to
      // delete from tags. A throw at any step skips every later step.
      case 21:
      {
        ExtraInfo extraInfo = (ExtraInfo)message.obj;
        database.checkThread();
        ChannelMetaDaoHolder articleStore = database.articleStore;
        try
        {
          long channelId = extraInfo.publishTime;
          List newsList = ArticleConverter.toNewsDataList(channelId, extraInfo.images);
          if ((extraInfo.tags != null) && (extraInfo.tags.size() > 0))
            articleStore.dao.deleteChannelNewsByIds(extraInfo.tags, channelId);
          // Every new item whose readCount is not 2 goes into the id string that
          // markBannerNewsExcept receives. Banner rows for the channel are then deleted.
          articleStore.dao.markBannerNewsExcept(channelId, makeSummary(newsList));
          articleStore.dao.deleteBannerNewsByChannel(channelId);
          int count = articleStore.dao.countNewsByChannel(channelId);
          // A count of -1 skips both the trimming and the insert.
          if (count != -1)
          {
            // For example, 18 stored plus 5 new against a cap of 20 gives an overflow of 3, so 3
            // references are queried for deletion.
            int overflow = count + newsList.size() - extraInfo.count;
            if (overflow > 0)
            {
              NewsListDao newsListDao = articleStore.dao;
              List refs = newsListDao.queryNewsRefsByChannel(channelId, overflow);
              if (!refs.isEmpty())
              {
                List newsIds = newsListDao.queryNewsIdsByAggIds(refs, channelId);
                // The references are expanded with the news ids found through the aggregate ids,
                // and that whole id list is deleted.
                NewsListDao.collectNewsIds(newsIds, refs);
                newsListDao.deleteNewsByIdList(newsIds);
              }
            }
            articleStore.dao.insertNews(newsList);
          }
        }
        catch (Throwable ignored)
        {
        }
        break;
      }
      // Replaces one article by deleting its id and then inserting its converted form. A null
      // article changes nothing.
      case 22:
      {
        ChannelDbRequest request = (ChannelDbRequest)message.obj;
        long channelId = request.channelId;
        BaseChannelArticle article = (BaseChannelArticle)request.payload;
        database.checkThread();
        ChannelMetaDaoHolder articleStore = database.articleStore;
        if (article != null)
        {
          List ids = new ArrayList();
          List articles = new ArrayList();
          ids.add(article.getId());
          articles.add(article);
          articleStore.dao.deleteNewsByIds(ids);
          articleStore.dao.insertNews(ArticleConverter.toNewsDataList(channelId, articles));
        }
        break;
      }
      // Updates the channel item in mainChannelStore.
      case 35:
      {
        ChannelItem channelItem = (ChannelItem)message.obj;
        int type = message.arg1;
        if (channelItem != null)
        {
          database.checkThread();
          database.mainChannelStore.dao.updateChannelItem(channelItem);
        }
        break;
      }
      // Updates a sub-channel's refresh time, using the id, sub_id and refresh_time from the
      // Bundle. This always goes to mainChannelStore.
      case 36:
      {
        Bundle bundle = (Bundle)message.obj;
        if (bundle != null)
        {
          database.checkThread();
          ChannelListSorter store = database.mainChannelStore;
          long channelId = bundle.getLong("id");
          long subId = bundle.getLong("sub_id");
          long refreshTime = bundle.getLong("refresh_time");
          store.dao.updateSubChannelRefreshTime(channelId, subId, refreshTime);
        }
        break;
      }
      default:
        break;
      }
    }

    /**
     * Joins the news ids of items whose readCount (online state) is not 2 with " , ". For example,
     * "a" and "b" give "a , b". With no such items the result is "".
     */
    private static String makeSummary(List newsList)
    {
      StringBuilder builder = null;
      Iterator iterator = newsList.iterator();
      while (iterator.hasNext())
      {
        NewsItem newsItem = (NewsItem)iterator.next();
        if (newsItem.readCount != 2)
        {
          // The first matching id starts the builder, so " , " only ever falls between two ids.
          if (builder == null)
          {
            builder = new StringBuilder(newsItem.newsId);
            continue;
          }
          builder.append(" , ").append(newsItem.newsId);
        }
      }
      return builder == null ? "" : builder.toString();
    }
  }
}
