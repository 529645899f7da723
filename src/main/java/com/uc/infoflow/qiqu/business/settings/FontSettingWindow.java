/*
 * Shows a preview page from the app's assets in a non-interactive web view, above a slider that
 * picks the article text size. On construction it reads the current settings from
 * WebViewSettingHelper and applies their text zoom to the preview. It also sets the slider to the
 * matching step and registers itself as a settings listener, so later changes reach the preview
 * through webSettingChange. When the window state becomes 7 it clears and destroys the web core
 * and unregisters the listener.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebViewSettingHelper;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebViewSettings;

public final class FontSettingWindow extends AbstractWindow2 implements WebViewSettingHelper.WebSettingChangeListener {
    public static final int[] TEXT_ZOOM_LEVELS = {85, 100, 115, 135};
    WebWidget webView;
    WebViewSettings fontSettings;
    AudioProgressSlider seekBar;
    private String mUrl;

    public FontSettingWindow(Context context, IDefaultWindowCallBacks callBack, String title, String url) {
        super(context, callBack, AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER);
        setTitle(title);
        RelativeLayout content = new RelativeLayout(context);
        this.webView = new WebWidget(getContext(), null, getWindowUniqueId(), (byte) 0);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.leftMargin = ResTools.getDimenInt(R.dimen.setting_change_font_webview_left_margin);
        params.rightMargin = params.leftMargin;
        params.topMargin = ResTools.getDimenInt(R.dimen.setting_change_font_webview_top_margin);
        content.addView(this.webView, params);
        this.webView.interactionEnabled = false;
        this.seekBar = new TouchSliderView(this, context);
        WebViewSettingHelper.getInstance();
        this.fontSettings = WebViewSettingHelper.getWebSettings();
        WebViewSettingHelper.getInstance().addListener(this);
        int zoomValue = this.fontSettings.textSize;
        // The stored textSize goes straight to setTextZoom, which reads it as a percentage, like
        // the values in TEXT_ZOOM_LEVELS.
        this.webView.webCore.getSettings().setTextZoom(zoomValue);
        // each font size step covers 33 units on the slider
        int sliderProgress = 33;
        // A negative index falls back to 33. Indices 0 to 3 give 0, 33, 66 and 99, and 33 is index
        // 1, whose level in TEXT_ZOOM_LEVELS is 100.
        if (this.fontSettings.textSizeIndex >= 0) {
            sliderProgress = this.fontSettings.textSizeIndex * 33;
        }
        this.seekBar.setProgress(sliderProgress);
        this.seekBar.seekListener = new TextZoomSeekListener(this);
        params = new RelativeLayout.LayoutParams(-1, ResTools.dpToPxI(100.0f));
        // Rules 12 and 14 are ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL, which pin the 100 dp
        // slider to the bottom centre.
        params.addRule(12);
        params.addRule(14);
        params.leftMargin = ResTools.getDimenInt(R.dimen.setting_change_font_seekbar_marginleft);
        params.rightMargin = params.leftMargin;
        params.bottomMargin = ResTools.getDimenInt(R.dimen.setting_change_font_seekbar_bottom_margin);
        content.addView(this.seekBar, params);
        this.mBaseLayer.addView(content, createContentViewParams());
        this.mUrl = url;
        this.webView.loadUrl("file:///android_asset/" + this.mUrl);
    }

    @Override
    protected final void dispatchStateChange(byte state) {
        super.dispatchStateChange(state);
        // Nothing is done when the web view or its core is missing.
        if (!(this.webView == null || this.webView.webCore == null)) {
            if (7 == state) {
                // History and cache are cleared and the view paused before the core is destroyed.
                // The listener is removed last, and this removal is what stops later setting
                // changes from reaching the destroyed core, since webSettingChange only checks
                // that webCore is non-null.
                this.webView.webCore.clearHistory();
                this.webView.webCore.clearCache(true);
                this.webView.onPause();
                this.webView.webCore.destroy();
                WebViewSettingHelper.getInstance().removeListener(this);
                return;
            } else if (1 == state || 2 == state) {
                // States 1 and 2 force a repaint of the core.
                this.webView.webCore.invalidate();
            }
        }
    }

    @Override
    public final void webSettingChange(WebViewSettings webSettings) {
        // Settings are applied only while the web core exists.
        if (this.webView.webCore != null) {
            WebViewSettingHelper.getInstance().applyConfig(webSettings, this.webView.webCore);
        }
    }

}
