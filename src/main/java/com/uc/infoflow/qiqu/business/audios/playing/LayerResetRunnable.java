/*
 * Sets the layer type of the poster's container to 0, View.LAYER_TYPE_NONE, which drops any
 * hardware layer on it.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import com.uc.base.util.device.HardwareUtil;

final class LayerResetRunnable implements Runnable {
    final AnimEndPoster host;

    LayerResetRunnable(AnimEndPoster poster) {
        host = poster;
    }

    @Override
    public final void run() {
        HardwareUtil.setLayerType(host.container, 0);
    }
}
