/*
 * Abstract base for fetching a chapter's content, holding the book id, the catalog item and a
 * status that starts at 0. Subclasses supply fetchContent, which returns a FetchResult with bytes
 * and an error code, and downloadBytes. Two fetchers are equal when they are the same class, have
 * equal book ids and their items' chapter ids match ignoring case.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;

public abstract class ContentFetcher {
    public String bookId;
    public CatalogItem catalogItem;
    public int status;

    public static final class FetchResult {
        public byte[] content;
        public int errorCode;
    }

    public abstract FetchResult fetchContent(CatalogItem catalogItem, String str, String str2) throws NovelNetworRequestHelper.NetworkException;

    public abstract byte[] downloadBytes(String str, int i, int i2);

    public ContentFetcher(String bookId, CatalogItem catalogItem) {
        this.status = 0;
        this.bookId = bookId;
        this.catalogItem = catalogItem;
    }

    @Override
    public int hashCode() {
        // Uses only bookId, which equals also requires to match, so equal fetchers always share a
        // hash; a null bookId gives 31.
        return ((this.bookId == null ? 0 : this.bookId.hashCode()) + 31) ;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ContentFetcher other = (ContentFetcher) obj;
        if (this.bookId == null) {
            if (other.bookId != null) {
                return false;
            }
        } else if (!this.bookId.equals(other.bookId)) {
            return false;
        }
        // A missing item on either side, or a null chapter id on this side, makes two distinct
        // fetchers unequal even when both chapter ids are null.
        if (this.catalogItem == null || other.catalogItem == null) {
            return false;
        }
        if (this.catalogItem.chapterId == null) {
            return false;
        }
        if (!this.catalogItem.chapterId.equalsIgnoreCase(other.catalogItem.chapterId)) {
            return false;
        }
        return true;
    }
}
