/*
 * Performs the HTTP transfers behind NovelNetworRequestHelper. Both methods first extend the URL
 * with the configured UC parameters and ask for gzip. They inflate a gzip-encoded reply and return
 * the whole body as a byte array. POST writes the given text as a UTF-8 octet-stream body. GET
 * accepts only status 200 and reports 206 and every other status with the helper's IOException
 * subclasses. A null connection yields null instead of bytes.
 */
package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import android.text.TextUtils;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

final class HttpNetworkRequest implements NovelNetworRequestHelper.INetworkRequest
{

    /**
     * Sends data as the request body and returns the response body. No status is checked here, so
     * an error status surfaces only as the IOException that HttpURLConnection.getInputStream
     * throws for such replies.
     */
    @Override
    public final byte[] readContentFromPost(String url, String data)
        throws IOException
    {
        url = generateUcParamFromUrl(url);
        HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
        if(connection != null)
        {
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setUseCaches(false);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setConnectTimeout(15000);
            // The body is written after connect and before any response field is read; when data
            // is null no body is written.
            connection.connect();
            OutputStream outputstream = connection.getOutputStream();
            if(outputstream != null && data != null)
            {
                outputstream.write(data.getBytes("UTF-8"));
                outputstream.flush();
                outputstream.close();
            }
            // Reading the header completes the request. The test is case-insensitive, so both gzip
            // and GZIP select decompression.
            String encoding = connection.getHeaderField("Content-Encoding");
            boolean gzip = encoding != null && encoding.toLowerCase().contains("gzip");
            InputStream rawStream = connection.getInputStream();
            InputStream inputstream;
            if(gzip)
            {
                inputstream = new GZIPInputStream(rawStream);
            } else
            {
                inputstream = rawStream;
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            // Copies the stream 1024 bytes at a time until read reports end of stream with -1.
            do
            {
                int read = inputstream.read(buffer);
                if(read <= 0)
                    break;
                output.write(buffer, 0, read);
            } while(true);
            inputstream.close();
            rawStream.close();
            connection.disconnect();
            return output.toByteArray();
        } else
        {
            return null;
        }
    }

    /**
     * Returns the body of a 200 reply. A 206 reply throws Response206Exception with message "206",
     * which readNovelContent later recognises by that message. Any other status throws
     * ResponseStatCodeNot200Exception, e.g. "response code = 404". The Referer header is set only
     * when referer is non-empty.
     */
    @Override
    public final byte[] readContentFromGet(String url, String referer)
        throws IOException
    {
        url = generateUcParamFromUrl(url);
        HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
        if(connection != null)
        {
            connection.setRequestProperty("Accept-Encoding", "gzip");
            if(!TextUtils.isEmpty(referer))
                connection.setRequestProperty("Referer", referer);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request; both the connect and read timeouts are 15
            // seconds.
            int responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_PARTIAL)
                throw new NovelNetworRequestHelper.Response206Exception("206");
            if(responseCode == HttpURLConnection.HTTP_OK)
            {
                String encoding = connection.getHeaderField("Content-Encoding");
                boolean gzip = encoding != null && encoding.toLowerCase().contains("gzip");
                InputStream rawStream = connection.getInputStream();
                InputStream inputstream;
                if(gzip)
                {
                    inputstream = new GZIPInputStream(rawStream);
                } else
                {
                    inputstream = rawStream;
                }
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte buffer[] = new byte[1024];
                do
                {
                    int read = inputstream.read(buffer);
                    if(read <= 0)
                        break;
                    output.write(buffer, 0, read);
                } while(true);
                inputstream.close();
                rawStream.close();
                connection.disconnect();
                return output.toByteArray();
            } else
            {
                throw new NovelNetworRequestHelper.ResponseStatCodeNot200Exception((new StringBuilder()).append("response code = ").append(responseCode).toString());
            }
        } else
        {
            return null;
        }
    }

    /**
     * Returns originUrl unchanged when it is empty or when no novel_uc_param value is configured.
     * Otherwise that value is added under the name uc_param_str. Whatever UcParamUtil derives from
     * the resulting URL is then appended verbatim, with no separator added here.
     */
    private static String generateUcParamFromUrl(String originUrl)
    {
        String urlopt = originUrl;
        if(!StringUtils.isEmpty(originUrl))
        {
            String param = UcParamService.getInstance().getUcParam("novel_uc_param");
            if(!StringUtils.isEmpty(param))
            {
                urlopt = URLUtil.addParamsToUrl(originUrl, "uc_param_str", param);
                String paramopt = UcParamUtil.generateUcParamFromUrl(urlopt);
                if(!StringUtils.isEmpty(paramopt))
                {
                    urlopt = (new StringBuilder()).append(urlopt).append(paramopt).toString();
                }
            }
        }
        return urlopt;
    }
}
