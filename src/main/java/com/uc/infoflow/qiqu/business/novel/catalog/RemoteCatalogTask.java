/*
 * Fetches one book's catalog from the remote service and turns it into a NovelCatalogData.
 * getRequestUrl builds a signed form body, and startLoad posts it to the endpoint held in the
 * book_shuqi_catalog parameter, decodes the reply with nativeM9Decode and parses the JSON. On
 * success it also saves the book's payMode to NovelModel before handing the catalog to
 * notifyReceived; every other outcome ends in notifyNetError or notifyErrorCode.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.text.TextUtils;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.system.SystemHelper;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelRemoteFetcher;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.ResponseParser;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.base.util.assistant.UCAssert;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteCatalogTask extends CatalogRequest {
    private String bookUrlPrefix;
    /**
     * Holds the start time while the post runs and becomes the request duration once a non-null
     * body arrives.
     */
    private long requestElapsedMillis;

    /**
     * catalogUrl is kept here; every other argument goes to CatalogRequest.
     */
    public RemoteCatalogTask(String bookId, int requestType, int additionalFlag, String origin, String author,
                             String chapterTitle, long chapterIndex, String catalogUrl, int expectedCount) {
        super(bookId, requestType, additionalFlag, origin, author, chapterTitle, chapterIndex, expectedCount);
        this.bookUrlPrefix = catalogUrl;
    }

    @Override
    public final String getRequestUrl() {
        String url = null;
        // An empty catalogId fails the assertion and the method returns null instead of a body.
        if (TextUtils.isEmpty(this.catalogId)) {
            UCAssert.fail("Book id should not be empty");
        } else {
            StringBuilder stringBuilder;
            // url first holds the stored code, which feeds the signature and, once encrypted, the
            // user_id field.
            url = NovelUtils.loadStoredCode();
            String timestamp = String.valueOf(System.currentTimeMillis());
            String key = NovelUtils.decodeBuiltInPrimary();
            stringBuilder = new StringBuilder();
            // The signature is the MD5 of book id, timestamp, stored code and key joined in that
            // order, and the same timestamp string goes into the body, so both must come from one
            // value.
            stringBuilder.append(this.catalogId).append(timestamp).append(url).append(key);
            String sign = Md5Utils.getMD5(stringBuilder.toString());
            stringBuilder = new StringBuilder();
            // The body looks like bookId=123&sign=<md5>&timestamp=<ms>&user_id=<encoded>, with
            // user_id M9-encrypted then URL-encoded and the trailing flags naming user_id as the
            // encrypted parameter.
            url = stringBuilder.append("bookId=").append(this.catalogId)
                    .append("&sign=").append(sign)
                    .append("&timestamp=").append(timestamp)
                    .append("&user_id=").append(URLEncoder.encode(EncryptHelper.encrypt(url, EncryptMethod.M9)))
                    .append("&reqEncryptType=1")
                    .append("&resEncryptType=1")
                    .append("&reqEncryptParam=user_id").toString();
        }
        return url;
    }

    /**
     * Runs synchronously on the loader's worker thread. Only one of notifyReceived, notifyNetError
     * or notifyErrorCode fires per call, and notifyNetError fires on a null body or a network failure.
     */
    @Override
    final void startLoad(NovelCatalogLoader.INovelCatalogLoader listener) {
        this.loader = listener;
        // The endpoint comes from the UcParamService parameter, while getRequestUrl supplies only
        // the POST body.
        String url = UcParamService.getInstance().getUcParam("book_shuqi_catalog");
        String post = getRequestUrl();
        StringBuilder append = new StringBuilder().append("requestCatalog url ").append(url).append(" post ");
        append.append(post);
        try {
            this.requestElapsedMillis = System.currentTimeMillis();
            byte[] contentBuffer = NovelRemoteFetcher.postBytes(url, post);
            if (contentBuffer != null) {
                this.requestElapsedMillis = System.currentTimeMillis() - this.requestElapsedMillis;
                // The reply is M9-decoded before parsing and turned into a String with the
                // platform default charset.
                String response = new String(SystemHelper.getInstance().nativeM9Decode(contentBuffer));
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // url is reused for the state field; success needs state "200" and message
                    // "success" together, so state "200" with message "fail" gives
                    // notifyErrorCode("200").
                    url = jSONObject.optString("state");
                    String errorType = jSONObject.optString("message");
                    if (StringUtils.equals(url, "200") && StringUtils.equals(errorType, "success")) {
                        // A successful reply without a data object is reported as a net error.
                        if (jSONObject.has("data")) {
                            JSONObject optJSONObject = jSONObject.optJSONObject("data");
                            int payMode = optJSONObject.optInt("payMode");
                            String chargeUrlPrefix = optJSONObject.optString("chargeContUrlPrefix");
                            String freeUrlPrefix = optJSONObject.optString("freeContUrlPrefix");
                            String shortUrlPrefix = optJSONObject.optString("shortContUrlPrefix");
                            NovelInfo info = NovelModel.getInstance().getNovelInfo(this.catalogId);
                            // The stored book's payMode is updated and saved before the catalog
                            // data is built.
                            info.payMode = payMode;
                            NovelModel.getInstance().onNovelInfoUpdate(info);
                            NovelCatalogData catalogData = new NovelCatalogData();
                            catalogData.bookName = optJSONObject.optString("bookName");
                            catalogData.authorName = optJSONObject.optString("authorName");
                            catalogData.bookId = this.catalogId;
                            catalogData.updateTime = optJSONObject.optLong("anyUpTime");
                            catalogData.chargeUrlPrefix = chargeUrlPrefix;
                            catalogData.freeUrlPrefix = freeUrlPrefix;
                            catalogData.shortUrlPrefix = shortUrlPrefix;
                            catalogData.payMode = payMode;
                            int updateType = optJSONObject.optInt("updateType");
                            // Raw updateType 3 or 1 maps to 1, and 2 or 0 maps to 0; any other
                            // value, such as 5, leaves the default -1.
                            if (updateType == 3) {
                                catalogData.updateType = 1;
                            } else if (updateType == 1) {
                                catalogData.updateType = 1;
                            } else if (updateType == 2 || updateType == 0) {
                                catalogData.updateType = 0;
                            }
                            List parseChapters = ResponseParser.parseChapters(
                                    optJSONObject.optJSONArray("chapterList"), this.catalogId, catalogData.bookName, "shuqi");
                            // A null or empty chapter list still reaches notifyReceived, as a
                            // catalog with zero chapters.
                            if (parseChapters != null && parseChapters.size() > 0) {
                                catalogData.chapterList.addAll(parseChapters);
                            }
                            notifyReceived(catalogData);
                        } else {
                            notifyNetError();
                        }
                    } else {
                        notifyErrorCode(url);
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processFatalException(e);
                    notifyNetError();
                    UCAssert.fail();
                }
            } else {
                notifyNetError();
            }
        } catch (NovelNetworRequestHelper.NetworkException e2) {
            ExceptionHandler.processFatalException(e2);
            notifyNetError();
        } catch (Exception e3) {
            ExceptionHandler.processFatalException(e3);
            notifyNetError();
        }
    }
}
