/*
 * Declares an empty final class with no fields or methods.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

public final class ShelfPlaceholder {
}
