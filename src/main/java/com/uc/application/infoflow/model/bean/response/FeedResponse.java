/*
 * Holds a paged feed reply: counts and indexes, a notice, and a data section of items, plus search
 * results.
 */
package com.uc.application.infoflow.model.bean.response;

import java.util.ArrayList;
import java.util.List;

public final class FeedResponse {
   public String message;
   public String title;
   /**
    * Created with the response, so data and notice are never null unless reassigned.
    */
   public FeedResponse.Section data = new FeedResponse.Section();
   public FeedResponse.Notice notice = new FeedResponse.Notice();
   public int totalCount;
   public int pageCount;
   public int pageIndex;
   public int startIndex;
   public int endIndex;
   public int size;
   public int status;

   public final boolean isEmpty() {
      // Looks only at items; topItems, bottomItems and articles are ignored.
      return this.data.items == null || this.data.items.isEmpty();
   }

   /**
    * Inner class with a private constructor, so instances come from FeedResponse itself.
    */
   public final class Notice {
      public int status;
      public String message;

      private Notice() {
      }
   }

   public final class Section {
      public String cursor;
      public int nextOffset;
      public boolean hasMore;
      public ArrayList items;
      public ArrayList topItems;
      public ArrayList bottomItems;
      /** Search results (ChannelJsonUtil.parseSearch): the articles, their ids, tags, total count and search id. */
      public List articles;
      public List articleIds;
      public List tags;
      public int totalNum;
      public String searchId;

      private Section() {
      }
   }
}
