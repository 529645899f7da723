/*
 * Holds lists of articles grouped under a numeric key; the map starts null and must be assigned
 * before use.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

import java.util.HashMap;
import java.util.List;

public final class PendingCardMap {
    public HashMap<Long, List<BaseChannelArticle>> indexMap;
}
