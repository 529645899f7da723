/*
 * Base for feed cards of many types. It holds the fields every card shares (ids, title, marks,
 * urls, counters and display flags), and parseCommonFields fills them from a card's JSON object.
 * Each parser in this package calls it, directly or through ArticleData.fillArticle, before
 * reading its own keys, so fields such as itemType are already set when those parsers branch on
 * them.
 */
package com.uc.application.infoflow.model.bean.article;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.card.SourceInfo;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialItemData extends ItemBase implements InfoFlowJsonConstDef {
   public int strategy;
   public String opMark;
   public SourceInfo siteLogo;
   public int likeCount;
   public String subhead;
   public int itemType;
   public int displayStyle;
   public String title;
   public String opInfo;
   public String postDislikeUrl;
   public String titleIcon;
   public String editorNickname;
   public int shareCount;
   public String appDownloadDesc;
   public String editorIcon;
   public String downloadType;
   public int styleType;
   /** Display status of the card: 0 normal; other values (e.g. 1 offline) keep it out of slots and highlights. */
   public int status;
   /** The source (site or author) shown under the title. */
   public String sourceName;
   /** Whether the card's own url opens (otherwise its first item's url is used). */
   public boolean hasUrl;
   /** Layout and display flags of special cards, as the server sends them. */
   public int layoutType;
   public int displayFlag;
   public int extraFlag;
   public int showMark;
   public int hotFlag;
   public String url;
   public String postLikeUrl;
   public int dislikeCount;
   /**
    * The initial true holds only until parseCommonFields runs. It reads clickable_url with
    * optBoolean's default of false, so card JSON without that key ends up false. By contrast,
    * enableDislike, hasUrl and hasContent are read with a default of true.
    */
   public boolean clickableUrl = true;
   public boolean enableDislike = true;
   public int opMarkColor;
   public String showImpressionUrl;
   public String opMarkIconUrl;
   public String appDownloadUrl;
   public int viewCount;
   public boolean dropDownStyle = false;
   public int dropDownIndex = 0;
   public List hyperlinks;
   /** Set when the card must not show its delete (dislike) button. */
   public boolean hideDeleteButton;
   /** The server's extra payload of the card. */
   public String extraData;
   /** What a vote for the positive / negative side sends (topic vote cards). */
   public String positiveVoteParam;
   public String negativeVoteParam;
   /** Whether the card has content to show; true unless the server says otherwise. */
   public boolean hasContent = true;

   /**
    * Does nothing when json or item is null. Absent keys give empty strings through optString, 0
    * for ints and longs, and false for booleans, except has_url, enable_dislike and has_content,
    * whose default is true. For example, a card with neither has_url nor clickable_url ends with
    * hasUrl true and clickableUrl false.
    */
   public static void parseCommonFields(JSONObject json, SpecialItemData item) {
      if (json != null && item != null) {
         item.id = json.optString("id");
         item.grabTime = json.optLong("grab_time");
         item.recoId = json.optString("recoid");
         item.title = json.optString("title");
         item.subhead = json.optString("subhead");
         item.opMark = json.optString("op_mark");
         item.opMarkColor = json.optInt("op_mark_icolor");
         item.itemType = json.optInt("item_type");
         item.styleType = json.optInt("style_type");
         item.hasUrl = json.optBoolean("has_url", true);
         item.layoutType = json.optInt("layout_type");
         item.displayFlag = json.optInt("display_flag");
         item.extraFlag = json.optInt("extra_flag");
         item.showMark = json.optInt("show_mark");
         item.hotFlag = json.optInt("hot_flag");
         item.status = json.optInt("status");
         item.url = json.optString("url");
         item.strategy = json.optInt("strategy");
         item.opInfo = json.optString("op_info");
         item.enableDislike = json.optBoolean("enable_dislike", true);
         item.clickableUrl = json.optBoolean("clickable_url");
         item.editorIcon = json.optString("editor_icon");
         item.editorNickname = json.optString("editor_nickname");
         item.opMarkIconUrl = json.optString("op_mark_iurl");
         item.titleIcon = json.optString("title_icon");
         item.viewCount = json.optInt("view_cnt");
         item.shareCount = json.optInt("share_cnt");
         item.likeCount = json.optInt("like_cnt");
         item.dislikeCount = json.optInt("dislike_cnt");
         item.postLikeUrl = json.optString("post_like_url");
         item.postDislikeUrl = json.optString("post_dislike_url");
         item.appDownloadUrl = json.optString("app_download_url");
         item.appDownloadDesc = json.optString("app_download_desc");
         item.downloadType = json.optString("download_type");
         // siteLogo comes from the nested site_logo object, which is null when the key is missing
         // or not an object; SourceInfo.fromJson decides what that yields.
         item.siteLogo = SourceInfo.fromJson(json.optJSONObject("site_logo"));
         item.showImpressionUrl = json.optString("show_impression_url");
         item.dropDownStyle = json.optBoolean("is_drop_down_style");
         item.hideDeleteButton = json.optBoolean("hide_delete_button");
         item.extraData = json.optString("extra_data");
         item.positiveVoteParam = json.optString("positive_vote_param");
         item.negativeVoteParam = json.optString("negative_vote_param");
         item.hasContent = json.optBoolean("has_content", true);
         // hyperlinks keeps its previous value (null on a new item) when the array is missing or
         // empty. Otherwise it gets a new list with one LinkCard per object entry; non-object
         // entries are skipped, so the list can end up empty.
         JSONArray links = json.optJSONArray("hyperlinks");
         if (links != null && links.length() > 0) {
            List list = new ArrayList();

            for (int i = 0; i < links.length(); i++) {
               JSONObject linkObj = links.optJSONObject(i);
               if (linkObj != null) {
                  LinkCard linkCard = new LinkCard();
                  linkCard.parseFrom(linkObj);
                  list.add(linkCard);
               }
            }

            item.hyperlinks = list;
         }
      }

   }
}
