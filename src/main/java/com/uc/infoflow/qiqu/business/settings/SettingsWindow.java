/*
 * Controller for the settings screens. handleAction maps UI action ids to four kinds of work:
 * pushing or popping windows, flipping DeviceStore flags, clearing browser data and sending
 * messages through mDispatcher. handleMessage opens the SettingsWindow2 panel and keeps it in
 * subPanel. Account state 103, version-check results and the video immerse choice update that
 * panel only while subPanel is set. notify recomputes one switch state from remote config,
 * permission and a stored flag, and onWindowStateChange adds or removes the VERSION_CHECK_RESULT
 * observer.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.os.Message;
import android.webkit.WebViewDatabase;

import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.FlashStatTracker;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.IAccountStateListener;
import com.uc.infoflow.qiqu.business.account.model.AccountStateNotifier;
import com.uc.infoflow.qiqu.channel.util.ChannelConfigNotifier;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.CookieManager;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.WebStorage;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;

import java.util.ArrayList;
import java.util.List;

public final class SettingsWindow extends BaseController
    implements IDefaultWindowCallBacks, IUiObserver, IAccountStateListener
{

    /**
     * Assigned only in handleMessage on commandId262 and never cleared here, so it refers to the
     * panel opened last. Every use checks it for null first.
     */
    private SettingsWindow2 subPanel;

    public SettingsWindow(ControllerContext c1)
    {
        super(c1);
        // Registers for account changes; onAccountStateChanged acts only on state 103.
        AccountStateNotifier.getInstance().registerListener(2, this);
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams rets)
    {
        // Window and clearing actions return true. The toggle and list actions return false even
        // after they have done their work.
        switch(actionId)
        {
        default:
            return false;

        case 258:
            // 258 closes the window on top of the stack.
            windowManager.popWindow(true);
            return true;

        case 247:
            mDispatcher.sendEmptyMessage(MessageIds.CMD_CHECK_UPGRADE_ON_SETTING, 0L);
            // The value returned by getInstance is not used; reportSettingOption is called
            // statically with a number that identifies the option.
            WaStatTracker.getInstance();
            WaStatTracker.reportSettingOption(3);
            return true;

        case 261:
            AgreementWindow optionWindow = new AgreementWindow(mContext, this, this);
            windowManager.pushWindow(optionWindow, true);
            WaStatTracker.getInstance();
            WaStatTracker.reportSettingOption(4);
            return true;

        case 260:
            AboutWindow aboutWindow = new AboutWindow(mContext, this);
            windowManager.pushWindow(aboutWindow, true);
            WaStatTracker.getInstance();
            WaStatTracker.reportSettingOption(5);
            return true;

        case 262:
            // 262, 263 and 264 each open a WebContentWindow with a title string and a local page
            // path.
            WebContentWindow agreementWindow = new WebContentWindow(mContext, this, ResTools.getUCString(R.string.setting_software_agreement), "setting/lp_agreement.html");
            windowManager.pushWindow(agreementWindow, true);
            return true;

        case 263:
            WebContentWindow privateWindow = new WebContentWindow(mContext, this, ResTools.getUCString(R.string.setting_private_agreement), "setting/lp_private.html");
            windowManager.pushWindow(privateWindow, true);
            return true;

        case 264:
            WebContentWindow statementWindow = new WebContentWindow(mContext, this, ResTools.getUCString(R.string.setting_user_experience_improvement), "setting/lp_statement.html");
            windowManager.pushWindow(statementWindow, true);
            return true;

        case 269:
            // 269 works in this order: disc cache on a background thread, cookies, saved WebView
            // credentials and form data, then either web storage or the UC core HTTP cache, then
            // geolocation grants, the preload cache on a background thread, and finally
            // MSG_CLEAR_OFFLINE.
            ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new DiscCacheClearTask());
            CookieManager.getInstance().removeAllCookie();
            // Any exception from the WebViewDatabase calls is swallowed, so the clears that follow
            // still run.
            try
            {
                WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(AppContextHolder.getApplicationContext());
                webViewDatabase.clearHttpAuthUsernamePassword();
                webViewDatabase.clearUsernamePassword();
                webViewDatabase.clearFormData();
            }
            catch(Exception exception) { }
            // Core type 2 clears through WebStorage. Any other core type clears the HTTP cache
            // through UCCore and then notifies the core with event 0.
            if(WebView.getCoreType() == 2)
                WebStorage.getInstance().deleteAllData();
            else
            {
                UCCore.clearHttpCache();
                UCCore.notifyCoreEvent(0, null);
            }
            GeolocationPermissions.getInstance().clearAll();
            ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new CacheClearTask());
            MessageDispatcher.getInstance().dispatch(MessageIds.MSG_CLEAR_OFFLINE);
            WaStatTracker.getInstance();
            WaStatTracker.reportSettingOption(2);
            return true;

        case 267:
            String pageUrl;
            // Low-resolution screens get a separate font preview page.
            if(InfoFlowUtils.isLowResolutionScreen())
                pageUrl = "setting/lp_smalldensity_change_font.html";
            else
                pageUrl = "setting/lp_change_font.html";
            FontSettingWindow fontWindow = new FontSettingWindow(mContext, this, ResTools.getUCString(R.string.font_setting_item), pageUrl);
            windowManager.pushWindow(fontWindow, true);
            WaStatTracker.getInstance();
            WaStatTracker.reportSettingOption(0);
            return true;

        case 298:
            // handleMessage reaches the same toggle and report on commandId263.
            toggleNightMode();
            WaStatTracker.getInstance();
            WaStatTracker.reportSettingOption(7);
            return false;

        case 274:
            mDispatcher.sendEmptyMessage(MessageIds.commandId93, 0L);
            WaStatTracker.getInstance();
            WaStatTracker.reportSettingOption(6);
            return false;

        case 318:
            // A missing key reads as true. The first tap therefore stores false and sends Boolean
            // false with commandIdToggleOption.
            boolean optionOn = DeviceStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true);
            DeviceStore.setBoolean("1C76DC43E3317A9771373ACD8729473A", !optionOn);
            Message message = Message.obtain();
            message.what = MessageIds.commandIdToggleOption;
            message.obj = Boolean.valueOf(!optionOn);
            mDispatcher.sendMessage(message, 0L);
            return false;

        case 356:
            // This flag also defaults to true: the first tap stores false and sends false with
            // commandId336.
            boolean oldState = DeviceStore.getBoolean("8465F3D44C9714D91F849A871461B2CA", true);
            boolean newState = false;
            // newState is simply the inverse of oldState.
            if(!oldState)
                newState = true;
            DeviceStore.setBoolean("8465F3D44C9714D91F849A871461B2CA", newState);
            Message stateMessage = Message.obtain();
            stateMessage.what = MessageIds.commandId336;
            stateMessage.obj = Boolean.valueOf(newState);
            mDispatcher.sendMessage(stateMessage, 0L);
            return false;

        case 302:
            // This flag defaults to false, so the first tap turns it on; ChannelConfigNotifier is
            // then told the config changed.
            DeviceStore.setBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", !DeviceStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false));
            ChannelConfigNotifier.notifyConfigChanged();
            WaStatTracker.getInstance();
            WaStatTracker.reportSettingOption(8);
            return false;

        case 378: 
            // 378 and 553 each flip a stored flag that defaults to true, without sending any
            // message.
            DeviceStore.setBoolean("11DAEBA314E765416A80A4853FC4C0BF", !DeviceStore.getBoolean("11DAEBA314E765416A80A4853FC4C0BF", true));
            return false;

        case 553: 
            DeviceStore.setBoolean("7882EF641082DFA462F9B0C3FD68F5F4", !DeviceStore.getBoolean("7882EF641082DFA462F9B0C3FD68F5F4", true));
            return false;

        case 518:
            // The three choices carry action ids 520, 519 and 521, which store 0, 1 and 2 in the
            // case below. The stored int, defaulting to 0, is passed to the list window along with
            // the choices.
            List choices = new ArrayList();
            SettingItemData wifiOnlyItem = new SettingItemData();
            wifiOnlyItem.name = ResTools.getUCString(R.string.only_wifi_network);
            wifiOnlyItem.actionId = 520;
            choices.add(wifiOnlyItem);
            SettingItemData mobileAndWifiItem = new SettingItemData();
            mobileAndWifiItem.name = ResTools.getUCString(R.string.mobile_and_wifi_network);
            mobileAndWifiItem.actionId = 519;
            choices.add(mobileAndWifiItem);
            SettingItemData closeItem = new SettingItemData();
            closeItem.name = ResTools.getUCString(R.string.close);
            closeItem.actionId = 521;
            choices.add(closeItem);
            SettingListWindow chooserWindow = new SettingListWindow(mContext, ResTools.getUCString(R.string.video_immerse_setting_item), DeviceStore.getIntValue("A8DFE33EBB6B521A4A932C5F61BCC8EB", 0), choices, this, this);
            windowManager.pushWindow(chooserWindow, true);
            return false;

        case 520:
            DeviceStore.setIntValue("A8DFE33EBB6B521A4A932C5F61BCC8EB", 0);
            // After each store, the open panel's video immerse summary is refreshed, if a panel
            // exists.
            refreshSubPanel();
            return false;

        case 519:
            DeviceStore.setIntValue("A8DFE33EBB6B521A4A932C5F61BCC8EB", 1);
            refreshSubPanel();
            return false;

        case 521:
            DeviceStore.setIntValue("A8DFE33EBB6B521A4A932C5F61BCC8EB", 2);
            refreshSubPanel();
            return false;

        case 375:
            // The flag defaults to true, so the first tap computes false, reports disabled reason
            // 1, sends false with commandId373 and stores false. The message goes out before the
            // flag is written.
            boolean flashWasOn = DeviceStore.getBoolean("161620AEA9EC6C70AD7478E956C8A494", true);
            boolean flashOn = false;
            if(!flashWasOn)
                flashOn = true;
            if(!flashOn)
            {
                FlashStatTracker.Holder.getInstance();
                FlashStatTracker.reportDisabledReason(1);
            }
            sendStateMessage(flashOn);
            DeviceStore.setBoolean("161620AEA9EC6C70AD7478E956C8A494", flashOn);
            return false;
        }
    }

    /**
     * Does nothing when no panel has been opened.
     */
    private void refreshSubPanel()
    {
        if(subPanel != null)
            subPanel.refreshVideoImmerseSummary();
    }

    /**
     * Wraps the boolean in a commandId373 message. Both the 375 toggle and notify on config change
     * use it.
     */
    private void sendStateMessage(boolean on)
    {
        Message message = Message.obtain();
        message.what = MessageIds.commandId373;
        message.obj = Boolean.valueOf(on);
        mDispatcher.sendMessage(message, 0L);
    }

    private void toggleNightMode()
    {
        // The flag defaults to false, so the first toggle stores true, and then
        // MSG_TOGGLE_NIGHT_MODE is sent.
        DeviceStore.setBoolean("IsNightMode", !DeviceStore.getBoolean("IsNightMode", false));
        mDispatcher.sendEmptyMessage(MessageIds.MSG_TOGGLE_NIGHT_MODE, 0L);
    }

    @Override
    public final void onAccountStateChanged(int state, int subLogicState, int uuid)
    {
        // State 103 removes the exit item and its divider from the open panel. exitItem is then
        // nulled, so a repeated call does nothing.
        if(state == 103 && subPanel != null)
        {
            SettingsWindow2 panel = subPanel;
            if(panel.exitItem != null)
            {
                panel.container.removeView(panel.exitItem);
                panel.getContext();
                DividerHelper.removeDivider(panel.container, panel.exitView);
                panel.exitItem = null;
            }
        }
    }

    @Override
    public final void handleMessage(Message message)
    {
        // commandId262 builds a new panel and replaces subPanel each time. commandId43 resets the
        // panel's update status to null, but only when a panel exists.
        if(MessageIds.commandId262 == message.what)
        {
            subPanel = new SettingsWindow2(mContext, this, this);
            windowManager.pushWindow(subPanel, true);
        } else
        if(MessageIds.commandId263 == message.what)
        {
            toggleNightMode();
            WaStatTracker.getInstance();
            WaStatTracker.reportSettingOption(7);
        } else
        if(MessageIds.commandId43 == message.what && subPanel != null)
            subPanel.setCheckUpdateStatus(null);
    }

    @Override
    public final void onGoBackClicked()
    {
        windowManager.popWindow(true);
    }

    @Override
    public final void onMenuItemClick(MenuItem item)
    {
    }

    /**
     * A VERSION_CHECK_RESULT whose extObj is not a String shows the is-latest-version text.
     */
    @Override
    public final void notify(NotificationEvent event)
    {
        // A missing permission is checked first and reported as reason 4. Otherwise a
        // new_flash_switch value other than "1" is reported as reason 2.
        if(event.id == NotificationIds.CONFIG_CHANGED)
        {
            boolean switchOn = StringUtils.equals("1", ConfigHelper.getValue("new_flash_switch"));
            if(!SystemPermissionUtil.hasPermission(mContext))
            {
                FlashStatTracker.Holder.getInstance();
                FlashStatTracker.reportDisabledReason(4);
            } else
            if(!switchOn)
            {
                FlashStatTracker.Holder.getInstance();
                FlashStatTracker.reportDisabledReason(2);
            }
            boolean stateOn = false;
            // All three must hold. For example, config "1", permission granted and the flag never
            // stored (default true) give true; if any one fails, false is sent.
            if(switchOn && SystemPermissionUtil.hasPermission(mContext)
                    && DeviceStore.getBoolean("161620AEA9EC6C70AD7478E956C8A494", true))
                stateOn = true;
            sendStateMessage(stateOn);
        } else
        if(event.id == NotificationIds.VERSION_CHECK_RESULT && subPanel != null)
            if(event.extObj instanceof String)
                subPanel.setCheckUpdateStatus((String)event.extObj);
            else
                subPanel.setCheckUpdateStatus(ResTools.getUCString(R.string.is_latest_version));
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state)
    {
        // State 7 removes the observer, states 1 and 2 add it, and any other state leaves it
        // unchanged.
        if(state == 7)
            NotificationCenter.getInstance().removeObserver(this, NotificationIds.VERSION_CHECK_RESULT);
        else
        if(state == 2 || state == 1)
            NotificationCenter.getInstance().addObserver(this, NotificationIds.VERSION_CHECK_RESULT);
    }
}
