package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.bean.channelarticles.FeedbackInfo;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

import org.json.JSONArray;

import java.util.List;

/**
 * POST of an ad's dislike feedback (the FeedbackInfo codes and values: user, article, device, ad
 * action, DSP and DMP ids) as a JSON array to the ad server's address ("infoflow_ad_dislike_url").
 */
public final class BrandView extends BaseRequest {
    private List infos;
    private String url;

    private BrandView() {
        super(null);
    }

    public static BrandView create(List infos, String url) {
        BrandView request = new BrandView();
        request.infos = infos;
        request.url = url;
        return request;
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        return obj == this;
    }

    @Override
    public final boolean isRequestValid() {
        return url != null && url.length() > 0 && infos != null && !infos.isEmpty();
    }

    @Override
    public final String getRequestUrl() {
        return url;
    }

    @Override
    public final byte[] getHttpRequestBody() {
        try {
            JSONArray items = new JSONArray();
            for (Object info : infos) {
                items.put(((FeedbackInfo) info).serializeTo());
            }
            return items.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final String getRequestMethod() {
        return "POST";
    }
}
