/*
 * Receives the outcome of a news splash load; NewsSplashResponseHandler calls onLoadSuccess with
 * null.
 */
package com.uc.infoflow.qiqu.splashscreen.newssplash;

import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;

public interface INewsSplashContentListener {

    void onError(String errorMsg);

    void onLoadSuccess(AdItem adItem);
}
