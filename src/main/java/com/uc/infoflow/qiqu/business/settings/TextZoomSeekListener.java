/*
 * Turns slider movement into discrete web text zoom levels spaced 33 progress units apart. While
 * the user drags, it previews the zoom on the owner's web view. On release, it snaps the bar to
 * the level, records it in fontSettings, persists the index and pushes the settings to
 * WebViewSettingHelper and FontSizeConfig.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.view.View;

import com.uc.infoflow.qiqu.business.audios.commen.SliderAudioSeekBar;
import com.uc.infoflow.qiqu.channel.fontsize.FontSizeConfig;
import com.uc.model.DeviceStore;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebViewSettingHelper;

final class TextZoomSeekListener implements SliderAudioSeekBar.OnSeekBarChangeListener {
    final FontSettingWindow owner;

    TextZoomSeekListener(FontSettingWindow fontSettingWindow) {
        this.owner = fontSettingWindow;
    }

    public final void onProgressStart() {
    }

    public final void onProgressChanged(View view, float progress, boolean fromUser) {
        // Rounds to the nearest level: progress 50 gives 50/33 ≈ 1.52, so index 2.
        int level = Math.round(progress / 33.0f);
        this.owner.webView.webCore.getSettings().setTextZoom(FontSettingWindow.TEXT_ZOOM_LEVELS[level]);
    }

    public final void onProgressFinish(int level) {
        // A level at or past the table length falls back to the last index; index 2 then snaps the
        // bar to 66.
        int index = level >= FontSettingWindow.TEXT_ZOOM_LEVELS.length ? FontSettingWindow.TEXT_ZOOM_LEVELS.length - 1 : level;
        this.owner.seekBar.setProgress(index * 33);
        this.owner.fontSettings.textSize = FontSettingWindow.TEXT_ZOOM_LEVELS[index];
        this.owner.fontSettings.textSizeIndex = index;
        DeviceStore.setIntValue("24b0296570b11c955538116c4024db2d", index);
        WebViewSettingHelper.getInstance().updateConfig(this.owner.fontSettings);
        FontSizeConfig.selectSizeIndex(index);
    }
}
