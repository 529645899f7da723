/*
 * Wraps a single untyped list of items and has no other state.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.response;

import java.util.List;

// =========================================
// 自号列表
// =========================================
public final class WemediaList {

	public List items;
}
