/*
 * Posts follow or unfollow actions to user/follow as an encrypted, gzipped JSON array. The public
 * constructor wraps its type, id and flag in a FollowItem. The private constructor then places
 * that single item in the requests list, which getHttpRequestBody turns into the array. The URL
 * carries only uc_param_str. A failure while building the body yields null, and any two
 * FollowRequests match whatever their items.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.follow.FollowItem;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.RequestCrypto;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FollowRequest extends BaseRequest
{
    /**
     * A raw list of FollowItem, which the body loop casts to List<FollowItem>. Each shown
     * constructor leaves exactly one item in it.
     */
    private List requests;

    private FollowRequest(FollowItem followItem, ApiRequest apiRequest, ResponseListener responseListener)
    {
        super(responseListener, apiRequest);
        requests = new ArrayList();
        requests.add(followItem);
    }

    public FollowRequest(int type, String id, boolean follow, ApiRequest apiRequest, ResponseListener responseListener)
    {
        this(new FollowItem(type, id, follow), apiRequest, responseListener);
    }

    @Override
    public final boolean isRequestValid()
    {
        // With the shown constructors the list always holds one item, so this is true for every
        // instance built here.
        return requests != null && requests.size() > 0;
    }

    @Override
    public final String getRequestUrl()
    {
        StringBuilder stringbuilder = new StringBuilder(getHost());
        stringbuilder.append("user/follow?uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        return stringbuilder.toString();
    }

    @Override
    public final byte[] getHttpRequestBody()
    {
        try
        {
            JSONArray jsonarray = new JSONArray();
            for (FollowItem followitem : (List<FollowItem>) requests)
            {
                // Items whose toJsonObject returns null are left out, so the array may end up
                // empty and is still compressed and encrypted.
                JSONObject jsonobject = followitem.toJsonObject();
                if (jsonobject != null)
                {
                    jsonarray.put(jsonobject);
                }
            }
            try
            {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                GZIPOutputStream gzipoutputstream = new GZIPOutputStream(bytearrayoutputstream);
                gzipoutputstream.write(jsonarray.toString().getBytes("utf-8"));
                // close flushes the remaining gzip data; reading the buffer before it would give
                // truncated output.
                gzipoutputstream.close();
                NetworkConfig.AppRuntime.getInstance().getApiConfig();
                // The encrypted gzip bytes are the body. An IOException here, or any other
                // exception above, falls through to the null return.
                return RequestCrypto.encrypt(bytearrayoutputstream.toByteArray());
            }
            catch (IOException ioexception)
            {
            }
        }
        catch (Exception exception)
        {
        }
        return null;
    }

    @Override
    public final String getRequestMethod()
    {
        return "POST";
    }

    /** No typed result: listeners read the JSON that BaseRequest parses. */
    public final JSONObject parseResult(String response)
    {
        return null;
    }

    @Override
    protected final boolean matchesRequest(Object obj)
    {
        return obj instanceof FollowRequest;
    }
}
