/*
 * Holds one dislike or feedback reason with a type, code, message and review flag, parsed from and
 * written to a JSON object. parseDislikeInfos turns a response's dislike_infos array into a list
 * of these, one per object entry.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackInfo implements IJSONSerializable, InfoFlowJsonConstDef {
   public String extra;
   public boolean hasReview;
   public String message;
   public int mCode;
   public int mType;
   boolean withReview;

   public FeedbackInfo() {
   }

   public FeedbackInfo(int code, String message) {
      // Uses an empty extra string.
      this(2, code, message, "");
   }

   // The type argument is ignored; the type is always 2.
   public FeedbackInfo(int type, int code, String message, String extra) {
      this.mType = 2;
      this.mCode = code;
      this.message = message;
      this.extra = extra;
   }

   /**
    * A missing or empty dislike_infos array gives an empty list, and entries that are not JSON
    * objects are skipped. A null object argument throws NullPointerException.
    */
   public static List parseDislikeInfos(JSONObject object) {
      JSONArray array = object.optJSONArray("dislike_infos");
      ArrayList list = new ArrayList();
      if(array != null && array.length() > 0) {
         int index = 0;

         while(index < array.length()) {
            FeedbackInfo info = new FeedbackInfo();
            JSONObject infoObject = array.optJSONObject(index);
            if(infoObject != null) {
               info.parseFrom(infoObject);
               list.add(info);
            }

            ++index;
         }
      }

      return list;
   }

   /**
    * A null object leaves every field as it was. Following org.json's opt methods, a missing type
    * or code reads as 0 and a missing msg reads as an empty string.
    */
   @Override
   public void parseFrom(JSONObject object) {
      if(object != null) {
         this.mType = object.optInt("type");
         this.mCode = object.optInt("code");
         this.message = object.optString("msg");
         // Accepts both encodings. A value of 1 is caught by optInt, while true is caught by
         // optBoolean because optInt gives 0 for a boolean. A missing key makes both checks false.
         this.withReview = object.optInt("with_review") != 0 || object.optBoolean("with_review");
      }
   }

   @Override
   public JSONObject serializeTo() throws JSONException {
      JSONObject object = new JSONObject();
      object.put("type", this.mType);
      object.put("code", this.mCode);
      object.put("msg", this.message);
      // Written as a boolean; parseFrom accepts either a number or a boolean for this key.
      object.put("with_review", this.withReview);
      return object;
   }
}
