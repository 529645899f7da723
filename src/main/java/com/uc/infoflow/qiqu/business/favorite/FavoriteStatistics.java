/*
 * Records favorite statistics events under the "bmk_fav" category. The static instance's
 * constructor registers that category when the class is initialized, which any call to getInstance
 * or reportEvent triggers. reportEvent then builds an entry from the event category, the action
 * and the extras.
 */
package com.uc.infoflow.qiqu.business.favorite;

import android.os.Bundle;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;
import com.wa.base.wa.config.WaCategoryConfig;

import java.util.Iterator;

public final class FavoriteStatistics {
   private static FavoriteStatistics instance = new FavoriteStatistics();

   private FavoriteStatistics() {
      WaCategoryConfig config = new WaCategoryConfig();
      config.category = "cbusi";
      WaEntry.registerCategory("bmk_fav", config);
   }

   public static FavoriteStatistics getInstance() {
      return instance;
   }

   public static void reportEvent(String category, String action, Bundle extras) {
      WaEntryBuilder builder = (new WaEntryBuilder()).addParam("ev_ct", category);
      builder.addParam("ev_ac", action);
      // Only String values in extras become parameters; others are dropped, and null extras send
      // just ev_ct and ev_ac.
      if (extras != null) {
         Iterator keys = extras.keySet().iterator();

         while(keys.hasNext()) {
            String key = (String) keys.next();
            Object value = extras.get(key);
            if (value instanceof String) {
               builder.addParam(key, (String)value);
            }
         }
      }

      builder.incrementEventCountDeprecated();
      WaEntry.recordStat("bmk_fav", builder, new String[0]);
   }
}
