/*
 * Holds a zodiac card. The two static tables list twelve sign names and their date ranges, matched
 * by index. parseZodiac creates an object that fillZodiac fills from JSON: the shared card fields,
 * the sign's name, dates, two star ratings, text, home url and icon. Only in the index form does
 * it also fill the more-page link and the background image.
 */
package com.uc.application.infoflow.model.bean.article;

import com.uc.application.infoflow.model.bean.card.ArticleLink;

import org.json.JSONObject;

/**
 * 星座卡片数据
 */
public class ConstellationData extends SpecialItemData {
   /**
    * 星座名称数组
    */
   public static final String[] ZODIAC_NAMES = {
           "白羊座", "金牛座", "双子座",
           "巨蟹座", "狮子座", "处女座",
           "天秤座", "天蝎座", "射手座",
           "摩羯座", "水瓶座", "双鱼座"};

   /**
    * 星座日期数组
    */
   public static final String[] ZODIAC_DATES = {
           "( 3.21-4.20 )", "( 4.21-5.21 )", "( 5.22-6.21 )",
           "( 6.22-7.22 )", "( 7.23-8.22 )", "( 8.23-9.23 )",
           "( 9.24-10.23 )", "( 10.24-11.22 )", "( 11.23-12.21 )",
           "( 12.22-1.20 )", "( 1.21-2.19 )", "( 2.20-3.20 )"};

   /**
    * 星座名称
    */
   public String name;
   /**
    * 星座日期
    */
   public String birthDate;
   /**
    * 综合指数
    */
   public int indexStar;
   /**
    * 爱情指数
    */
   public int loveStar;
   /**
    * 星座运势内容简语
    */
   public String content;
   /**
    * 主页地址
    */
   public String homeUrl;
   /**
    * 更多页面地址
    */
   public String moreUrl;
   /**
    * 更多页面描述
    */
   public String moreUrlDesc;
   /**
    * 栏目背景图
    */
   public ArticleLink bgImage;
   /**
    * 星座小图标
    */
   public String iconUrl;

   /**
    * 解析卡片所有数据
    *
    * @param json JSONObject
    *
    * @return data
    */
   public static ConstellationData parseZodiac(JSONObject json, boolean isIndex) {
      // Always returns a non-null object, even for a null json, because fillZodiac only adds to
      // the data it is given.
      ConstellationData data = new ConstellationData();
      return fillZodiac(json, isIndex, data);
   }

   /**
    * 解析卡片所有数据
    *
    * @param root 根json
    * @param data 数据对象
    *
    * @return ConstellationData
    */
   public static ConstellationData fillZodiac(JSONObject root, boolean isIndex, ConstellationData data) {
      // A null data is replaced by a fresh object, so the result is never null; a null root
      // returns data as it came in.
      if (data == null) {
         data = new ConstellationData();
      }

      if (root != null) {
         JSONObject indexObj;
         ArticleLink link;
         parseCommonFields(root, data);
         data.name = root.optString("name");
         data.birthDate = root.optString("birth_date");
         data.indexStar = root.optInt("index_star");
         data.loveStar = root.optInt("love_star");
         data.content = root.optString("index_content");
         data.homeUrl = root.optString("home_url");
         // isIndex selects the index form. When it is false, moreUrl, moreUrlDesc and bgImage keep
         // their prior values.
         if (isIndex) {
            data.moreUrlDesc = root.optString("more_url_desc");
            data.moreUrl = root.optString("more_url");
            indexObj = root.optJSONObject("bg_img");
            // bgImage is always a new non-null ArticleLink in the index form; when bg_img is
            // missing, it is left unparsed rather than null.
            link = new ArticleLink();
            if (indexObj != null) {
               link.parseFrom(indexObj);
            }

            data.bgImage = link;
         }

         // indexObj is reused for the icon; iconUrl stays unchanged when there is no icon object.
         indexObj = root.optJSONObject("icon");
         if (indexObj != null) {
            data.iconUrl = indexObj.optString("url");
         }
      }

      return data;
   }
}
