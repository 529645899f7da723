package com.uc.infoflow.qiqu.channel.controller.cardshow;

import java.util.List;

public interface InfoFlowCardItemShowObserver {
    /**
     * Gets the card children plus a half-open [i, i2) range of indexes into that list counted as
     * shown.
     */
    void onCardItemShow(List list, int i, int i2);
}
