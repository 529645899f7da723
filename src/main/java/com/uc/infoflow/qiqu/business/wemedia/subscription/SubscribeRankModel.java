package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.WeMediaDbConfig;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.RankWemediaTable;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaRequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModelHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the subscription rank list. A table-backed DatabaseHelper reads cached rows, and a GET
 * request fetches fresh rows from the server. The items list is the in-memory copy that loaders
 * replace and observers read. Network responses go to the RankObserver built in the constructor,
 * and requests use the converter and decoder held by the params helper.
 */
public final class SubscribeRankModel extends BaseModel implements DataObserver {
   Observer observer;
   WeMediaModelHelper params;
   List items;
   DatabaseHelper dao;

   // Requests the subscription rank list from the server.
   static void requestRank(SubscribeRankModel model) {
      WeMediaModelHelper params = model.params;
      Observer observer = model.observer;
      WeMediaRequestBuilder requestBuilder = new WeMediaRequestBuilder();
      // The URL path is "users/rank/" followed by "subscribe/wemedia", and the request asks for 10
      // entries.
      RequestBuilder builder = requestBuilder.appendToUrl("users/rank/").appendToUrl("subscribe/wemedia").addIntParam("size", 10);
      builder.mMethod = "GET";
      builder.mBytesConverter = params.detailConverter;
      // The "enc" parameter and the response decoder are set together, since the decoder is
      // applied to an encoded response.
      requestBuilder.addParam("enc", WeMediaModelHelper.ENABLED_VALUE).mDecoder = params.decoder;
      requestBuilder.build().execute(observer);
   }

   public SubscribeRankModel() {
      this.observer = new RankObserver(this);
      this.params = new WeMediaModelHelper();
      // The list starts empty rather than null, so readers can call size() before any load
      // finishes.
      this.items = new ArrayList();
      WeMediaDbConfig config = WeMediaDbConfig.WeMediaDbConfigHolder.getInstance();
      // The helper reads and writes the rank table through the shared database and executors from
      // WeMediaDbConfig.
      this.dao = new DatabaseHelper(config.database, new RankWemediaTable(), config.defaultExecutor, config.postExecutor);
   }

   @Override
   public final void onDataChanged(NotifyItem item) {
   }
}
