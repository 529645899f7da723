/*
 * Models a feed channel and its nested sub-channels, and converts them to and from JSON in two
 * parts. serializeTo and parseFrom handle the main fields; buildExtraJson and loadExtra handle the
 * extra fields (force insert, edited flag, current sub-channel and the nested sub_channels array).
 * parseFrom also reads the extra fields from the same object, so one stored object can carry both
 * parts. updateFrom merges server data into a stored item and fills otherChannels. getEffectiveId
 * resolves which sub-channel is selected. The JSON objects are cached on the item and reused, so
 * each serialize call writes into the same object it returned before.
 */
package com.uc.application.infoflow.model.bean.channel;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelItem implements IJSONSerializable, InfoFlowJsonConstDef {
   public long id;
   public String name;
   public String url;
   public boolean fixed;
   public boolean subscribed;
   public boolean defaultChannel;
   public String opMark;
   public long opMarkStart;
   public long opMarkEnd;
   public boolean pinned;
   public boolean opMarkChanged;
   /** The channel on screen, marked in the channel edit grid and the tab list (not saved). */
   public boolean isCurrent;
   /** The user tapped the channel's op tag; the tag shown in the tabs (opMark cut to 3 characters). */
   public boolean tagClicked;
   public String displayTag;
   public int order;
   public String extra;
   public long refreshTime;
   public boolean hidden;
   public boolean forceInsert;
   public long forceInsertTime;
   public boolean editedByUser;
   public long currentChannel;
   /**
    * Holds ChannelItem elements and is compared by id. For most ids, parseExtraFields replaces it
    * with a fresh list.
    */
   public List subChannels;
   /**
    * Filled only by updateFrom: the server's sub-channels that were not already in subChannels,
    * minus this channel itself.
    */
   public List otherChannels;
   private final String forceInsertKey;
   private final String forceInsertTimeKey;
   /**
    * Reused by serializeTo, so keys added by other callers, such as refresh_time from a parent's
    * serializeSubChannels, stay on it.
    */
   private JSONObject cachedJson;
   /**
    * Once set, loadExtra ignores new text and parses this cached object again. buildExtraJson also
    * writes into it, so unrelated stored keys are kept.
    */
   private JSONObject cachedExtra;
   public int textColor;
   /** Set on the items already stored locally while the server's list is merged in. */
   public boolean local;
   /** Listening progress of an audio channel, kept in its stored JSON. */
   public long progress;

   public ChannelItem() {
      this.opMarkStart = 0L;
      this.opMarkEnd = 0L;
      this.pinned = false;
      this.opMarkChanged = false;
      // -1 means no sub-channel is selected; getEffectiveId then falls back to id.
      this.currentChannel = -1L;
      this.forceInsertKey = "force_insert";
      this.forceInsertTimeKey = "force_insert_time";
   }

   /**
    * url, pinned, extra, textColor and the cached JSON objects are not carried over.
    */
   public final ChannelItem copy() {
      ChannelItem item = new ChannelItem();
      item.id = this.id;
      item.name = this.name;
      item.defaultChannel = this.defaultChannel;
      item.fixed = this.fixed;
      item.subscribed = this.subscribed;
      item.order = this.order;
      item.opMark = this.opMark;
      item.opMarkStart = this.opMarkStart;
      item.opMarkEnd = this.opMarkEnd;
      item.opMarkChanged = this.opMarkChanged;
      item.refreshTime = this.refreshTime;
      item.hidden = this.hidden;
      item.editedByUser = this.editedByUser;
      item.forceInsert = this.forceInsert;
      item.forceInsertTime = this.forceInsertTime;
      // copyList makes a new list but shares the same ChannelItem objects, so changes to a
      // sub-item are seen by both copies.
      item.subChannels = copyList(this.subChannels);
      item.currentChannel = this.currentChannel;
      item.otherChannels = copyList(this.otherChannels);
      return item;
   }

   /**
    * Returns null for null. Every element is cast to ChannelItem, so any other element type throws
    * ClassCastException.
    */
   private static List copyList(List list) {
      if(list != null) {
         ArrayList copy = new ArrayList();
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            ChannelItem item = (ChannelItem)iterator.next();
            copy.add(item);
         }

         list = copy;
      }

      return (List)list;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity by id alone, so contains, remove and removeAll on channel lists match items with
      // the same id even if their other fields differ.
      boolean result = true;
      if(other != this) {
         if(!(other instanceof ChannelItem)) {
            result = false;
         } else {
            ChannelItem item = (ChannelItem)other;
            if(this.id != item.id) {
               result = false;
            }
         }
      }

      return result;
   }

   /** True for this channel's id and for the id of one of its sub-channels. */
   public final boolean matches(long channelId) {
      if (this.id == channelId) {
         return true;
      }
      // hasSubChannels needs more than one entry, so a list with one sub-channel is not searched.
      // For example, id 5 with subs {7} gives matches(7) false, while containsId(7) gives true.
      if (hasSubChannels()) {
         for (Object sub : this.subChannels) {
            if (((ChannelItem) sub).id == channelId) {
               return true;
            }
         }
      }
      return false;
   }

   /** Takes the server's values of an updated channel; the user's order and subscription stay. */
   public final void merge(ChannelItem updated) {
      this.name = updated.name;
      this.url = updated.url;
      this.opMark = updated.opMark;
      this.opMarkStart = updated.opMarkStart;
      this.opMarkEnd = updated.opMarkEnd;
      this.extra = updated.extra;
      this.subChannels = updated.subChannels;
   }

   /**
    * Id 100 is also the one id for which parseExtraFields skips sub-channel parsing.
    */
   public final boolean isRecommend() {
      return this.id == 100L;
   }

   @Override
   public final JSONObject serializeTo() {
      this.cachedJson = ensureJson(this.cachedJson, "");
      JSONObject json = this.cachedJson;

      try {
         json.put("id", this.id);
         json.put("name", this.name);
         // The extra fields are not written here; buildExtraJson produces them separately. A null
         // name removes the "name" key rather than storing null.
         json.put("is_fixed", this.fixed);
         json.put("is_default", this.defaultChannel);
         json.put("op_mark", this.opMark);
         json.put("op_mark_stm", this.opMarkStart);
         json.put("op_mark_etm", this.opMarkEnd);
         json.put("is_subscribed", this.subscribed);
         json.put("progress", this.progress);
      } catch (JSONException e) {
         ;
      }

      return this.cachedJson;
   }

   @Override
   public final void parseFrom(JSONObject json) {
      // Missing keys give 0, false or an empty string, so a partial object still yields an item.
      // The id must be set before parseExtraFields, which checks it and copies the item for the
      // "all" entry.
      this.id = json.optLong("id");
      this.name = json.optString("name");
      this.fixed = json.optBoolean("is_fixed");
      this.subscribed = json.optBoolean("is_subscribed");
      this.opMark = json.optString("op_mark");
      this.opMarkStart = json.optLong("op_mark_stm");
      this.opMarkEnd = json.optLong("op_mark_etm");
      this.defaultChannel = json.optBoolean("is_default");
      this.progress = json.optLong("progress");
      this.parseExtraFields(json);
   }

   public final void updateFrom(ChannelItem source) {
      // An empty server name keeps the current one. The other fields are taken even when empty.
      if(!TextUtils.isEmpty(source.name)) {
         this.name = source.name;
      }

      this.fixed = source.fixed;
      this.opMark = source.opMark;
      // A changed display window clears opMarkChanged. An identical window leaves the flag as it
      // was.
      if(this.opMarkStart != source.opMarkStart || this.opMarkEnd != source.opMarkEnd) {
         this.opMarkChanged = false;
      }

      this.opMarkStart = source.opMarkStart;
      this.opMarkEnd = source.opMarkEnd;
      this.forceInsertTime = source.forceInsertTime;
      // This comparison must run against the old subChannels, before the assignment at the end
      // replaces them. Example: old subs {1,2}, server subs {2,3,5}, this.id 5: known is {2},
      // removing it leaves {3,5}, and removing self leaves {3}.
      this.otherChannels = copyList(source.subChannels);
      if(this.otherChannels != null) {
         ArrayList known = new ArrayList();
         // With no old sub-channels, nothing counts as known and only this channel's own entry is
         // removed.
         if(this.subChannels != null) {
            Iterator iterator = this.otherChannels.iterator();

            while(iterator.hasNext()) {
               ChannelItem item = (ChannelItem)iterator.next();
               if(this.subChannels.contains(item)) {
                  known.add(item);
               }
            }
         }

         this.otherChannels.removeAll(known);
         this.removeSelfFromOther();
      }

      this.subChannels = source.subChannels;
   }

   /**
    * Removes only the first entry whose id equals this channel's id; later duplicates stay.
    */
   private void removeSelfFromOther() {
      if(this.otherChannels != null) {
         Iterator iterator = this.otherChannels.iterator();

         ChannelItem item;
         do {
            if(!iterator.hasNext()) {
               item = null;
               break;
            }

            item = (ChannelItem)iterator.next();
         } while(item.id != this.id);

         if(item != null) {
            this.otherChannels.remove(item);
         }
      }

   }

   /**
    * Shares the source's sub-channel list by reference, so later changes to either list show in
    * both items.
    */
   public final void copyCurrentFrom(ChannelItem source) {
      this.currentChannel = source.getEffectiveId();
      this.subChannels = source.subChannels;
   }

   public final long getEffectiveId() {
      // Example: id 10, subs {10,11}. currentChannel 11 gives 11; 12 or -1 gives 10, as does an
      // empty list.
      return this.subChannels != null && !this.subChannels.isEmpty() && this.currentChannel != -1L && this.containsId(this.currentChannel)?this.currentChannel:this.id;
   }

   /**
    * Unlike matches, this also checks a list with a single sub-channel, and the channel's own id
    * always matches.
    */
   public final boolean containsId(long channelId) {
      boolean result;
      if(channelId == this.id) {
         result = true;
      } else {
         search: {
            if(this.subChannels != null && !this.subChannels.isEmpty()) {
               Iterator iterator = this.subChannels.iterator();

               ChannelItem item;
               do {
                  if(!iterator.hasNext()) {
                     break search;
                  }

                  item = (ChannelItem)iterator.next();
               } while(item.id != channelId);

               return true;
            }
         }

         result = false;
      }

      return result;
   }

   public final boolean hasSubChannels() {
      boolean result;
      // A list with exactly one entry counts as having no sub-channels.
      if(this.subChannels != null && this.subChannels.size() > 1) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Does nothing for a null array or target and skips non-object entries. Each item's parseFrom
    * also parses its own nested extra fields.
    */
   private static void parseChannels(JSONArray array, List target) {
      if(array != null && target != null) {
         for(int i = 0; i < array.length(); ++i) {
            JSONObject itemJson = array.optJSONObject(i);
            if(itemJson != null) {
               ChannelItem item = new ChannelItem();
               item.parseFrom(itemJson);
               // Reads back the refresh_time that serializeSubChannels writes next to each item; a
               // missing value gives 0.
               item.refreshTime = itemJson.optLong("refresh_time", 0);
               target.add(item);
            }
         }
      }

   }

   // Prepends a copy of this channel as the "all" entry unless it is already among the sub-channels.
   private void insertAllEntry() {
      // A null or empty list gets no "all" entry. For id 10194 the loop stops at the first item,
      // so no entry is ever added.
      if(this.subChannels != null && !this.subChannels.isEmpty()) {
         boolean missing = true;

         for(Iterator iterator = this.subChannels.iterator(); iterator.hasNext(); ) {
            ChannelItem item = (ChannelItem)iterator.next();
            // An entry whose id equals this channel's id already plays the "all" role. Stored
            // lists contain the inserted entry, so reloading them does not add a second one.
            if(item.id == this.id || this.id == 10194L) {
               missing = false;
               break;
            }
         }

         if(missing) {
            // copy() gives the entry the same id, so equals treats it as this channel. Its
            // sub-channel list is dropped to stop nesting.
            ChannelItem allEntry = this.copy();
            allEntry.name = "全部";
            allEntry.subChannels = null;
            this.subChannels.add(0, allEntry);
         }

      }
   }

   /**
    * An existing object is returned unchanged and the text is ignored. Otherwise empty or
    * malformed text yields an empty object.
    */
   private static JSONObject ensureJson(JSONObject json, String text) {
      if(json == null) {
         if(!TextUtils.isEmpty(text)) {
            try {
               json = new JSONObject(text);
            } catch (JSONException e) {
               json = new JSONObject();
            }
         } else {
            json = new JSONObject();
         }
      }

      return json;
   }

   private JSONArray serializeSubChannels() {
      JSONArray array = new JSONArray();
      if(this.subChannels != null) {
         try {
            for(int i = 0; i < this.subChannels.size(); ++i) {
               // Only each sub-item's main fields are written, so sub-channels of sub-channels are
               // not stored. A JSONException ends the loop and keeps the entries already added.
               JSONObject itemJson = ((ChannelItem)this.subChannels.get(i)).serializeTo();
               itemJson.put("refresh_time", ((ChannelItem)this.subChannels.get(i)).refreshTime);
               array.put(i, itemJson);
            }
         } catch (JSONException e) {
            ;
         }
      }

      return array;
   }

   public final JSONObject buildExtraJson() {
      this.cachedExtra = ensureJson(this.cachedExtra, "");
      JSONObject json = this.cachedExtra;

      try {
         json.put("force_insert", this.forceInsert);
         json.put("force_insert_time", this.forceInsertTime);
         json.put("channel_key_is_edit_by_user", this.editedByUser);
         json.put("current_channel", this.currentChannel);
         // Builds a new array on each call, so the stored list always reflects the current
         // subChannels, including any inserted "all" entry.
         json.put("sub_channels", this.serializeSubChannels());
      } catch (JSONException e) {
         ;
      }

      return this.cachedExtra;
   }

   /**
    * Any existing sub-channels are replaced by what the extra JSON holds.
    */
   public final void loadExtra(String text) {
      this.cachedExtra = ensureJson(this.cachedExtra, text);
      this.parseExtraFields(this.cachedExtra);
   }

   private void parseExtraFields(JSONObject json) {
      try {
         this.forceInsert = json.optBoolean("force_insert");
         this.forceInsertTime = json.optLong("force_insert_time");
         if(this.id != 100L) {
            // The list is replaced even when the JSON has no sub_channels, leaving it empty and
            // without an "all" entry.
            this.subChannels = new ArrayList();
            parseChannels(json.optJSONArray("sub_channels"), this.subChannels);
            this.insertAllEntry();
         }

         this.editedByUser = json.optBoolean("channel_key_is_edit_by_user");
         // Defaults to -1 when the key is absent, meaning no sub-channel is selected.
         this.currentChannel = json.optLong("current_channel", -1L);
      } catch (Exception e) {
         ;
      }

   }
}
