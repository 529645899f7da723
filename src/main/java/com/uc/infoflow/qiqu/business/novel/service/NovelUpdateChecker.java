/*
 * Checks bookshelf novels for catalog updates against a remote endpoint. buildCheckList turns
 * novels into entries that carry the cached chapter count and the catalog's update time.
 * checkCatalogUpdates builds signed request parameters from those entries, fetches the update list
 * and applies it. submitCheck runs BookInfoSyncTask on a ThreadManager thread. Applied updates
 * either call updateNovel on the update interface directly or first mark the stored novel info
 * with updateStatus 2.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.ApiSigner;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelRemoteFetcher;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.ResponseParser;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NovelUpdateChecker {
   INovelDispatcherServiceCallback callback;
   private INovelUpdateInterface updateInterface;

   public NovelUpdateChecker(INovelDispatcherServiceCallback callback, INovelUpdateInterface updateInterface) {
      this.callback = callback;
      this.updateInterface = updateInterface;
   }

   /**
    * Returns how many entries remain after processUpdates has filtered the list in place, or 0
    * when the fetch returns null. Network errors propagate to the caller, while other exceptions
    * go to ExceptionHandler instead.
    */
   final int checkCatalogUpdates(List<ResponseParser.BookIdInfo> checkList) throws NovelNetworRequestHelper.NetworkException {
      int updateCount = 0;
      String url = ConfigHelper.getConfig("book_shuqi_catalog_update");
      String params = buildRequestParams(checkList);

      try {
         List<ResponseParser.BookUpdateInfo> updates = NovelRemoteFetcher.fetchBookList(url, params, checkList);
         processUpdates(updates);
         if(updates != null) {
            updateCount = updates.size();
            logUpdates(updates);
         }
      } catch (NovelNetworRequestHelper.NetworkException e) {
         throw e;
      } catch (Exception e) {
         ExceptionHandler.processFatalException(e);
      }

      return updateCount;
   }

   /**
    * Removes entries of updateType 3 first, then applies the rest. Type 2 calls updateNovel with
    * true; any other type marks the stored novel with updateStatus 2 and needsSave, then calls
    * updateNovel with false. Type 2 entries are removed afterwards, so for the types [1, 2, 3] one
    * entry remains and is counted.
    */
   private void processUpdates(List<ResponseParser.BookUpdateInfo> updates) {
      if(updates != null && updates.size() != 0) {
         List<ResponseParser.BookUpdateInfo> removed = new ArrayList<>();

         for(ResponseParser.BookUpdateInfo item : updates) {
            if(item.updateType == 3) {
               removed.add(item);
            }
         }

         updates.removeAll(removed);

         for(ResponseParser.BookUpdateInfo item : updates) {
            // An entry with an empty bookId is not applied, and no entry is applied when no update
            // interface is set, yet such entries stay in the list and are counted.
            if(item != null && !StringUtils.isEmpty(item.bookId) && this.updateInterface != null) {
               if(item.updateType == 2) {
                  this.updateInterface.updateNovel(item.bookId, true);
                  continue;
               }

               NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(item.bookId);
               if(novelInfo != null) {
                  novelInfo.updateStatus = 2;
                  novelInfo.needsSave = true;
                  NovelModel.getInstance().onNovelInfoUpdate(novelInfo);
               }

               this.updateInterface.updateNovel(item.bookId, false);
            }
         }

         removed.clear();

         for(ResponseParser.BookUpdateInfo item : updates) {
            if(item.updateType == 2) {
               removed.add(item);
            }
         }

         updates.removeAll(removed);
      }
   }

   private static void logUpdates(List<ResponseParser.BookUpdateInfo> updates) {
      for(ResponseParser.BookUpdateInfo item : updates) {
         if(item != null) {
            String message = "update : bookname : " + item.bookName + " bookid : " + item.bookId + " updateTime: " + item.updateTime + " updateType : " + item.updateType;
         }
      }
   }

   /**
    * Returns null for a null or empty list. Otherwise it makes one entry per non-null novel, with
    * the cached item count as chapterNum and, when a catalog is found in the cache (asked with
    * argument 1) or on disk, that catalog's updateTime as anyUpdateTime.
    */
   final List<ResponseParser.BookIdInfo> buildCheckList(List<NovelInfo> novels) {
      List<ResponseParser.BookIdInfo> checkList;
      if(novels != null && novels.size() > 0) {
         checkList = new ArrayList<>();
         NovelCatalogService catalogService = this.callback.getNovelCatalogService();

         for(NovelInfo novel : novels) {
            if(novel != null) {
               ResponseParser.BookIdInfo item = new ResponseParser.BookIdInfo();
               item.bookId = novel.getNovelId();
               item.chapterNum = CatalogDatabase.countItems(item.bookId);
               String bookId = item.bookId;
               NovelCatalogData catalog = CatalogCacheManager.getCatalogData(bookId, 1);
               if(catalog == null) {
                  // fall back to the catalog file stored on disk
                  String path = NovelFileHelper.getNovelDir(bookId) + NovelFileHelper.getNovelFileName(bookId);
                  if(new File(path).exists()) {
                     catalog = NovelFileHelper.readCatalog(path);
                  }
               }

               // If neither the cache nor the disk yields a catalog, anyUpdateTime keeps its
               // default value.
               if(catalog != null) {
                  item.anyUpdateTime = catalog.updateTime;
               }

               checkList.add(item);
            }
         }
      } else {
         checkList = null;
      }

      return checkList;
   }

   /**
    * Joins checkBooks, timestamp, sign and ApiSigner's user query with &. checkBooks is a JSON
    * array of objects holding bookId, anyUpTime and chapterNum, or null when no entry is non-null.
    * timestamp is in Unix seconds, and sign is the MD5 of checkBooks, the timestamp and
    * NovelUtils.decodeBuiltInPrimary concatenated in that order.
    */
   private static String buildRequestParams(List<ResponseParser.BookIdInfo> checkList) {
      String params = null;

      try {
         String checkBooks;
         if(checkList != null && checkList.size() > 0) {
            JSONArray array = new JSONArray();

            for(ResponseParser.BookIdInfo item : checkList) {
               if(item != null) {
                  JSONObject object = new JSONObject();
                  object.put("bookId", item.bookId);
                  object.put("anyUpTime", item.anyUpdateTime);
                  object.put("chapterNum", item.chapterNum);
                  array.put(object);
               }
            }

            if(array.length() > 0) {
               checkBooks = array.toString();
            } else {
               checkBooks = null;
            }
         } else {
            checkBooks = null;
         }

         // A null checkBooks is written as the text null, both here and in the digest input.
         String checkBooksParam = "checkBooks=" + checkBooks;
         String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
         String timestampParam = "timestamp=" + timestamp;
         String signParam = "sign=" + Md5Utils.getMD5(checkBooks + timestamp + NovelUtils.decodeBuiltInPrimary());
         params = checkBooksParam + "&" + timestampParam + "&" + signParam + "&" + ApiSigner.buildUserQuery();
      } catch (JSONException e) {
      }

      // After a JSONException, params stays null.
      return params;
   }

   /**
    * A list longer than 50 novels starts no check at all.
    */
   public final void submitCheck(List<NovelInfo> novels) {
      if(novels.size() <= 50) {
         ThreadManager.execute(new BookInfoSyncTask(this, novels));
      }
   }
}
