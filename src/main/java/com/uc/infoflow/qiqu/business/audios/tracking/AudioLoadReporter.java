/*
 * Runnable that records one "audio_load" stat event for each non-null item in a list handed in
 * along with its StatsReporter owner. A null or empty list records nothing.
 */
package com.uc.infoflow.qiqu.business.audios.tracking;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

import java.util.List;

public final class AudioLoadReporter implements Runnable {
    final StatsReporter owner;
    final List audios;

    public AudioLoadReporter(StatsReporter owner, List audios) {
        this.owner = owner;
        this.audios = audios;
    }

    @Override
    public final void run() {
        if (audios != null && audios.size() != 0) {
            // one "audio_load" stat event per loaded item
            for (AudioItem audioItem : (List<AudioItem>) this.audios) {
                if (audioItem != null) {
                    WaEntry.recordStat("fm", new WaEntryBuilder().addParam("ev_ct", "radio").addParam("ev_ac", "audio_load").addParam("id", String.valueOf(audioItem.getId())).incrementEventCountDeprecated(), new String[0]);
                }
            }
        }
    }
}
