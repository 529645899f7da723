/*
 * Sends one push request described by a PushConfig as a URL-encoded form POST on the work thread,
 * signed with a timestamp; TestController.schedulePush posts it. On HTTP 200 the response body is
 * logged; any other status is shown in a short toast. The client's connections are shut down in
 * every case.
 */
package com.uc.infoflow.qiqu.business.test;

import android.widget.Toast;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.util.base.endecode.EndecodeUtil;
import com.uc.util.base.log.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class PushSendRunnable implements Runnable {
    final TestController controller;
    final PushConfig pushSetting;

    PushSendRunnable(TestController testController, PushConfig pushConfig) {
        this.controller = testController;
        this.pushSetting = pushConfig;
    }

    public final void run() {
        // The server URL is held in userId; with none, nothing is sent.
        if (this.pushSetting.userId != null) {
            HttpPost httpPost = new HttpPost(this.pushSetting.userId);
            // Unix time in seconds. The same value goes into both the timestamp field and the
            // signed string, so they must match.
            long timestamp = System.currentTimeMillis() / 1000;
            List formParams = new ArrayList();
            formParams.add(new BasicNameValuePair("appKey", this.pushSetting.appKey));
            formParams.add(new BasicNameValuePair("sender", this.pushSetting.alias));
            formParams.add(new BasicNameValuePair("timestamp", String.valueOf(timestamp)));
            // The signature covers label, alias and timestamp concatenated in that order; for
            // example, label "k", alias "s" and time 1000 hash the string "ks1000". If hashing
            // fails, the field value is null.
            formParams.add(new BasicNameValuePair("sign", md5Sign(this.pushSetting.label + this.pushSetting.alias + timestamp)));
            formParams.add(new BasicNameValuePair("msgs", this.pushSetting.json.toString()));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
                HttpResponse response = httpClient.execute(httpPost);
                if (response.getStatusLine().getStatusCode() == 200) {
                    Log.i("AbstractController", EntityUtils.toString(response.getEntity()));
                } else {
                    Toast.makeText(((TestController) this.controller).mContext, response.getStatusLine().getStatusCode() + "," + String.valueOf(response.getStatusLine()), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Encoding, network and response errors are passed to ExceptionHandler, and the
                // push is dropped without a retry.
                ExceptionHandler.processHarmlessException(e);
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Returns the Base64 text of the MD5 digest of the string's bytes in the platform default
     * charset, or null if the digest cannot be built.
     */
    private static String md5Sign(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            return EndecodeUtil.base64Encode2String(instance.digest(), 2);
        } catch (Exception e) {
            ExceptionHandler.processHarmlessException(e);
            return null;
        }
    }
}
