/*
 * Holds a sports card listing matches: parseGameCard sets the common card fields and appends one
 * SportsMatch per object in the games array, skipping other entries.
 */
package com.uc.application.infoflow.model.bean.article;

import com.uc.application.infoflow.model.bean.card.SportsMatch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportLiveData extends SpecialItemData {
   public List games;

   /**
    * Starts with an empty list, so games is never null after construction. This lets parseGameCard
    * append directly, and a null json yields an empty card rather than null.
    */
   public SportLiveData() {
      this(new ArrayList());
   }

   private SportLiveData(List gameList) {
      this.games = gameList;
   }

   public static SportLiveData parseGameCard(JSONObject json) {
      SportLiveData data = new SportLiveData();
      if (json != null) {
         SpecialItemData.parseCommonFields(json, data);
         JSONArray arr = json.optJSONArray("games");
         if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
               JSONObject obj = arr.optJSONObject(i);
               if (obj != null) {
                  SportsMatch match = new SportsMatch();
                  match.parseFrom(obj);
                  data.games.add(match);
               }
            }
         }
      }

      return data;
   }
}
