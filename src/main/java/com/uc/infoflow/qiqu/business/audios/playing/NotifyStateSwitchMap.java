/*
 * Maps each NotifyItem.State ordinal to a small case number: LOAD_SUCCESS to 1, NO_MORE to 2,
 * LOAD_ERROR to 3, and every other state to 0.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

final class NotifyStateSwitchMap {
    static final int[] selectorMap = new int[NotifyItem.State.values().length];

    static{
        // Each entry is guarded on its own, so a state constant that cannot be found leaves only
        // its slot at 0 and does not stop the class from loading.
        try {
            selectorMap[NotifyItem.State.LOAD_SUCCESS.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored){

        }
        try {
            selectorMap[NotifyItem.State.NO_MORE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored){

        }
        try {
            selectorMap[NotifyItem.State.LOAD_ERROR.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored){

        }
    }
}
