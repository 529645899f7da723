/*
 * Watches parameter updates for the "new_flash_switch" key and turns each update into a
 * FLASH_SWITCH_CHANGED message carrying whether the flash entry should show. Showing needs all
 * three of these: the value "1", a granted system permission, and a device flag under a fixed key
 * that defaults to true. One lazily created instance is shared through getInstance.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.os.Message;

import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.stat.PageStayStat;
import com.uc.model.DeviceStore;

public final class FlashSwitchListener implements UcParamService.IUcParamChangeListener {
    private static FlashSwitchListener instance;

    private FlashSwitchListener() {
    }

    public static FlashSwitchListener getInstance() {
        if (instance == null) {
            instance = new FlashSwitchListener();
        }
        return instance;
    }

    @Override
    public final boolean onUcParamChange(UcParamService.IUcParamChangeListener.UcParamChangeType type, String key, String value) {
        boolean show = true;
        // Other keys, and change types other than UPDATE, send no message.
        if ("new_flash_switch".equals(key) && type.equals(UcParamService.IUcParamChangeListener.UcParamChangeType.UPDATE)) {
            boolean enabled;
            if (StringUtils.equals("1", value)) {
                enabled = true;
            } else {
                enabled = false;
            }
            // Turning the switch off also records icon stay stat 3.
            if (!enabled) {
                PageStayStat.PageStayStatHolder.getInstance();
                PageStayStat.statIconStay(3);
            }
            // For example, value "1" with permission granted but the stored flag false gives show
            // = false, and a false message is still sent.
            if (!enabled || !SystemPermissionUtil.checkPermission(AppContextHolder.getContext()) || !DeviceStore.getBoolean("161620AEA9EC6C70AD7478E956C8A494", true)) {
                show = false;
            }
            Message msg = Message.obtain();
            msg.what = MessageIds.FLASH_SWITCH_CHANGED;
            msg.obj = Boolean.valueOf(show);
            MessageDispatcher.getInstance().sendMessage(msg);
        }
        // Returns false in every case, including after the key was handled.
        return false;
    }
}
