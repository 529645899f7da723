/*
 * Carries loaded chapters for one book; both range indices default to -1.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import java.util.List;

public final class CatalogItemsResult {
    public String bookId;
    public List chapters;
    public int startIndex = -1;
    public int endIndex = -1;
}
