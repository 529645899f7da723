/*
 * Builds the main settings screen as a scrolling vertical column of setting rows separated by
 * dividers. Each row and each divider helper is put into the items list as it is added, and
 * onThemeChange walks that list so every entry restyles itself. Several rows appear only under
 * runtime conditions: remote config switches, a system permission, the web core type, and whether
 * an account is signed in. Whenever the window reaches state 2 or 6 it posts a CacheSizeTask to
 * the background thread. The owner updates the update-check row and the video summary through the
 * public methods.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.core.INotify;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

public final class SettingsWindow2 extends AbstractWindow2 implements INotify {
    private Context mContext;
    /**
     * A raw list that mixes SettingItemView rows with DividerHelper objects. onThemeChange casts
     * every entry to ISkinCallback, so an entry that does not implement it would throw
     * ClassCastException.
     */
    private List items;
    LinearLayout container;
    private TextSettingItem videoImmerseItem;
    private LoadingSettingItem checkUpdateItem;
    TextSettingItem exitItem;
    /**
     * The divider that addSeparator returns for the exit row; like exitItem, it stays null when no
     * account was signed in at construction.
     */
    View exitView;
    SettingItemView clearCacheItem;
    private IUiObserver uiObserver;

    public SettingsWindow2(Context context, IDefaultWindowCallBacks callBacks, IUiObserver uiObserver) {
        super(context, callBacks);
        this.mContext = context;
        this.uiObserver = uiObserver;
        setTitle(ResTools.getUCString(R.string.setting));
        this.items = new ArrayList();
        this.container = new LinearLayout(this.mContext);
        this.container.setOrientation(LinearLayout.VERTICAL);
        // lp1 is the standard row height. lp2 takes its height from a second dimension and is used
        // for the rows that also carry a description, and each instance is shared by several rows.
        android.widget.LinearLayout.LayoutParams lp1 = new android.widget.LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.inner_setting_item_linear_height));
        android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.inner_setting_item_linear_height2));
        TextSettingItem fontSetting = new TextSettingItem(this.mContext, this.uiObserver, ResTools.getUCString(R.string.font_setting_item));
        fontSetting.setItemClickAction(267);
        addItem(fontSetting, lp1);
        addSeparator();
        SwitchSettingItem2 noImageSetting = new SwitchSettingItem2(getContext(), this.uiObserver, ResTools.getUCString(R.string.no_image_setting_item));
        noImageSetting.setDescription(ResTools.getUCString(R.string.setting_item_no_image_description));
        noImageSetting.setItemClickAction(302);
        // Each switch starts from the boolean stored under its own DeviceStore key. This row
        // defaults to off when nothing is stored; every later switch defaults to on.
        noImageSetting.setChecked(DeviceStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false));
        addItem(noImageSetting, lp2);
        addSeparator();
        // The danmaku row exists only when InfoFlowUtils reports that feature enabled.
        if (InfoFlowUtils.isVideoDanmakuEnabled()) {
            SwitchSettingItem2 videoDanmakuSetting = new SwitchSettingItem2(getContext(), this.uiObserver, ResTools.getUCString(R.string.video_danmaku_setting_item));
            videoDanmakuSetting.setItemClickAction(553);
            videoDanmakuSetting.setChecked(DeviceStore.getBoolean("7882EF641082DFA462F9B0C3FD68F5F4", true));
            addItem(videoDanmakuSetting, lp1);
            addSeparator();
        }
        this.videoImmerseItem = new TextSettingItem(getContext(), this.uiObserver, ResTools.getUCString(R.string.video_immerse_setting_item));
        this.videoImmerseItem.setItemClickAction(518);
        // videoImmerseItem is already set here, so its summary is filled in before the row is
        // added.
        refreshVideoImmerseSummary();
        addItem(this.videoImmerseItem, lp1);
        addSeparator();
        SwitchSettingItem2 messageItem = new SwitchSettingItem2(getContext(), this.uiObserver, ResTools.getUCString(R.string.notification_setting_item));
        messageItem.setDescription(ResTools.getUCString(R.string.notification_setting_item_description));
        messageItem.setItemClickAction(318);
        messageItem.setChecked(DeviceStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true));
        addItem(messageItem, lp2);
        addSeparator();
        SwitchSettingItem2 notificationItem = new SwitchSettingItem2(getContext(), this.uiObserver, ResTools.getUCString(R.string.notification_tool_setting_item));
        notificationItem.setItemClickAction(356);
        notificationItem.setChecked(DeviceStore.getBoolean("8465F3D44C9714D91F849A871461B2CA", true));
        addItem(notificationItem, lp1);
        addSeparator();
        String flashSwitch = ConfigHelper.getString("new_flash_switch");
        // Needs both the config value to be exactly "1" and the permission check from
        // SystemPermissionUtil to pass.
        if (StringUtils.equals("1", flashSwitch) && SystemPermissionUtil.hasPermission(this.mContext)) {
            SwitchSettingItem2 newsFlashSetting = new SwitchSettingItem2(getContext(), this.uiObserver, ResTools.getUCString(R.string.newsflash_setting_item));
            newsFlashSetting.setItemClickAction(375);
            newsFlashSetting.setChecked(DeviceStore.getBoolean("161620AEA9EC6C70AD7478E956C8A494", true));
            addItem(newsFlashSetting, lp1);
            addSeparator();
        }
        // The night mode row appears only when the web core type is not 2 and no account is signed
        // in. It starts from the current night mode state rather than from a stored key.
        if (WebView.getCoreType() != 2 && AccountManager2.getInstance().getAccount(false) == null) {
            SwitchSettingItem2 nightMode = new SwitchSettingItem2(this.mContext, this.uiObserver, ResTools.getUCString(R.string.night_mode_setting_item));
            nightMode.setItemClickAction(298);
            nightMode.setChecked(ResTools.isNightMode());
            addItem(nightMode, lp1);
            addSeparator();
        }
        String videoOfflineSwitch = ConfigHelper.getString("content_offline_switch");
        String audioOfflineSwitch = ConfigHelper.getString("audio_offline_switch");
        // Shown when either the video or the audio offline switch is "1".
        if ("1".equals(videoOfflineSwitch) || "1".equals(audioOfflineSwitch)) {
            SwitchSettingItem2 offlineSetting = new SwitchSettingItem2(this.mContext, this.uiObserver, ResTools.getUCString(R.string.offline_setting_item));
            offlineSetting.setDescription(ResTools.getUCString(R.string.offline_setting_item_description));
            offlineSetting.setItemClickAction(378);
            offlineSetting.setChecked(DeviceStore.getBoolean("11DAEBA314E765416A80A4853FC4C0BF", true));
            addItem(offlineSetting, lp2);
            addSeparator();
        }
        this.clearCacheItem = new ClearCacheItem(this.mContext, this.uiObserver, ResTools.getUCString(R.string.clear_cache_setting_item), ResTools.getUCString(R.string.no_cache_setting_item));
        this.clearCacheItem.setItemClickAction(269);
        addItem(this.clearCacheItem, lp1);
        addSeparator();
        this.checkUpdateItem = new LoadingSettingItem(this.mContext, this.uiObserver, ResTools.getUCString(R.string.check_update_setting_item), ResTools.getUCString(R.string.is_latest_version));
        this.checkUpdateItem.setItemClickAction(247);
        addItem(this.checkUpdateItem, lp1);
        addSeparator();
        TextSettingItem agreementSetting = new TextSettingItem(this.mContext, this.uiObserver, ResTools.getUCString(R.string.agreement_setting_item));
        agreementSetting.setItemClickAction(261);
        addItem(agreementSetting, lp1);
        addSeparator();
        TextSettingItem aboutSetting = new TextSettingItem(this.mContext, this.uiObserver, ResTools.getUCString(R.string.about_setting_item));
        aboutSetting.setItemClickAction(260);
        addItem(aboutSetting, lp1);
        addSeparator();
        // The account condition here is the reverse of the night-mode row's: the exit row is
        // present only when an account is signed in.
        if (AccountManager2.getInstance().getAccount(false) != null) {
            this.exitItem = new TextSettingItem(this.mContext, this.uiObserver, ResTools.getUCString(R.string.account_exit), (byte) 0);
            this.exitItem.setItemClickAction(274);
            addItem(this.exitItem, lp1);
            this.exitView = addSeparator();
        }
        ScrollView contentView = new ScrollView(getContext());
        // The column fills the ScrollView, so a long list scrolls inside the content area.
        contentView.addView(this.container, -1, -1);
        this.mBaseLayer.addView(contentView, createContentViewParams());
        onThemeChange();
    }

    private View addSeparator() {
        // The helper, not just its divider view, goes into items so that it is restyled on theme
        // changes. The divider View is returned for callers that keep a handle on it, such as
        // exitView.
        DividerHelper d = DividerHelper.addInnerDivider(this.mContext, this.container);
        this.items.add(d);
        return d.divider;
    }

    @Override
    protected final void dispatchStateChange(byte state) {
        super.dispatchStateChange(state);
        switch (state) {
            case (byte) 2:
            case (byte) 6:
                // CacheSizeTask is posted to the background thread each time the window enters
                // state 2 or 6; other states do nothing extra here.
                ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new CacheSizeTask(this));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onThemeChange() {
        // The window chrome restyles first, then every row and divider in the order they were
        // added.
        super.onThemeChange();
        for (ISkinCallback callback : (List<ISkinCallback>) this.items) {
            callback.onThemeChange();
        }
    }

    private void addItem(SettingItemView item, ViewGroup.LayoutParams params) {
        // Adds the row to the view tree and to the theme list in the same step, so every row added
        // here receives theme updates.
        this.container.addView(item, params);
        this.items.add(item);
    }

    public final void setCheckUpdateStatus(String status) {
        // Passes the status text to the update-check row; checkUpdateItem is set unconditionally
        // in the constructor.
        this.checkUpdateItem.showText(status);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public final void refreshVideoImmerseSummary() {
        String setting;
        // A missing key reads as 0. A value of 0 shows the Wi-Fi-only text, 1 shows mobile and
        // Wi-Fi, and any other value, such as 2, shows the close text.
        int autoPlay = DeviceStore.getIntValue("A8DFE33EBB6B521A4A932C5F61BCC8EB", 0);
        if (autoPlay == 0) {
            setting = ResTools.getUCString(R.string.only_wifi_network);
        } else if (autoPlay == 1) {
            setting = ResTools.getUCString(R.string.mobile_and_wifi_network);
        } else {
            setting = ResTools.getUCString(R.string.close);
        }
        // Guards against calls made before the row has been created.
        if (this.videoImmerseItem != null) {
            this.videoImmerseItem.setDetailText(setting);
        }
    }
}
