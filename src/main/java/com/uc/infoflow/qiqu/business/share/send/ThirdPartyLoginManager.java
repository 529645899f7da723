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

/**
 * Builds the Sina authorization request, exchanges codes for tokens and reports the results to an
 * IOnLoginResultListener.
 */
public final class ThirdPartyLoginManager
{
  private Context mContext;
  private SharePlatformDataModel dataModel;
  IOnLoginResultListener loginListener;
  LinkedList pendingPlatformIds = new LinkedList();

  public ThirdPartyLoginManager(Context paramContext, SharePlatformDataModel paramSharePlatformDataModel)
  {
    // Keeps the application context so that this long-lived object does not hold an Activity.
    this.mContext = paramContext.getApplicationContext();
    this.dataModel = paramSharePlatformDataModel;
  }

  public final boolean hasPendingLogin()
  {
    synchronized (this.pendingPlatformIds)
    {
      boolean bool;
      if ((Integer)this.pendingPlatformIds.peek() != null)
        bool = true;
      else
        bool = false;
      return bool;
    }
  }

  public final int pollPendingPlatformId()
  {
    synchronized (this.pendingPlatformIds)
    {
      Integer localInteger = (Integer)this.pendingPlatformIds.poll();
      // Returns -1 when the queue is empty.
      return localInteger != null ? localInteger.intValue() : -1;
    }
  }

  /**
   * Returns null for any platform except 0, or when no account data is available.
   */
  public final LoginParams buildAuthParams(int paramInt)
  {
    LoginParams localObject = null;
    if (paramInt == 0)
    {
      LoginParams localLoginParams = new LoginParams();
      localLoginParams.platformId = 0;
      ShareAccount localShareAccount = this.dataModel.getPlatformData(localLoginParams.platformId);
      if (localShareAccount != null)
      {
        KeyValueStore localKeyValueStore = new KeyValueStore();
        localKeyValueStore.add("client_id", localShareAccount.getAppKey());
        localKeyValueStore.add("response_type", "code");
        localKeyValueStore.add("forcelogin", "false");
        localKeyValueStore.add("redirect_uri", localShareAccount.getRedirectUrl());
        localKeyValueStore.add("display", "mobile");
        // Weibo's OAuth address comes from the settings when they name one (runs and tests point
        // it at a local stand-in).
        String oauthUrl = UcParamService.getInstance().getUcParam("weibo_oauth_url");
        String str = (StringUtils.isEmpty(oauthUrl) ? "https://api.weibo.com/oauth2" : oauthUrl) + "/authorize?" + ShareUtils.buildQueryString(localKeyValueStore);
        localLoginParams.authUrl = str;
        localObject = localLoginParams;
      }
    }
    return localObject;
  }

  /**
   * A null bundle reports failure with null params; otherwise only the platform id is passed on.
   */
  final void notifyLoginFailed(Bundle paramBundle)
  {
    if (paramBundle == null)
    {
      if (this.loginListener != null)
        this.loginListener.onLoginFailed(null, null);
    }
    else
    {
      int i = paramBundle.getInt("platformId");
      if (this.loginListener != null)
      {
        LoginParams localLoginParams = new LoginParams();
        localLoginParams.platformId = i;
        this.loginListener.onLoginFailed(localLoginParams, null);
      }
    }
  }

  final void notifyLoginSuccess(Bundle paramBundle)
  {
    if (paramBundle == null)
    {
      if (this.loginListener != null)
        this.loginListener.onLoginFailed(null, null);
    }
    else
    {
      int i = paramBundle.getInt("platformId");
      // Stored state is updated before the listener is told, so the listener reads the new token.
      this.dataModel.handleAuthResult(i, paramBundle);
      if (this.loginListener != null)
      {
        LoginParams localLoginParams = new LoginParams();
        localLoginParams.platformId = i;
        this.loginListener.onLoginComplete(localLoginParams);
      }
    }
  }

  public static abstract interface IOnLoginResultListener
  {
    public abstract void onLoginComplete(ThirdPartyLoginManager.LoginParams paramLoginParams);

    public abstract void onLoginFailed(ThirdPartyLoginManager.LoginParams paramLoginParams, String paramString);
  }

  public static final class LoginParams
  {
    public int platformId;
    public String authUrl;
  }

  final class TokenFetchTask extends AsyncTask
  {
    TokenFetchTask()
    {
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      return fetchToken((String[])paramArrayOfObject);
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
      Bundle localBundle1 = (Bundle)paramObject;
      if (localBundle1 == null)
      {
        ThirdPartyLoginManager.this.notifyLoginFailed(localBundle1);
      }
      else
      {
        boolean bool = localBundle1.getBoolean("platformState");
        int i = localBundle1.getInt("platformId", -1);
        // The failure is reported here and the method returns, so only one outcome is reported.
        if (!bool)
        {
          ThirdPartyLoginManager.this.notifyLoginFailed(localBundle1);
          return;
        }
        Bundle localBundle2 = new Bundle();
        localBundle2.putAll(localBundle1);
        // The id is copied under the key "platform", while notifyLoginSuccess reads "platformId",
        // which putAll has already copied.
        localBundle2.putInt("platform", i);
        String str = localBundle2.getString("access_token");
        if ((str != null) && (str.length() > 0))
          ThirdPartyLoginManager.this.notifyLoginSuccess(localBundle2);
        else
          ThirdPartyLoginManager.this.notifyLoginFailed(localBundle2);
      }
    }

    // Posts to the token URL and reads the access token from the JSON reply.
    private Bundle fetchToken(String... paramVarArgs)
    {
      Bundle localBundle;
      if ((paramVarArgs != null) && (paramVarArgs.length > 0))
      {
        String str1 = paramVarArgs[0];
        HttpPost localHttpPost = new HttpPost(str1);
        HttpClient localHttpClient = HttpClientUtil.createHttpClient(AppContextHolder.getContext());
        localBundle = null;
        try
        {
          // The bundle exists before the request, so a failure partway through returns it without
          // "platformState" or a token, which counts as a failure.
          localBundle = new Bundle();
          localBundle.putInt("platformId", 0);
          String str2 = HttpClientUtil.readResponseBody(localHttpClient.execute(localHttpPost));
          JSONObject localJSONObject = new JSONObject(str2);
          localBundle.putString("access_token", localJSONObject.get("access_token").toString());
          localBundle.putString("expires_in", localJSONObject.get("expires_in").toString());
          localBundle.putBoolean("platformState", true);
        }
        catch (Throwable localThrowable)
        {
          ExceptionHandler.processFatalException(localThrowable);
        }
      }
      else
        localBundle = null;
      return localBundle;
    }
  }
}
