/*
 * Base window that hosts one Weex page. Its constructor resolves the app id, falling back to the
 * url, registers that id with WeexAppDef when it is unknown, and builds a WeexContext. It then
 * calls the subclass hooks createPageCallback and configurePage before creating the page with that
 * callback and attaching itself. State 7 triggers release, which tells the page its host is gone
 * and removes the app's context from WeexNotificationReceiver's map.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.webwindow.BaseWindow;
import com.uc.weex.PageConfig;
import com.uc.weex.WeexPage;

import java.util.HashMap;
import java.util.List;

public abstract class WeexPageWindow extends BaseWindow {
    public ValueCallback pageCreateCallback;
    protected String appId;
    public WeexContext weexContext;
    protected WeexPage weexPage;

    public abstract void createPageCallback();

    public WeexPageWindow(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, AbstractWindow.WindowLayerType windowLayerType, BizCustomConfig bizCustomConfig, IUiObserver iUiObserver, String appId, HashMap params, String url) {
        super(context, iDefaultWindowCallBacks, windowLayerType, bizCustomConfig, iUiObserver);
        // At least one of appId and url must be non-empty; when appId is empty, the url serves as
        // the id.
        if (StringUtils.isEmpty(appId) && StringUtils.isEmpty(url)) {
            throw new WeexException("appid and url can not be empty");
        }
        this.appId = appId;
        if (StringUtils.isEmpty(appId)) {
            this.appId = url;
        }
        if (WeexAppDef.getAppId(this.appId) == -1) {
            // Registration receives super.getWindowUniqueId(), because the WeexAppDef lookup still
            // returns -1 at this point.
            WeexAppDef.registerApp(this.appId, getWindowUniqueId());
        }
        this.weexContext = WeexNotificationReceiver.getInstance().createContext(context, this.appId, getWindowUniqueId());
        this.weexContext.mergeParams(params);
        this.weexContext.setUrl(url);
        // Both hooks run inside this constructor, before a subclass's own field initializers, so
        // an override must not depend on those fields.
        createPageCallback();
        configurePage(this.weexContext.pageConfig);
        setSaveFromParentEnabled(false);
        // A subclass that leaves pageCreateCallback null makes construction fail.
        if (this.pageCreateCallback == null) {
            throw new WeexException("PageCreateCallback is null");
        } else if (this.weexContext != null) {
            this.weexPage = this.weexContext.createPage(this.pageCreateCallback);
            if (this.weexPage == null) {
                throw new WeexException("WeexPage create fail");
            } else {
                this.weexPage.setWindow(this);
            }
        }
    }

    public void configurePage(PageConfig pageConfig) {
    }

    @Override
    protected final void dispatchStateChange(byte state) {
        super.dispatchStateChange(state);
        switch (state) {
            case 7:
                release();
                return;
            default:
                return;
        }
    }

    public String getAppId() {
        return this.appId;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.weexPage != null) {
            this.weexPage.onWeexViewDetached();
        }
    }

    /**
     * Tells the page its host is destroyed, then destroys and removes the context stored under
     * appId; an empty appId skips the map entirely.
     */
    public void release() {
        if (this.weexPage != null) {
            this.weexPage.onHostDestroy();
        }
        WeexNotificationReceiver instance = WeexNotificationReceiver.getInstance();
        String str = this.appId;
        if (StringUtils.isNotEmpty(str)) {
            WeexContext weexContext = (WeexContext) instance.contextMap.get(str);
            if (weexContext != null) {
                weexContext.destroy();
            }
            instance.contextMap.remove(str);
        }
    }

    public final void dispatchBackPressed() {
        if (this.weexContext != null) {
            // Every page of the context's app receives onBackPressed, not only this window's page.
            for (WeexPage page : (List<WeexPage>) this.weexContext.weexApp.getPages()) {
                page.onBackPressed();
            }
        }
    }

    @Override
    public final int getWindowUniqueId() {
        // An id registered in WeexAppDef takes precedence; -1 means unregistered and falls back to
        // the framework's own id.
        int appId = WeexAppDef.getAppId(this.appId);
        return appId == -1 ? super.getWindowUniqueId() : appId;
    }
}
