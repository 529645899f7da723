package com.uc.infoflow.qiqu.business.novel.catalog.db;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogStore;

/**
 * Gets the catalog database ready for a book before its catalog is written.
 */
public final class CatalogDbHelper {
    private CatalogDbHelper() {
    }

    /** Makes the book's catalog table if the book is known and the table is not there yet. */
    public static boolean prepare(String bookId) {
        String tableName = CatalogStore.getCatalogTableName(bookId);
        return !StringUtils.isEmpty(tableName) && CatalogDatabase.createTable(tableName);
    }
}
