/*
 * Fetches novel data over HTTP and turns the responses into raw bytes, decoded chapter content, an
 * account code or book lists. Every request is built by sendRequest. downloadBytes and postBytes
 * read whole response bodies into memory, and the fetch methods parse JSON on top of them. Network
 * failures reach callers as NovelNetworRequestHelper.NetworkException, thrown unchecked through
 * rethrow. In fetchChapterContent, fetchAccountToken and fetchBookList, other errors are reported
 * and become null or an empty string.
 */
package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import android.text.TextUtils;
import android.util.Base64;

import com.uc.base.net.IRequest;
import com.uc.base.net.IResponse;
import com.uc.base.net.HttpClient;
import com.uc.base.system.SystemHelper;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.novel.model.data.BookInfoItem;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NovelRemoteFetcher {
    /**
     * Returns null for an empty url or when the client gives no response. Any body is UTF-8
     * encoded form data, and only a 15-second connection timeout is set here.
     */
    private static IResponse sendRequest(String url, String method, String data) throws UnsupportedEncodingException {
        IResponse iResponse = null;
        if (!TextUtils.isEmpty(url)) {
            HttpClient httpClient = new HttpClient();
            IRequest request = httpClient.createRequest(url);
            request.setMethod(method);
            request.setAcceptEncoding("gzip");
            request.setContentType("application/x-www-form-urlencoded");
            request.addHeader("Accept-Charset", "UTF-8");
            if (!TextUtils.isEmpty(data)) {
                request.setBodyProvider(data.getBytes("UTF-8"));
            }
            httpClient.setConnectionTimeout(15000);
            IResponse response = httpClient.execute(request);
            if (response != null) {
                iResponse = response;
            }
        }
        return iResponse;
    }

    /**
     * Reads the body in 1 KiB chunks until read returns 0 or -1, then returns all of it. Null
     * means an empty url, no response or no stream. Any Throwable, including checked IO errors,
     * leaves unchanged through rethrow.
     */
    public static byte[] downloadBytes(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                IResponse response = sendRequest(url, "GET", null);
                if (response != null) {
                    InputStream readResponse = response.readResponse();
                    if (readResponse != null) {
                        try {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = readResponse.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                byteArrayOutputStream.write(buffer, 0, read);
                            }
                            return byteArrayOutputStream.toByteArray();
                        } finally {
                            readResponse.close();
                        }
                    }
                }
            }
            return null;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same read loop as downloadBytes, but data is sent as a POST body.
     */
    public static byte[] postBytes(String url, String data) throws NovelNetworRequestHelper.NetworkException {
        try {
            if (!TextUtils.isEmpty(url)) {
                IResponse response = sendRequest(url, "POST", data);
                if (response != null) {
                    InputStream readResponse = response.readResponse();
                    if (readResponse != null) {
                        try {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = readResponse.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                byteArrayOutputStream.write(buffer, 0, read);
                            }
                            return byteArrayOutputStream.toByteArray();
                        } finally {
                            readResponse.close();
                        }
                    }
                }
            }
            return null;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * When the JSON state is 200, the ChapterContent string is passed through rot13 and then
     * Base64-decoded with default flags. A null download or any other state raises
     * NetworkException to the caller. JSON or decode errors and OutOfMemoryError are reported and
     * return null.
     */
    public static byte[] fetchChapterContent(String url) {
        byte[] result = null;
        String str;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            byte[] downloadBytes = downloadBytes(url);
            currentTimeMillis = System.currentTimeMillis();
            if (downloadBytes == null) {
                throw new NovelNetworRequestHelper.NetworkException("no net");
            }
            currentTimeMillis = System.currentTimeMillis();
            str = new String(downloadBytes);
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.optInt("state") == 200) {
                result = Base64.decode(NovelUtils.rot13(jsonObject.optString("ChapterContent")).getBytes(), 0);
            } else {
                throw new NovelNetworRequestHelper.NetworkException("error: " + jsonObject.optString("message"));
            }
        } catch (OutOfMemoryError e) {
            ExceptionHandler.processFatalException(e);
        } catch (NovelNetworRequestHelper.NetworkException e) {
            throw rethrow(e);
        } catch (Exception e2) {
            ExceptionHandler.processFatalException(e2);
        }
        return result;
    }

    /**
     * Posts a signed form to the url from the parameter service, saves the returned userId through
     * NovelUtils and returns it. An unparsed reply or any Exception, including network failures,
     * returns an empty string.
     */
    public static String fetchAccountToken(String ucid) {
        String utdid = NovelUtils.getUtdIdMd5();
        String utdidParam = "utdid=" + utdid;
        String ucidParam = !StringUtils.isEmpty(ucid) ? "ucid=" + ucid : null;
        // The timestamp is in whole seconds, so 12345 ms becomes "12"; the same value is used in
        // the body and in the signed string.
        String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
        String timestampParam = "timestamp=" + timestamp;
        // The signed string joins the prefix, timestamp, ucid if present, utdid and the built-in
        // value in that order. Its MD5 is sent as sign.
        String signParam = "sign=" + Md5Utils.getMD5(StringUtils.isEmpty(ucid)
                ? "uctopan" + timestamp + utdid + NovelUtils.decodeBuiltInTertiary()
                : "uctopan" + timestamp + ucid + utdid + NovelUtils.decodeBuiltInTertiary());
        String params = utdidParam + "&platform=uctopan&" + timestampParam + "&" + signParam + "&" + ApiSigner.buildUserQuery();
        // ucid goes last, after the user query, and only when non-empty, matching its presence in
        // the signature.
        String body = !StringUtils.isEmpty(ucid) ? params + "&" + ucidParam : params;
        String url = UcParamService.getInstance().getUcParam("book_shuqi_account");
        try {
            ResponseParser.AccountResult parseAccountResult = ResponseParser.parseUserInfo(postBytes(url, body));
            if (parseAccountResult != null) {
                String accountCode = parseAccountResult.userId;
                NovelUtils.saveAccountCode(accountCode);
                return accountCode;
            }
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        return "";
    }

    /**
     * list is passed to ResponseParser.parseBookUpdates together with the response; a null body
     * returns null.
     */
    public static List fetchBookList(String url, String data, List list) throws NovelNetworRequestHelper.NetworkException {
        List result = null;
        try {
            byte[] bytes = postBytes(url, data);
            if (bytes != null) {
                result = ResponseParser.parseBookUpdates(bytes, list);
            }
        } catch (Exception e) {
            // network errors are passed on to the caller, everything else is only reported
            if (e instanceof NovelNetworRequestHelper.NetworkException) {
                throw rethrow(e);
            }
            ExceptionHandler.processFatalException(e);
        }
        return result;
    }

    /**
     * bytes must not be null, and an empty array returns null without decoding. After native
     * decoding, a missing state or data field throws JSONException, while a state other than 200
     * returns null.
     */
    public static ArrayList parseBookList(byte[] bytes) throws JSONException {
        ArrayList arrayList = null;
        if (bytes.length != 0) {
            String str = new String(SystemHelper.getInstance().nativeM9Decode(bytes));
            if (!StringUtils.isEmpty(str)) {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.getInt("state") == 200) {
                    arrayList = new ArrayList();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each data element becomes one BookInfoItem, and missing fields fall back to
                    // the optString and optInt defaults.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        arrayList.add(new BookInfoItem(item.optString("bookId"), item.optString("bookName"), item.optInt("disType")));
                    }
                }
            }
        }
        return arrayList;
    }

    // Rethrows any throwable without having to declare checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast has no effect at runtime, so the original throwable is thrown as is.
        // The RuntimeException return type lets callers write throw rethrow(e) so the compiler
        // treats control as ending there.
        throw (T) thrown;
    }
}
