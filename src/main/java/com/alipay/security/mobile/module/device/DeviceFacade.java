package com.alipay.security.mobile.module.device;

import android.content.Context;

import com.alipay.security.mobile.module.device.provider.DeviceProvider;
import com.alipay.security.mobile.module.device.provider.DeviceProviderImpl;

/**
 * this class is the facade class of device module
 */

public final class DeviceFacade {

    /**
     * 获取{@link DeviceProvider}接口实现类.
     *
     * @param context 上下文
     * @return {@link DeviceProvider}实现类，获取失败则返回null
     */
    public static DeviceProvider getProvider(Context context) {
        // A null context gives null rather than a provider; otherwise the shared provider is
        // returned.
        if (context == null) {
            return null;
        }
        return DeviceProviderImpl.getProviderInstance(context);
    }
}
