/*
 * Turns a JSON object's "data" array into a list of Category objects. Each entry's nested
 * "f_category" object supplies the name and chosen flag, and the entry itself supplies the weight.
 */
package com.uc.application.infoflow.model.bean.channel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListParser {
   public static List parseList(JSONObject json) {
      ArrayList list = new ArrayList();
      if(json != null) {
         // A null input, or one without a data array, yields an empty list rather than null.
         JSONArray array = json.optJSONArray("data");
         if(array != null) {
            int i = 0;

            try {
               while(true) {
                  if(i >= array.length()) {
                     break;
                  }

                  // A non-object entry is skipped and the loop goes on, e.g. [ok, 5, ok] gives two.
                  JSONObject itemJson = array.opt(i) instanceof JSONObject ? array.getJSONObject(i) : null;
                  if(itemJson != null) {
                     // parseCategory returns null for an entry without an f_category object, so
                     // that entry is dropped and the loop continues.
                     Category category = parseCategory(itemJson);
                     if(category != null) {
                        list.add(category);
                     }
                  }

                  ++i;
               }
            } catch (JSONException e) {
               ;
            }
         }
      }

      return list;
   }

   private static Category parseCategory(JSONObject json) {
      Category result = null;
      if(json != null) {
         try {
            Category category = new Category();
            // Throws when the key is missing or not an object; the catch then returns null.
            JSONObject info = json.getJSONObject("f_category");
            category.name = info.optString("name");
            boolean chosen;
            // Only the exact value 1 counts as chosen; a missing key reads as 0.
            if(info.optInt("is_chosen") == 1) {
               chosen = true;
            } else {
               chosen = false;
            }

            category.chosen = chosen;
            // A missing or non-numeric weight gives NaN.
            category.weight = json.optDouble("weight");
            result = category;
         } catch (JSONException e) {
            ;
         }
      }

      return result;
   }
}
