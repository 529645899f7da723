/*
 * Posts the user's chosen roles to user/role as an encrypted, gzipped JSON body. The factory
 * stores the role list. getHttpRequestBody turns each RoleItem into a name and is_chosen pair
 * inside a "roles" array. A null or empty list gives a null body, and matching compares the role
 * lists. The URL carries only the app and uc parameters.
 */
package com.uc.application.infoflow.model.network.request;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.channel.RoleItem;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.RequestCrypto;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserRoleRequest extends BaseRequest
{
    /**
     * A raw list of RoleItem, held as the factory received it without a copy. Changes made to it
     * before the body is built show up in the request.
     */
    private List roles;

    private UserRoleRequest(ApiRequest apiRequest, ResponseListener responseListener)
    {
        super(responseListener, apiRequest);
    }

    public static UserRoleRequest createRoleList(List list, ApiRequest apiRequest, ResponseListener responseListener)
    {
        UserRoleRequest userrolerequest = new UserRoleRequest(apiRequest, responseListener);
        userrolerequest.roles = list;
        return userrolerequest;
    }

    @Override
    public final boolean matchesRequest(Object obj)
    {
        if (!(obj instanceof UserRoleRequest))
        {
            return false;
        }
        UserRoleRequest userrolerequest = (UserRoleRequest)obj;
        if (roles == null)
        {
            // Two requests with null lists match, and a null list never matches a non-null one.
            return userrolerequest.roles == null;
        } else
        {
            // Compared with List.equals, so both order and element equality count.
            return roles.equals(userrolerequest.roles);
        }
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
        stringbuilder.append("user/role?").append(buildAppParams()).append("&uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        return stringbuilder.toString();
    }

    @Override
    public final String getRequestMethod()
    {
        return "POST";
    }

    @Override
    public final byte[] getHttpRequestBody()
    {
        if (roles == null)
        {
            return null;
        }
        List list = roles;
        // An empty list also yields no body.
        if (list.size() <= 0)
        {
            return null;
        }
        // Counts IOException failures, and the loop stops after list.size() of them. For example,
        // three roles allow three attempts before null is returned.
        int attempt = 0;
        try
        {
            // On an I/O failure the body is built again, at most once per role.
            while (attempt < list.size())
            {
                JSONArray jsonarray = new JSONArray();
                for (RoleItem roleitem : (List<RoleItem>) list)
                {
                    JSONObject roleobject = new JSONObject();
                    roleobject.putOpt("name", roleitem.name);
                    // putOpt skips null values, so a role with a null name has no "name" key. The
                    // level field is sent under the key is_chosen.
                    roleobject.putOpt("is_chosen", roleitem.level);
                    jsonarray.put(roleobject);
                }
                JSONObject jsonobject = new JSONObject();
                // The body has the form {"roles":[{"name":...,"is_chosen":...}, ...]}.
                jsonobject.put("roles", jsonarray);
                String s = jsonobject.toString();
                if (TextUtils.isEmpty(s))
                {
                    return null;
                }
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                try
                {
                    GZIPOutputStream gzipoutputstream = new GZIPOutputStream(bytearrayoutputstream);
                    gzipoutputstream.write(s.getBytes("utf-8"));
                    gzipoutputstream.close();
                    NetworkConfig.AppRuntime.getInstance().getApiConfig();
                    // Returns on the first success. Encryption is applied to the gzipped bytes
                    // only after close has flushed them.
                    return RequestCrypto.encrypt(bytearrayoutputstream.toByteArray());
                }
                catch (IOException ioexception)
                {
                    attempt++;
                }
            }
        }
        catch (Exception exception)
        {
        }
        // Reached when every attempt failed with an IOException, or when any other exception was
        // thrown.
        return null;
    }

    /** No typed result: listeners read the JSON that BaseRequest parses. */
    public final JSONObject parseResult(String response)
    {
        return null;
    }
}
