/*
 * Plain holder for one parsed category: a name, a weight, and a chosen flag that only same-package
 * code can set.
 */
package com.uc.application.infoflow.model.bean.channel;

public final class Category {
   boolean chosen;
   public String name;
   public double weight;
}
