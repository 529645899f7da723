/*
 * Fetches novel data over the network: chapter bodies by GET, catalog updates by a JSON POST, and
 * download-package info by a signed, partly encrypted POST. Chapter and catalog requests go
 * through the sRequest transport via getContent and postContent. These check connectivity and turn
 * transport failures into NetworkException. The download request uses NovelRemoteFetcher instead.
 * Replies go to ResponseParser, except chapter bodies, which NovelBodyBean parses and this class
 * unmasks.
 */
package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import android.text.TextUtils;

import com.uc.annotation.IField;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelBodyBean;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelContentInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

import java.io.IOException;
import java.net.URLEncoder;

public final class NovelNetworRequestHelper
{

    /**
     * Transport used by postContent and getContent; it defaults to HttpNetworkRequest.
     */
    @IField("sRequest")
    private static INetworkRequest sRequest = new HttpNetworkRequest();

    /**
     * Downloads a chapter body and returns its text bytes. It returns null for an empty URL, a
     * null or unparseable response, or a body without text. Failures are mapped by message. A 206
     * reply arrives from getContent as a NetworkException with message "206" and is rethrown as
     * NetworkException("Response404Exception"). Any other failure becomes
     * ChapterNetOssRetryException when ossRetry is set, else NetworkException.
     */
    public static byte[] readNovelContent(String url, boolean ossRetry) throws NetworkException, ChapterNetOssRetryException
    {
        try
        {
            if (StringUtils.isEmpty(url))
                return null;
            byte[] content;
            try
            {
                content = getContent(url);
            }
            catch (Exception exception)
            {
                if (StringUtils.equals("206", exception.getMessage()))
                {
                    Log.e("novel_dev", "\u7F51\u7EDC\u4E0D\u7ED9\u529B1");
                    throw new NetworkException("Response404Exception");
                }
                if (ossRetry)
                    throw new ChapterNetOssRetryException("ChapterNetOssRetryException");
                throw new NetworkException("StringUtils.isEmpty(oss_domain)");
            }
            byte[] text = null;
            if (content != null)
            {
                NovelBodyBean bodyBean = new NovelBodyBean();
                if (bodyBean.parseFrom(content))
                {
                    text = bodyBean.text;
                    if (text != null)
                    {
                        int key = bodyBean.key;
                        // A key of -1 means the text is stored unmasked. Otherwise XOR is applied
                        // in place; e.g. key 300 gives mask 300 & 0xff = 44, so a stored byte 44
                        // becomes 0. Applying the same mask twice restores the input.
                        if (-1 != key)
                        {
                            // the body text is XOR-masked with the low byte of the key
                            byte mask = (byte)(key & 0xff);
                            int length = text.length;
                            for (int i = 0; i < length; i++)
                            {
                                text[i] = (byte)(mask ^ text[i]);
                            }
                        }
                    }
                }
            }
            return text;
        }
        catch (Throwable throwable)
        {
            // checked exceptions are passed on without being declared
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Posts the title and author as JSON to the URL configured under book_download and parses the
     * reply. It returns null when either input is empty, the JSON cannot be built, or the reply is
     * empty or not accepted by the parser.
     */
    public static NovelContentInfo requestCatalogUpdate(String title, String author)
        throws NetworkException
    {
        NovelContentInfo contentInfo = null;
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(author))
        {
            String requestJson = ResponseParser.buildCatalogRequestJson(title, author);
            if (!TextUtils.isEmpty(requestJson))
            {
                String response = postContent(ConfigHelper.getString("book_download"), requestJson);
                if (!TextUtils.isEmpty(response))
                    contentInfo = ResponseParser.parseCatalogUpdate(response);
            }
        }
        return contentInfo;
    }

    /**
     * Connectivity is checked only when an application context exists. An OutOfMemoryError is
     * reported and yields null, as does a null response. Any other exception is reported and
     * rethrown as NetworkException. The bytes are decoded with the platform default charset.
     */
    private static String postContent(String url, String data)
        throws NetworkException
    {
        if (AppContextHolder.getContext() != null && !NetworkUtil.isNetworkConnected())
            throw new NetworkException("network request error....");
        try
        {
            byte[] response = sRequest.readContentFromPost(url, data);
            if (response != null)
            {
                return new String(response);
            }
        }
        catch (OutOfMemoryError e)
        {
            ExceptionHandler.processFatalException(e);
        }
        catch (Exception e1)
        {
            ExceptionHandler.processFatalException(e1);
            throw new NetworkException("network request error....");
        }
        return null;
    }

    /**
     * Uses the same connectivity check as postContent, and an OutOfMemoryError likewise yields
     * null. A Response206Exception becomes a NetworkException that keeps its message "206", which
     * readNovelContent tests. Every other exception, including non-200 statuses, becomes a generic
     * NetworkException.
     */
    private static byte[] getContent(String url)
        throws NetworkException
    {
        if (AppContextHolder.getContext() != null && !NetworkUtil.isNetworkConnected())
            throw new NetworkException("network request error....");
        byte[] result = null;
        try
        {
            result = sRequest.readContentFromGet(url, "");
        }
        catch (OutOfMemoryError e)
        {
            ExceptionHandler.processFatalException(e);
            return result;
        }
        catch (Exception e1)
        {
            ExceptionHandler.processFatalException(e1);
            if (e1 instanceof Response206Exception)
            {
                throw new NetworkException(e1.getMessage());
            }
            throw new NetworkException("network request error....");
        }
        return result;
    }

    /**
     * Requests download info with type "1"; see requestPaidDownload.
     */
    public static NovelContentInfo requestNovelDownload(String bookId) {
        return requestPaidDownload(bookId, "1");
    }

    /**
     * Posts a signed query, with bookId and user_id M9-encrypted, to the configured paid-download
     * URL. It M9-decrypts the reply and parses it with parseContentInfo. An empty bookId gives
     * null, and any exception is reported and also gives null.
     */
    public static NovelContentInfo requestPaidDownload(String bookId, String type) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        NovelContentInfo contentInfo = null;
        String buildInQuery = null;
        String buildInUrl = ConfigHelper.getString("book_shuqi_download_paid");
        String storeCode = NovelUtils.loadStoredCode();
        if (!StringUtils.isEmpty(storeCode) && !StringUtils.isEmpty(bookId)) {
            // The signature is the MD5 of bookId, the Unix time in seconds, type, the stored code
            // and decodeBuiltInPrimary(), concatenated in that order. For example, bookId "b1",
            // time 100 and type "1" start the hashed text with "b11001". The same seconds value is
            // sent as timestamp.
            long current = System.currentTimeMillis() / 1000L;
            String sign = "sign=" + Md5Utils.getMD5(bookId + String.valueOf(current) + type + storeCode + NovelUtils.decodeBuiltInPrimary());
            final String startCid = "startCid=" + null;
            final String endCid = "endCid=" + null;
            final String bookIdParam = "bookId=" + URLEncoder.encode(EncryptHelper.encrypt(bookId, EncryptMethod.M9));
            final String userIdParam = "user_id=" + URLEncoder.encode(EncryptHelper.encrypt(storeCode, EncryptMethod.M9));
            final String typeParam = "type=" + type;
            final String timestamp = "timestamp=" + String.valueOf(current);
            StringBuilder builder = new StringBuilder().append(bookIdParam).append("&").append(timestamp).append("&").append(sign).append("&").append(userIdParam).append("&").append("platform=uctopan")
                    .append("&").append(typeParam);
            // Only type "4" adds the startCid and endCid parameters.
            if (StringUtils.equals(type, "4")) {
                builder.append("&").append(startCid).append("&").append(endCid);
            }
            buildInQuery = builder.append("&").append("reqEncryptType=1").append("&").append("reqEncryptParam=bookId:user_id").append("&")
                    .append("resEncryptType=1").toString();
        }
        try {
            byte[] response = NovelRemoteFetcher.postBytes(buildInUrl, buildInQuery);
            contentInfo = response == null ? null : ResponseParser.parseContentInfo(bookId, new String(EncryptHelper.decrypt(response, EncryptMethod.M9)));
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        return contentInfo;
    }

    /**
     * Casts to the inferred type parameter, which at the call site is RuntimeException, so the
     * compiler accepts rethrowing any Throwable. It never returns normally; the caller's throw
     * only satisfies flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    public static class NetworkException extends Exception
    {

        public NetworkException(String s)
        {
            super(s);
        }
    }

    /**
     * Transport contract behind sRequest; both methods return the full response body as bytes.
     */
    public static interface INetworkRequest
    {

        public abstract byte[] readContentFromGet(String url, String referer)
            throws IOException;

        public abstract byte[] readContentFromPost(String url, String data)
            throws IOException;
    }

    public static class ResponseStatCodeNot200Exception extends IOException
    {

        public ResponseStatCodeNot200Exception(String s)
        {
            super(s);
        }
    }

    /**
     * Thrown by HttpNetworkRequest for a 206 reply; getContent turns it into a NetworkException
     * that keeps its message.
     */
    public static class Response206Exception extends IOException
    {

        public Response206Exception(String s)
        {
            super(s);
        }
    }

    /**
     * Thrown by readNovelContent, when the caller sets ossRetry, for failures other than a 206
     * reply.
     */
    public static class ChapterNetOssRetryException extends Exception
    {

        public ChapterNetOssRetryException(String s)
        {
            super(s);
        }
    }

}
