/*
 * Orders Conversation objects by pos, largest first, with null entries after non-null ones.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;

import java.util.Comparator;

final class PosComparator implements Comparator {
   final WeMediaSubscriptionModel owner;

   PosComparator(WeMediaSubscriptionModel owner) {
      this.owner = owner;
   }

   @Override
   public final int compare(Object first, Object second) {
      int none = 0;
      Conversation left = (Conversation)first;
      Conversation right = (Conversation)second;
      int result = none;
      if(left != right) {
         if(left != null && right != null) {
            if(left.pos == right.pos) {
               result = none;
            } else if(right.pos > left.pos) {
               result = 1;
            } else {
               result = -1;
            }
         } else if(right != null) {
            // Only left is null here, so the null is placed after the non-null entry. Two nulls
            // are equal through the identity check above.
            result = 1;
         } else {
            result = -1;
         }
      }

      return result;
   }
}
