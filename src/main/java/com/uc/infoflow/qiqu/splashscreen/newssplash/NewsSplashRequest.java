/*
 * Builds a GET request with an empty body whose URL comes from the news_splash_url parameter,
 * expanded with UC params and with spaces encoded as %20. The NEWS_SPLASH request type lets
 * NewsSplashNetworkService recognize the reply.
 */
package com.uc.infoflow.qiqu.splashscreen.newssplash;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.business.BaseBusinessRequest;
import com.uc.business.BusinessIds;
import com.uc.business.us.UcParamService;

public final class NewsSplashRequest extends BaseBusinessRequest {

    public NewsSplashRequest() {
        setRequestUrl(UcParamUtil.generateUcParamFromUrl(UcParamService.getInstance().getUcParam("news_splash_url")).replace(" ", "%20"));
        setPostMethod(false);
        setRequestType(BusinessIds.NEWS_SPLASH);
    }

    @Override
    public final byte[] serialize() {
        return new byte[0];
    }
}
