/*
 * Loads an article's comments ordered by hotness with a GET against the v2 form of the common
 * host. The factories fill itemId, hotValue, an optional user id and a count, and getRequestUrl
 * writes them as query parameters. No ApiRequest is passed to the base. Every instance is valid,
 * and any two match.
 */
package com.uc.application.infoflow.model.network.request;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

public final class HotCommentRequest extends BaseRequest
{
    private String itemId;
    private int count;
    /**
     * Never empty after the factory runs: a null or empty value is replaced by "-1".
     */
    private String hotValue;
    private String mUid;

    private HotCommentRequest(ResponseListener responseListener)
    {
        super(responseListener, null);
    }

    public static HotCommentRequest createHotComments(String itemId, String hotValue, String uid, ResponseListener responseListener)
    {
        // The default page size is 20 comments.
        return createHotCommentsWithCount(itemId, hotValue, uid, 20, responseListener);
    }

    public static HotCommentRequest createHotCommentsWithCount(String itemId, String hotValue, String uid, int count, ResponseListener responseListener)
    {
        HotCommentRequest hotcommentrequest = new HotCommentRequest(responseListener);
        hotcommentrequest.itemId = itemId;
        hotcommentrequest.hotValue = hotValue;
        // For a hotValue of "" or null, the URL gets "&hotValue=-1".
        if (TextUtils.isEmpty(hotcommentrequest.hotValue))
        {
            hotcommentrequest.hotValue = "-1";
        }
        hotcommentrequest.mUid = uid;
        hotcommentrequest.count = count;
        return hotcommentrequest;
    }

    @Override
    protected final boolean matchesRequest(Object obj)
    {
        return obj instanceof HotCommentRequest;
    }

    @Override
    public final boolean isRequestValid()
    {
        return true;
    }

    @Override
    public final String getRequestUrl()
    {
        StringBuilder stringbuilder = new StringBuilder(getHost());
        // itemId is used twice: in the path and again as aid.
        stringbuilder.append("cmt/article/").append(itemId).append("/comments/byhot?uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        stringbuilder.append("&aid=").append(itemId);
        stringbuilder.append("&hotValue=").append(hotValue);
        stringbuilder.append("&count=").append(count);
        stringbuilder.append("&enableEmoji=true");
        // A null or empty uid omits the ucid parameter entirely.
        if (!TextUtils.isEmpty(mUid))
        {
            stringbuilder.append("&ucid=").append(mUid);
        }
        return stringbuilder.toString();
    }

    @Override
    public final String getRequestMethod()
    {
        return "GET";
    }

    @Override
    public final String getHost()
    {
        // Every "v1" in the host is replaced, because replaceAll matches it as a regex. For
        // example, a host ending in "/v1/" yields "/v2/".
        return super.getHost().replaceAll("v1", "v2");
    }
}
