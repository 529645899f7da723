// Stand-in for com.uc.weex.WeexApp (UC's Weex page SDK): a Weex app, the set of pages made from one
// bundle group.
package com.uc.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates pages and keeps the live ones.
 */
public class WeexApp {
    private final List<WeexPage> mPages = new ArrayList<WeexPage>();
    private final List<String> mChangedSettings = new ArrayList<String>();

    /** Creates a page for a bundle url; the callback gets the page's view on the main thread. */
    public WeexPage createPageByUrl(Context context, String url, final ValueCallback resultCallback,
                                    PageConfig config) {
        final WeexPage page = new WeexPage(this, context, url, config);
        synchronized (mPages) {
            mPages.add(page);
        }
        if (resultCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onReceiveValue(page.getView());
                }
            });
        }
        return page;
    }

    /** The live pages. */
    public List<WeexPage> getPages() {
        synchronized (mPages) {
            return new ArrayList<WeexPage>(mPages);
        }
    }

    void removePage(WeexPage page) {
        synchronized (mPages) {
            mPages.remove(page);
        }
    }

    /** Tells the pages that a host setting changed (for example "Theme"). */
    public void onSettingChanged(String name) {
        mChangedSettings.add(name);
        for (WeexPage page : getPages()) {
            page.emit("settingChanged", name);
        }
    }
}
