/*
 * Receives the proxy-host response from fetchProxyAddress and installs the map on the owning
 * FreeFlowUnicomController. The map is set in its hostMap field and stored encoded in DeviceStore
 * under the key loadHostMap reads.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.util.assistant.UCCallback;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.model.DeviceStore;

import java.util.Map;

final class HostMapCallback implements UCCallback {
    final FreeFlowUnicomController controller;

    HostMapCallback(FreeFlowUnicomController freeFlowUnicomController) {
        this.controller = freeFlowUnicomController;
    }

    @Override // com.uc.base.util.assistant.UCCallback
    public final void handleCallback(ActionParams ucParams) {
        if (ucParams != null) {
            Object obj = ucParams.get(1);
            // A null params object or a non-Map value at key 1 leaves the current map untouched.
            if (obj instanceof Map) {
                this.controller.hostMap = (Map) obj;
                DeviceStore.setStringValue("8CB8966934486819FC689286EBCB861E", HostMapCodec.encodeMap(this.controller.hostMap));
            }
        }
    }
}
