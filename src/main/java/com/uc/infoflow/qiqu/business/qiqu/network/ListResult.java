package com.uc.infoflow.qiqu.business.qiqu.network;

import java.util.List;

/**
 * A page of the post server's list answer: its items (PostItem), empty when the list has no more.
 */
public final class ListResult {
    public List items;
}
