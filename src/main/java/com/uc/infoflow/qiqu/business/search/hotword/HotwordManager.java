/*
 * A process-wide singleton that keeps the latest hot-word list. requestHotwords sends a
 * HotwordRequest, throttled by a timestamp stored in settings. onBusinessRequestFinished parses
 * the XML reply with HotwordParser, replaces the list and posts HOTWORD_LIST_UPDATED so views can
 * refresh. Readers such as SearchPanel read the hotwords field directly.
 */
package com.uc.infoflow.qiqu.business.search.hotword;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.BusinessIds;
import com.uc.business.IBusinessHandlerListener;
import com.uc.business.IBusinessRequest;
import com.uc.business.SimpleBusinessHandler;
import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.model.SettingsModel;

import java.util.ArrayList;
import java.util.List;

public final class HotwordManager implements IBusinessHandlerListener {
    /**
     * Replaced as a whole on each successful reply rather than changed in place.
     */
    public List hotwords = new ArrayList();

    /**
     * The holder class creates the instance the first time getInstance is called.
     */
    private static final class Holder {
        private static HotwordManager instance = new HotwordManager();
    }

    public static HotwordManager getInstance() {
        return Holder.instance;
    }

    public final void requestHotwords() {
        String ucParam = UcParamService.getInstance().getUcParam("search_hotword_url");
        // Nothing happens when no hot-word URL is configured, so HotwordRequest never gets a null
        // URL from this path.
        if (!StringUtils.isEmpty(ucParam)) {
            boolean shouldRequest;
            // Refresh at most every 600 time units unless nothing is loaded yet
            if (Math.abs(SystemUtil.getCurrentTimeSeconds() - SettingsModel.getIntValue("8D34F50CB3E68300C10CE9C169216F3C", 0)) >= 600 || this.hotwords.isEmpty()) {
                // The timestamp is saved in seconds before the request is sent, so a failed
                // request still delays the next try unless the list is empty. For example, with a
                // stored 1000 and a current time of 1500, no request is made while words exist; at
                // 1600 one is. Math.abs also lets a clock that moved backwards trigger a request.
                SettingsModel.setIntValue("8D34F50CB3E68300C10CE9C169216F3C", SystemUtil.getCurrentTimeSeconds());
                shouldRequest = true;
            } else {
                shouldRequest = false;
            }
            if (shouldRequest) {
                // A new handler is created for each request, with this manager as its listener.
                SimpleBusinessHandler simpleBusinessHandler = new SimpleBusinessHandler();
                simpleBusinessHandler.addListener(this);
                simpleBusinessHandler.submitRequest(new HotwordRequest());
            }
        }
    }

    @Override
    public final void onBusinessRequestFinished(IBusinessRequest iBusinessRequest, byte[] bArr) {
        // Only non-empty replies to a SEARCH_HOTWORD request are used; anything else leaves the
        // current list.
        if (bArr != null && bArr.length != 0 && iBusinessRequest != null && iBusinessRequest.getRequestType() == BusinessIds.SEARCH_HOTWORD && bArr != null && bArr.length != 0) {
            try {
                // The bytes are decoded with the platform default charset. A parse that finds
                // nothing still replaces the list with an empty one.
                this.hotwords = new HotwordParser(new String(bArr)).mList;
                NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.HOTWORD_LIST_UPDATED));
            } catch (OutOfMemoryError e) {
            }
        }
    }

    /**
     * Failures are ignored, so the old list and the saved timestamp stay.
     */
    @Override
    public final void onBusinessRequestFailed(int i, String str, IBusinessRequest iBusinessRequest) {
    }
}
