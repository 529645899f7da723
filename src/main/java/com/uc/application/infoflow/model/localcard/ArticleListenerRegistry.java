/*
 * Holds one process-wide list, created eagerly when SingletonHolder is loaded and reached through
 * SingletonHolder.getInstance(). The list is a public ArrayList with no synchronization, so all
 * callers share and change it directly.
 */
package com.uc.application.infoflow.model.localcard;

import java.util.ArrayList;
import java.util.List;

public final class ArticleListenerRegistry {
   public List articles;

   private ArticleListenerRegistry() {
      this.articles = new ArrayList();
   }

   ArticleListenerRegistry(byte ignored) {
      this();
   }

   public static final class SingletonHolder {
      private static ArticleListenerRegistry instance;

      public static ArticleListenerRegistry getInstance() {
         return SingletonHolder.instance;
      }

      static {
         SingletonHolder.instance = new ArticleListenerRegistry((byte)0);
      }
   }
}
