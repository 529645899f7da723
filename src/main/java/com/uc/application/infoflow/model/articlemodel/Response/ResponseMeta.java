package com.uc.application.infoflow.model.articlemodel.Response;

import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;

/**
 * Paging state of a feed response. The defaults assume more pages and no known index (-1) or time
 * (0).
 */
public final class ResponseMeta {
    public boolean hasMore = true;
    public int lastIndex = -1;
    public long timestamp = 0;
    public InfoFlowNetConstDef.ChannelMethodType methodType;
    public int pageSize;
    public String sourceTag;
    public long sequence = 0;
}
