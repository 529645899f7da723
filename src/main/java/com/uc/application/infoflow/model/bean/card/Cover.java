/*
 * Plain holder for a cover's description, image link and image url; it does no parsing itself.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

public final class Cover implements InfoFlowJsonConstDef {
    public String desc;
    public ArticleLink image;
    public String imageUrl;
}
