/*
 * Pairs a role name with a level that starts at 1. Two roles are equal when both level and name
 * match.
 */
package com.uc.application.infoflow.model.bean.channel;

public final class RoleItem {
   public String name;
   public int level;

   public RoleItem(String name) {
      this.name = name;
      this.level = 1;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other == this) {
         result = true;
      } else if(!(other instanceof RoleItem)) {
         result = false;
      } else {
         RoleItem item = (RoleItem)other;
         if(this.level != item.level) {
            result = false;
         } else {
            // Two null names count as equal; a null name never equals a non-null one.
            if(this.name == null?item.name != null:!this.name.equals(item.name)) {
               result = false;
            } else {
               result = true;
            }

            return result;
         }
      }

      return result;
   }
}
