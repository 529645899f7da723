package com.uc.application.infoflow.model.articlemodel.params;

import com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;

import java.util.Map;

/**
 * Query parameters for a channel article fetch. They are built on the first getParams() call and
 * then reused.
 */
public final class ChannelArticleRequestParam extends ApiRequest implements Cloneable {
    public String articleBranch;
    public long beforeTime;
    public long channelId;
    public int channelType;
    public int contentRatio;
    public String noOp;
    public String recoId;
    public String tag;
    public long time;
    public String cityName = null;
    @Deprecated
    public int count;
    public FromCode fromCode = FromCode.NOMAL;
    public boolean isAuto = false;
    public int sourceType = 0;
    public String sourceLabel = "";
    public String scene = null;
    public boolean refresh = false;
    public String userTag;
    public InfoFlowNetConstDef.ChannelMethodType methodType = InfoFlowNetConstDef.ChannelMethodType.NEW;
    public InfoFlowNetConstDef.SpecialMethodType specialMethodType = InfoFlowNetConstDef.SpecialMethodType.NEW;
    public int requestIndex = -1;
    public InfoFlowMixArticleRequest.RequstType requestType = InfoFlowMixArticleRequest.RequstType.DEFAULT;
    private boolean paramsBuilt = false;
    public long firstTime = 0;
    /** Asks the server for the staging feed only (only_stg=true). */
    public boolean onlyStg;
    /** The app name sent as "app"; empty means the environment's. */
    public String appName;
    /** Turns the request's retry off. */
    public boolean noRetry;
    /** The audio list's page (QUERY_FLAG); the tag's type and name, the refresh type and the wemedia source, as the feed controller sets them. */
    public int position;
    public int tagType;
    public String tagName;
    public int refreshType;
    public String source;
    /** Whether the request was made on a free-traffic (union) network. */
    public boolean unionFree;

    @Override // java.lang.Object
    public final Object clone() {
        return copyParam();
    }

    public final boolean isNewMethod() {
        return this.methodType == InfoFlowNetConstDef.ChannelMethodType.NEW;
    }

    @Override // com.uc.application.infoflow.model.network.api.ApiRequest
    public final Map getParams() {
        String str;
        // Parameters are written only once. Fields changed after the first call are not sent by
        // this object.
        if (!this.paramsBuilt) {
            switch (this.methodType) {
                case NEW:
                    str = "new";
                    break;
                case HISTORY:
                    str = "his";
                    break;
                case RENEW:
                    str = "renew";
                    break;
                // Any other method type is sent as "new".
                default:
                    str = "new";
                    break;
            }
            putParam("method=", str);
            putParam("auto=", this.isAuto ? 1 : 0);
            putParam("city_name=", this.cityName);
            // The page size sent is always 10; the count field is not read here.
            putParam("count=", 10);
            putParam("content_ratio=", this.contentRatio);
            putParam("sc=", this.scene);
            putParam("no_op=", this.noOp);
            putParam("user_tag=", this.userTag);
            putParam("_tm=", this.time);
            // A null recoId is sent as an empty string, while other nullable fields are passed as
            // they are.
            putParam("recoid=", this.recoId == null ? "" : this.recoId);
            putParam("ftime=", this.firstTime);
            this.paramsBuilt = true;
        }
        return super.getParams();
    }

    public final ChannelArticleRequestParam copyParam() {
        try {
            // The copy builds its parameters again from its own fields on its first getParams().
            ChannelArticleRequestParam copy = (ChannelArticleRequestParam) super.clone();
            copy.paramsBuilt = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            // clone() hands this null on to its caller as well.
            return null;
        }
    }

    public enum FromCode {
        NOMAL,
        TAG,
        SPECIALREQUEST
    }
}
