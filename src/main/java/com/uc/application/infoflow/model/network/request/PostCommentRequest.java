/*
 * Posts a new comment on an article as an encrypted, gzipped JSON body. The factory stores the
 * article id, comment text, ucid and the ApiRequest. getRequestUrl puts only the article id and
 * the app and uc parameters in the URL. getHttpRequestBody builds JSON with a timestamp, a digest
 * id and its signature, then merges in the ApiRequest's body parameters. Without a ucid and
 * content the body is null. Two requests match only when content, ucid, article id and body
 * parameters all agree.
 */
package com.uc.application.infoflow.model.network.request;

import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.RequestCrypto;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;
import com.uc.application.infoflow.model.util.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class PostCommentRequest extends BaseRequest
{
    private String articleId;
    private String ucid;
    /**
     * Kept so that its bodyParams can be merged into the body and compared in matchesRequest.
     */
    private ApiRequest requestConfig;
    private String mContent;

    private PostCommentRequest(ResponseListener responseListener, ApiRequest apiRequest)
    {
        super(responseListener, apiRequest);
    }

    public static PostCommentRequest createPostComment(String articleId, String content, String ucid, ApiRequest apiRequest, ResponseListener responseListener)
    {
        PostCommentRequest postcommentrequest = new PostCommentRequest(responseListener, apiRequest);
        postcommentrequest.articleId = articleId;
        postcommentrequest.mContent = content;
        postcommentrequest.ucid = ucid;
        postcommentrequest.requestConfig = apiRequest;
        return postcommentrequest;
    }

    @Override
    public final String getRequestUrl()
    {
        StringBuilder stringbuilder = new StringBuilder(getHost());
        stringbuilder.append("cmt/article/").append(articleId).append("/comment?").append(buildAppParams()).append("&uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        return stringbuilder.toString();
    }

    @Override
    public final byte[] getHttpRequestBody() {
        byte abyte0[] = null;
        // A null or empty ucid or content skips all body building and leaves the result null.
        if (!TextUtils.isEmpty(ucid) && !TextUtils.isEmpty(mContent)) {
        // One timestamp feeds both the timestamp field and comid. For example, with timestamp=1000, comid
        // is md5 of the lower-cased md5(content) followed by "1000".
        long timestamp = System.currentTimeMillis();
        try {
        JSONObject jsonobject;

        jsonobject = new JSONObject();
        jsonobject.put("content", mContent);
        jsonobject.put("timestamp", timestamp);
        jsonobject.put("ucid", ucid);
        // comid is md5(md5(content) + timestamp), both digests lower-cased
        String comid = TimeUtils.MD5((TimeUtils.MD5(mContent.getBytes("UTF-8")).toLowerCase() + timestamp).getBytes("UTF-8")).toLowerCase();
        jsonobject.put("comid", comid);
        NetworkConfig.AppRuntime.getInstance().getApiConfig();
        // ssign is the comid passed through the model callback's encryptBase64Encode, so it
        // changes with the timestamp.
        jsonobject.put("ssign", ClientConfigHolder.getInstance().getModelCallback().encryptBase64Encode(comid));
        // bodyParams are put after the fixed fields, so a key such as "content" in bodyParams
        // replaces the value set above.
        for (Map.Entry entry : (Set<Map.Entry>) requestConfig.bodyParams.entrySet())
            jsonobject.put((String)entry.getKey(), entry.getValue());

        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        try {
        GZIPOutputStream gzipoutputstream;
        gzipoutputstream = new GZIPOutputStream(bytearrayoutputstream);
        gzipoutputstream.write(jsonobject.toString().getBytes("utf-8"));
        // Closing the gzip stream writes its trailer, and the buffer is read only after that.
        gzipoutputstream.close();
        NetworkConfig.AppRuntime.getInstance().getApiConfig();
        // An exception in JSON building, hashing, compression or encryption leaves abyte0 null,
        // since both catches are empty.
        abyte0 = RequestCrypto.encrypt(bytearrayoutputstream.toByteArray());
        } catch(IOException ioexception) { }
        } catch(Exception exception) { }
        }
        return abyte0;
    }

    @Override
    public final boolean isRequestValid()
    {
        return true;
    }

    @Override
    public final String getRequestMethod()
    {
        return "POST";
    }

    @Override
    public final boolean matchesRequest(Object obj)
    {
        if (!(obj instanceof PostCommentRequest))
        {
            return false;
        } else
        {
            PostCommentRequest postcommentrequest = (PostCommentRequest)obj;
            // The timestamp is not compared. Two posts of the same text, by the same ucid, to the
            // same article, with equal body params, count as the same request.
            return TextUtils.equals(mContent, postcommentrequest.mContent) && TextUtils.equals(ucid, postcommentrequest.ucid)
                    && TextUtils.equals(articleId, postcommentrequest.articleId) && requestConfig.bodyParams.equals(postcommentrequest.requestConfig.bodyParams);
        }
    }
}
