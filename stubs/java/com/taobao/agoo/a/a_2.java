// Stand-in for the Agoo push SDK (com.taobao.agoo.a): the listener of device command answers.
package com.taobao.agoo.a;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.client.c;
import com.taobao.agoo.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Matches each answer to the callback kept under its data id ({@code dxM}); a successful alias
 * answer records the alias on the client.
 */
public final class a_2 implements AccsDataListener {
    public final Map<String, b> dxM = new ConcurrentHashMap<String, b>();

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response) {
        b callback = dataId == null ? null : dxM.remove(dataId);
        if (callback == null) {
            return;
        }
        if (errorCode == 200) {
            if (callback.dxL != null) {
                c.bV(null).dDE = callback.dxL;
            }
            callback.onSuccess();
        } else {
            callback.kP(String.valueOf(errorCode));
        }
    }
}
