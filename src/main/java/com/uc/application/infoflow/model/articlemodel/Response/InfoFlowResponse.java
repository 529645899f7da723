package com.uc.application.infoflow.model.articlemodel.Response;

import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.network.result.NetworkError;

import java.util.List;

/**
 * Outcome of one channel feed request; state separates OK from NET_ERROR.
 */
public final class InfoFlowResponse {
    public boolean hasData;
    public List items;
    public StateCode state;
    /**
     * These defaults survive only with the no-arg constructor, because the others overwrite every
     * field.
     */
    public boolean hasMore = true;
    public int pageIndex = -1;
    public long timestamp = 0;
    public int count = 0;
    public Object payload = null;
    /**
     * This stays -1000 unless the response was built for NET_ERROR with an error code.
     */
    public int mErrorCode = -1000;
    public InfoFlowNetConstDef.ChannelMethodType methodType = null;
    public int requestId = 0;

    public enum StateCode {
        NET_ERROR,
        OK
    }

    public InfoFlowResponse(StateCode stateCode, InfoFlowNetConstDef.ChannelMethodType channelMethodType, int i, boolean z, int i2, long j, int i3, Object obj) {
        this.state = stateCode;
        this.methodType = channelMethodType;
        this.requestId = i;
        this.hasMore = z;
        this.pageIndex = i2;
        this.timestamp = j;
        this.count = i3;
        this.payload = obj;
    }

    /**
     * requestId is fixed to 0 and payload to null. The error code is kept only when the state is
     * NET_ERROR.
     */
    private InfoFlowResponse(StateCode stateCode, InfoFlowNetConstDef.ChannelMethodType channelMethodType, boolean z, int i, long j, int i2, int i3) {
        this(stateCode, channelMethodType, 0, z, i, j, i2);
        if (StateCode.NET_ERROR == stateCode) {
            this.mErrorCode = i3;
        }
    }

    public InfoFlowResponse(StateCode stateCode, InfoFlowNetConstDef.ChannelMethodType channelMethodType, int i, boolean z, int i2, long j, int i3) {
        this(stateCode, channelMethodType, i, z, i2, j, i3, null);
    }

    public InfoFlowResponse() {
    }

    public static InfoFlowResponse ofSuccess(InfoFlowNetConstDef.ChannelMethodType channelMethodType, int i, boolean z, int i2, long j, int i3) {
        return new InfoFlowResponse(StateCode.OK, channelMethodType, i, z, i2, j, i3);
    }

    /**
     * networkError must be non-null; its errorCode becomes mErrorCode.
     */
    public static InfoFlowResponse ofError(NetworkError networkError, InfoFlowNetConstDef.ChannelMethodType channelMethodType, boolean z, int i, long j, int i2) {
        return new InfoFlowResponse(StateCode.NET_ERROR, channelMethodType, z, i, j, i2, networkError.errorCode);
    }
}
