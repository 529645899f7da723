/*
 * Plain holder for one WeMedia entry: name, description, cover and link urls, image, label, tag,
 * order, count, hot flag and an item list. It does no parsing itself.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.List;

public final class WeMediaItemData implements InfoFlowJsonConstDef {
    public String coverUrl;
    public String desc;
    public boolean hot;
    public ArticleLink image;
    public List items;
    public String label;
    public String linkUrl;
    public String name;
    public int order;
    public String tag;
    public int count;
}
