/*
 * Runs the Sina (platform 0) web login. buildAuthParams makes the authorize URL that
 * ShareLoginWindow loads. TokenFetchTask posts the token URL and turns the JSON reply into a
 * Bundle. notifyLoginSuccess saves it through SharePlatformDataModel before telling the
 * IOnLoginResultListener, and notifyLoginFailed tells only the listener. It also holds a queue of
 * pending platform ids, read under a lock on the queue.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.share.export.ShareAccount;

import java.util.LinkedList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public final class ThirdPartyLoginManager
{
  private Context mContext;
  private SharePlatformDataModel dataModel;
  /**
   * May be null; every notify method checks it and then drops the outcome.
   */
  IOnLoginResultListener loginListener;
  /**
   * Integer platform ids, read with peek and poll under a lock on this list.
   */
  LinkedList pendingPlatformIds = new LinkedList();

  public ThirdPartyLoginManager(Context context, SharePlatformDataModel model)
  {
    // Keeps the application context rather than the one passed in, so a short-lived Context is not
    // retained.
    this.mContext = context.getApplicationContext();
    this.dataModel = model;
  }

  /**
   * Uses peek, so the id stays queued for pollPendingPlatformId.
   */
  public final boolean hasPendingLogin()
  {
    synchronized (this.pendingPlatformIds)
    {
      boolean hasPending;
      if ((Integer)this.pendingPlatformIds.peek() != null)
        hasPending = true;
      else
        hasPending = false;
      return hasPending;
    }
  }

  public final int pollPendingPlatformId()
  {
    synchronized (this.pendingPlatformIds)
    {
      Integer platformId = (Integer)this.pendingPlatformIds.poll();
      // -1 means the queue was empty.
      return platformId != null ? platformId.intValue() : -1;
    }
  }

  /**
   * Returns null for any platform other than 0, or when the data model has no account.
   * ShareLoginWindow.showAuthorization then shows its login error.
   */
  public final LoginParams buildAuthParams(int platformId)
  {
    LoginParams result = null;
    if (platformId == 0)
    {
      LoginParams params = new LoginParams();
      params.platformId = 0;
      ShareAccount account = this.dataModel.getPlatformData(params.platformId);
      if (account != null)
      {
        KeyValueStore query = new KeyValueStore();
        query.add("client_id", account.getAppKey());
        // Asks for an authorization code, which ShareLoginWindow reads from the redirect and
        // exchanges for a token.
        query.add("response_type", "code");
        query.add("forcelogin", "false");
        query.add("redirect_uri", account.getRedirectUrl());
        query.add("display", "mobile");
        // Weibo's OAuth address comes from the settings when they name one (runs and tests point
        // it at a local stand-in).
        String oauthUrl = UcParamService.getInstance().getUcParam("weibo_oauth_url");
        params.authUrl = (StringUtils.isEmpty(oauthUrl) ? "https://api.weibo.com/oauth2" : oauthUrl) + "/authorize?" + ShareUtils.buildQueryString(query);
        result = params;
      }
    }
    return result;
  }

  /**
   * A non-null result yields LoginParams with only platformId set; authUrl stays null.
   */
  final void notifyLoginFailed(Bundle result)
  {
    if (result == null)
    {
      if (this.loginListener != null)
        this.loginListener.onLoginFailed(null, null);
    }
    else
    {
      int platformId = result.getInt("platformId");
      if (this.loginListener != null)
      {
        LoginParams params = new LoginParams();
        params.platformId = platformId;
        this.loginListener.onLoginFailed(params, null);
      }
    }
  }

  final void notifyLoginSuccess(Bundle result)
  {
    if (result == null)
    {
      if (this.loginListener != null)
        this.loginListener.onLoginFailed(null, null);
    }
    else
    {
      int platformId = result.getInt("platformId");
      // The data model is updated before the listener runs, so the listener already sees the new
      // token.
      this.dataModel.handleAuthResult(platformId, result);
      if (this.loginListener != null)
      {
        LoginParams params = new LoginParams();
        params.platformId = platformId;
        this.loginListener.onLoginComplete(params);
      }
    }
  }

  public static abstract interface IOnLoginResultListener
  {
    public abstract void onLoginComplete(ThirdPartyLoginManager.LoginParams params);

    public abstract void onLoginFailed(ThirdPartyLoginManager.LoginParams params, String errorMsg);
  }

  /**
   * Platform id and authorize URL of one login; buildAuthParams fills both.
   */
  public static final class LoginParams
  {
    public int platformId;
    public String authUrl;
  }

  /**
   * doInBackground runs fetchToken on a worker thread. onPostExecute reports the outcome on the
   * main thread.
   */
  final class TokenFetchTask extends AsyncTask
  {
    TokenFetchTask()
    {
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
      // The cast needs execute to receive a String array itself, as in execute(new String[]{url}).
      // With this raw AsyncTask, a plain execute(url) builds an Object[] instead.
      return fetchToken((String[])params);
    }

    @Override
    protected final void onPostExecute(Object resultObject)
    {
      Bundle result = (Bundle)resultObject;
      if (result == null)
      {
        ThirdPartyLoginManager.this.notifyLoginFailed(result);
      }
      else
      {
        // A result without "platformState", as fetchToken leaves it after a failed request, reads
        // as false.
        boolean succeeded = result.getBoolean("platformState");
        int platformId = result.getInt("platformId", -1);
        // The failure is reported here and the method returns, so only one outcome is reported.
        if (!succeeded)
        {
          ThirdPartyLoginManager.this.notifyLoginFailed(result);
          return;
        }
        Bundle loginResult = new Bundle();
        loginResult.putAll(result);
        // Copies the id under the extra key "platform" as well, keeping "platformId", which
        // notifyLoginSuccess reads.
        loginResult.putInt("platform", platformId);
        String token = loginResult.getString("access_token");
        // Success needs a non-empty access token. A reply with an empty token is still reported as
        // a failure.
        if ((token != null) && (token.length() > 0))
          ThirdPartyLoginManager.this.notifyLoginSuccess(loginResult);
        else
          ThirdPartyLoginManager.this.notifyLoginFailed(loginResult);
      }
    }

    // Posts to the token URL and reads the access token from the JSON reply.
    private Bundle fetchToken(String... urls)
    {
      Bundle result;
      // Only the first URL is used; null or no URLs give a null result, reported as a failure with
      // no params.
      if ((urls != null) && (urls.length > 0))
      {
        String url = urls[0];
        HttpPost post = new HttpPost(url);
        HttpClient client = HttpClientUtil.createHttpClient(AppContextHolder.getContext());
        result = null;
        try
        {
          // The Bundle exists before the request. If anything throws, it is returned with only
          // platformId, and onPostExecute reports a failure.
          result = new Bundle();
          // The id is always 0, since only Sina tokens are fetched here.
          result.putInt("platformId", 0);
          // The reply carries no uid, so handleAuthResult keeps the stored one.
          String body = HttpClientUtil.readResponseBody(client.execute(post));
          JSONObject json = new JSONObject(body);
          // JSONObject.get throws when a key is missing, so a reply without access_token or
          // expires_in ends in the failure path.
          result.putString("access_token", json.get("access_token").toString());
          result.putString("expires_in", json.get("expires_in").toString());
          result.putBoolean("platformState", true);
        }
        catch (Throwable t)
        {
          // Any Throwable from the request or parsing is reported as fatal and not rethrown.
          ExceptionHandler.processFatalException(t);
        }
      }
      else
        result = null;
      return result;
    }
  }
}
