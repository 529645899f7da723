/*
 * CatalogItemBean subclass that CatalogItemBean.createQuake returns for its class type.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

public final class CatalogItemDefaultBean extends CatalogItemBean {
    private int defaultIndex = 1;
}
