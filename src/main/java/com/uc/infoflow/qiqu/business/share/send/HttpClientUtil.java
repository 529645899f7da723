/*
 * Builds Apache HttpClient instances for share requests and reads response bodies as strings.
 * createHttpClient registers HTTP on port 80 and HTTPS on port 443 through TlsSocketFactory, puts
 * them behind a thread-safe connection manager that the client uses, and adds the preferred APN's
 * proxy when wifi is off. readResponseBody drains a response entity, unzipping it when the
 * Content-Encoding header asks for gzip, and turns I/O and state errors into ShareSendException.
 * TlsSocketFactory builds sockets from its own default TLS context and checks each layered
 * socket's host name against the verifier set on it.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.uc.base.util.assistant.ExceptionHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class HttpClientUtil {
    /**
     * A Throwable before the custom client is built yields a plain DefaultHttpClient without these
     * timeouts, the TLS factory or the APN proxy; one after it (the APN lookup) keeps the custom
     * client without the proxy. The cursor is closed in every case.
     */
    public static HttpClient createHttpClient(Context context) {
        HttpClient defaultHttpClient = null;
        Cursor cursor = null;
        try {
            // An empty key store of the platform default type; load(null, null) must run before
            // the store can be used, and SSLSocketFactory needs one to be built.
            KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
            instance.load(null, null);
            SSLSocketFactory sslSocketFactory = new TlsSocketFactory(instance);
            // Layered sockets from TlsSocketFactory are checked with this verifier, so a
            // certificate whose name does not match the host aborts the connection.
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
            HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(basicHttpParams, HTTP.UTF_8);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
            ClientConnectionManager threadSafeClientConnManager = new ThreadSafeClientConnManager(basicHttpParams, schemeRegistry);
            // basicHttpParams is the same object passed to the client below, so these values
            // replace the earlier ones: a connection gets 10 s to open, but a read may wait up to
            // 200 s.
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 200000);
            defaultHttpClient = new DefaultHttpClient(threadSafeClientConnManager, basicHttpParams);
            // Without wifi, route through the proxy of the preferred APN if one is set
            if (!((WifiManager) context.getSystemService("wifi")).isWifiEnabled()) {
                // Stored in cursor at once so the finally block closes it even if reading the
                // proxy column throws.
                Cursor query = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
                cursor = query;
                if (query != null) {
                    if (query.moveToFirst()) {
                        String string = query.getString(query.getColumnIndex("proxy"));
                        if (string != null && string.trim().length() > 0) {
                            // The APN's port column is not read; the proxy is always reached on
                            // port 80.
                            defaultHttpClient.getParams().setParameter("http.route.default-proxy", new HttpHost(string, 80));
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // The client is non-null only when the failure came after it was built, so the custom
            // client survives a failed APN lookup.
            if (defaultHttpClient == null) {
                defaultHttpClient = new DefaultHttpClient();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultHttpClient;
    }

    /**
     * Returns the whole entity body decoded with the platform default charset;
     * IllegalStateException and IOException are reported through processFatalException and
     * rethrown wrapped in ShareSendException.
     */
    public static String readResponseBody(HttpResponse httpResponse) throws ShareSendException {
        InputStream content = null;
        try {
            content = httpResponse.getEntity().getContent();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Header firstHeader = httpResponse.getFirstHeader("Content-Encoding");
            // The match ignores case and accepts any value containing "gzip", such as "x-gzip" or
            // "GZIP".
            if (firstHeader != null && firstHeader.getValue().toLowerCase().indexOf("gzip") >= 0) {
                content = new GZIPInputStream(content);
            }
            byte[] bArr = new byte[512];
            while (true) {
                int read = content.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            return new String(byteArrayOutputStream.toByteArray());
        } catch (IllegalStateException e) {
            ExceptionHandler.processFatalException(e);
            throw new ShareSendException(e);
        } catch (IOException e) {
            ExceptionHandler.processFatalException(e);
            throw new ShareSendException(e);
        } finally {
            // Closing the gzip wrapper also closes the entity stream under it; an error while
            // closing is dropped so it cannot hide the result or the first exception.
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Creates sockets from a TLS context that uses the platform's default trust managers
    static final class TlsSocketFactory extends SSLSocketFactory {
        /**
         * Runs after super(keyStore), before the constructor body, which must init this context
         * before any socket is made.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore keyStore) throws KeyManagementException, KeyStoreException,
                NoSuchAlgorithmException, UnrecoverableKeyException {
            // The superclass builds its own factory from the key store, but both createSocket
            // overrides below use sslContext instead.
            super(keyStore);
            // Null arguments select the default key managers, trust managers and random source.
            this.sslContext.init(null, null, null);
        }

        @Override
        public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
            return sslSocket;
        }

        @Override
        public final Socket createSocket() throws IOException {
            return this.sslContext.getSocketFactory().createSocket();
        }
    }
}
