/*
 * Common card fields plus a plain list of sub-items; no parser of its own.
 */
package com.uc.application.infoflow.model.bean.article;

import java.util.List;

public final class SubItemsCard extends SpecialItemData {
   public List items;
}
