/*
 * Posts a constellation name and a need-info flag to the user/constellation endpoint. The URL
 * carries only the app and uc parameters. The data travels in the body, which getHttpRequestBody
 * builds as JSON, gzips and passes through RequestCrypto.encrypt. A request with an empty name is
 * reported invalid, and any two instances match.
 */
package com.uc.application.infoflow.model.network.request;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.RequestCrypto;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class ConstellationRequest extends BaseRequest
{
    private String name;
    private boolean needInfo;

    private ConstellationRequest(String constellationName, boolean infoNeeded, ApiRequest apiRequest, ResponseListener responseListener)
    {
        super(responseListener, apiRequest);
        name = constellationName;
        needInfo = infoNeeded;
    }

    public static ConstellationRequest createConstellation(String constellationName, boolean infoNeeded, ApiRequest apiRequest, ResponseListener responseListener)
    {
        return new ConstellationRequest(constellationName, infoNeeded, apiRequest, responseListener);
    }

    @Override
    public final boolean isRequestValid()
    {
        // A null or empty name makes the request invalid.
        return !TextUtils.isEmpty(name);
    }

    @Override
    public final String getRequestUrl()
    {
        StringBuilder stringbuilder = new StringBuilder(getHost());
        stringbuilder.append("user/constellation?").append(buildAppParams()).append("&uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        return stringbuilder.toString();
    }

    @Override
    public final byte[] getHttpRequestBody()
    {
        byte abyte0[] = null;
        try {
        JSONObject jsonobject;
        GZIPOutputStream gzipoutputstream;
        // Before compression the body JSON has the form {"name": ..., "need_info": true or false}.
        jsonobject = new JSONObject();
        jsonobject.put("name", name);
        jsonobject.put("need_info", needInfo);
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        gzipoutputstream = new GZIPOutputStream(bytearrayoutputstream);
        gzipoutputstream.write(jsonobject.toString().getBytes("utf-8"));
        // The gzip stream must be closed before the buffer is read, since close writes the
        // remaining compressed data and the trailer.
        gzipoutputstream.close();
        NetworkConfig.AppRuntime.getInstance().getApiConfig();
        abyte0 = RequestCrypto.encrypt(bytearrayoutputstream.toByteArray());
        } catch(Exception exception) {
        }
        // Stays null if any step threw, because the catch is empty.
        return abyte0;
    }

    @Override
    public final String getRequestMethod()
    {
        return "POST";
    }

    @Override
    protected final boolean matchesRequest(Object obj)
    {
        // instanceof already rejects null, so any two ConstellationRequests match regardless of
        // name.
        return obj != null && (obj instanceof ConstellationRequest);
    }
}
