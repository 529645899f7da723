/*
 * Parses a channel-list reply: message and status at the top level, then a "channel" array under
 * "data" that becomes ChannelItem objects. serializeTo produces nothing.
 */
package com.uc.application.infoflow.model.bean.channel;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelListResponse implements IJSONSerializable, InfoFlowJsonConstDef {
   private String message;
   /**
    * Null when the input is null or has no data object, empty when data has no channel array.
    */
   public List channels;
   private int status;

   public static ChannelListResponse fromJson(JSONObject json) {
      ChannelListResponse response = new ChannelListResponse();
      if(json != null) {
         try {
            response.message = json.optString("message");
            response.status = json.optInt("status");
            JSONObject data = json.optJSONObject("data");
            if(data != null) {
               response.parseFrom(data);
            }
         } catch (Exception e) {
            ;
         }
      }

      return response;
   }

   @Override
   public final JSONObject serializeTo() {
      return null;
   }

   @Override
   public final void parseFrom(JSONObject json) {
      this.channels = new ArrayList();
      JSONArray array = json.optJSONArray("channel");
      if(array != null && array.length() > 0) {
         for(int i = 0; i < array.length(); ++i) {
            JSONObject itemJson = array.optJSONObject(i);
            if(itemJson != null) {
               ChannelItem item = new ChannelItem();
               item.parseFrom(itemJson);
               // The order uses the array index, so skipped non-object entries leave gaps: [obj,
               // 5, obj] gives orders 0 and 2.
               item.order = i;
               this.channels.add(item);
            }
         }
      }

   }
}
