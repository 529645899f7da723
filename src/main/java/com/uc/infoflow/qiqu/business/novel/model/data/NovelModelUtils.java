package com.uc.infoflow.qiqu.business.novel.model.data;

/**
 * Final with no members; holds no methods or state.
 */
public final class NovelModelUtils {
}
