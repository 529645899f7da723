package com.uc.application.infoflow.model.bean.article;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;
import com.uc.application.infoflow.model.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialData extends SpecialItemData {

   /**
    * 进入子列表的描述
    */
   public String enterDesc;
   /** The key the video list sorts the special under (shown as its subtitle). */
   public String sortKey;
   /** The special's images (ArticleImageItem), shared with its TaggedImagesCard. */
   public List imageList;
   /**
    * 子item列表
    */
   public List items;
   /**
    * tags
    */
   public List tags;
   /**
    * 标题图片链接
    */
   public LinkCard titleImageLink;

   public List authorCards;

   /**
    * parse a card with mixed sub items
    *
    * @param root JSONObject
    *
    * @return special data
    */
   public static SpecialData parseMixedList(JSONObject root) {
      // root must not be null: parseCommonFields skips a null, but the reads after it do not.
      SpecialData data = new SpecialData();
      parseCommonFields(root, data);
      data.enterDesc = root.optString("enter_desc");
      data.tags = JsonUtil.parseStringList(root, "tags");
      // items is always non-null, even when the items array is absent or empty.
      data.items = new ArrayList();
      data.titleImageLink = ChannelJsonUtil.parseChannelExtra(root, "title_img_hyperlink");
      data.imageList = ArticleImageItem.parseList(root);
      // The same images are the cover list that getExtraItems hands to the album views.
      data.authorCards = data.imageList;
      JSONArray array = root.optJSONArray("items");
      if (array != null && array.length() > 0) {
         for (int i = 0; i < array.length(); ++i) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
               Object card;
               // A missing item_type reads as 0 and is parsed as an article.
               switch (obj.optInt("item_type")) {
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  case 0:
                  case 1:
                  case 21:
                  case 30:
                     card = ArticleData.parseArticle(obj);
                     break;
                  case 12:
                     card = SportLiveData.parseGameCard(obj);
                     break;
                  case 16:
                     // parseAuthorCard returns null if parsing throws, and that null is added to
                     // items unchanged.
                     card = AdData.parseAuthorCard(obj);
                     break;
                  default:
                     // other item types are skipped
                     continue;
               }

               data.items.add(card);
            }
         }
      }

      return data;
   }
}
