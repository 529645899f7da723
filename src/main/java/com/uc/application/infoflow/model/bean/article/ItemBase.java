package com.uc.application.infoflow.model.bean.article;

/**
 * parseCommonFields sets id, grabTime and recoId; the other fields keep their defaults.
 */
public class ItemBase {
   public boolean hidden;
   public String id;
   public String previewUrl = null;
   public long grabTime;
   public String recoId;
   public boolean pinned;
}
