/*
 * Holds a stock card: parseStockCard sets the common card fields and then appends one StockInfo
 * per object in the stocks array, skipping entries that are not objects.
 */
package com.uc.application.infoflow.model.bean.article;

import com.uc.application.infoflow.model.bean.card.StockInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockData extends SpecialItemData {
   public List stocks;

   public StockData() {
      this(new ArrayList());
   }

   private StockData(List stockList) {
      this.stocks = stockList;
   }

   public static StockData parseStockCard(JSONObject json) {
      StockData data = new StockData();
      // json must not be null. parseCommonFields ignores a null, but the optJSONArray call right
      // after it would throw.
      SpecialItemData.parseCommonFields(json, data);
      JSONArray arr = json.optJSONArray("stocks");
      if (arr != null && arr.length() > 0) {
         for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            if (obj != null) {
               StockInfo info = new StockInfo();
               info.parseFrom(obj);
               data.stocks.add(info);
            }
         }
      }

      return data;
   }
}
