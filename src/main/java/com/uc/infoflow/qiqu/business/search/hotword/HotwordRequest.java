/*
 * A GET request for the hot-word list with no body. Its URL comes from the same configured
 * parameter that HotwordManager checks.
 */
package com.uc.infoflow.qiqu.business.search.hotword;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.BaseBusinessRequest;
import com.uc.business.BusinessIds;
import com.uc.business.us.UcParamService;

public final class HotwordRequest extends BaseBusinessRequest {
    public HotwordRequest() {
        String str = null;
        String ucParam = UcParamService.getInstance().getUcParam("search_hotword_url");
        if (!StringUtils.isEmpty(ucParam)) {
            // Fills in the URL parameters, then replaces spaces with %20 so they are valid in the
            // URL.
            str = UcParamUtil.generateUcParamFromUrl(ucParam).replace(" ", "%20");
        }
        setRequestUrl(str);
        setPostMethod(false);
        // HotwordManager accepts replies only for this request type.
        setRequestType(BusinessIds.SEARCH_HOTWORD);
    }

    @Override
    public final byte[] serialize() {
        // A GET has no body to send.
        return null;
    }
}
