/*
 * Handles the Weibo SDK authorization outcome by recording a login statistic, and saves a valid
 * token with AccessTokenKeeper. Results are sent as -1 for an exception or unusable token, 1 for
 * success and 2 for cancel. Each also carries whether the Weibo app is installed and a trailing 1.
 */
package com.uc.infoflow.qiqu.business.account.service;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class WeiboLoginListener implements WeiboAuthListener {
    final WeiboPlugService weiboService;

    public WeiboLoginListener(WeiboPlugService weiboPlugService) {
        this.weiboService = weiboPlugService;
    }

    @Override
    public final void onWeiboException(WeiboException weiboException) {
        StatReporter.LoginStatHolder.getInstance();
        // Only this exception path fills the second argument, with a stack trace summary; the
        // other paths send an empty string.
        StatReporter.statWeiboLogin(-1, InfoFlowUtils.getStackTraceSummary(weiboException, -1), weiboService.isWeiboAppInstalled(), 1);
    }

    @Override
    public final void onComplete(Bundle bundle) {
        // The token is persisted before the stat is sent; only a token with a valid session is
        // persisted.
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        StatReporter.LoginStatHolder.getInstance();
        // A null token from an unparsable bundle and a token with an invalid session are both
        // reported as -1.
        if (accessToken == null || !accessToken.isSessionValid()) {
            StatReporter.statWeiboLogin(-1, "", weiboService.isWeiboAppInstalled(), 1);
            return;
        }
        AccessTokenKeeper.writeAccessToken(AppContextHolder.getApplicationContext(), accessToken);
        StatReporter.statWeiboLogin(1, "", weiboService.isWeiboAppInstalled(), 1);
    }

    @Override
    public final void onCancel() {
        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statWeiboLogin(2, "", weiboService.isWeiboAppInstalled(), 1);
    }
}
