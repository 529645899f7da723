// Stand-in for com.uc.weex.WeexPage (UC's Weex page SDK): one page of a Weex app. The stand-in has
// no script engine: the page is an empty view of the configured size that keeps the events sent
// to it; a back press asks the host to leave the page.
package com.uc.weex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A Weex page: its view, the window hosting it and the events emitted to it.
 */
public class WeexPage {
    private final WeexApp mApp;
    private final String mUrl;
    private final PageConfig mConfig;
    private final FrameLayout mView;
    private final List<String[]> mEmitted = new ArrayList<String[]>();
    private View mWindow;
    private boolean mDestroyed;

    WeexPage(WeexApp app, Context context, String url, PageConfig config) {
        mApp = app;
        mUrl = url;
        mConfig = config;
        mView = new FrameLayout(context);
        if (config != null && config.width > 0 && config.height > 0) {
            mView.setLayoutParams(new FrameLayout.LayoutParams(config.width, config.height));
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public PageConfig getConfig() {
        return mConfig;
    }

    /** The page's rendered view. */
    public View getView() {
        return mView;
    }

    /** Sets the view (window or container) that hosts the page. */
    public void setWindow(View window) {
        mWindow = window;
    }

    public View getWindow() {
        return mWindow;
    }

    /** Sends an event with a string payload to the page's script. */
    public void emit(String type, String data) {
        if (!mDestroyed) {
            mEmitted.add(new String[]{type, data});
        }
    }

    /** Events sent to the page so far, each as {type, data}. */
    public List<String[]> getEmittedEvents() {
        return mEmitted;
    }

    /** The page has no script to take the back press, so it asks its host to leave. */
    public boolean onBackPressed() {
        if (mConfig != null && mConfig.client != null) {
            mConfig.client.onBackExit(this);
        }
        return true;
    }

    public void onWeexViewDetached() {
        if (mView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public void onHostDestroy() {
        mDestroyed = true;
        onWeexViewDetached();
        mWindow = null;
        mApp.removePage(this);
    }
}
