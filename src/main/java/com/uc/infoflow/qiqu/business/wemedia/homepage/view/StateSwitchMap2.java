/*
 * Lookup tables that turn enum ordinals into fixed case numbers, so switches over NotifyItem.State
 * and State can branch on those numbers. Both tables are filled once when the class loads. A
 * constant that has no entry keeps the array default of 0.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

final class StateSwitchMap2 {
    /**
     * Indexed by NotifyItem.State ordinal: LOAD_ERROR gives 1, LOADING 2, LOAD_SUCCESS 3.
     */
    static final int[] $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$model$NotifyItem$State = new int[NotifyItem.State.values().length];
    static final int[] $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$homepage$view$State;

    static {
        // Each entry sits in its own try, so a constant that throws NoSuchFieldError leaves only
        // its own slot at 0 and the others still filled.
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$model$NotifyItem$State[NotifyItem.State.LOAD_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$model$NotifyItem$State[NotifyItem.State.LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$model$NotifyItem$State[NotifyItem.State.LOAD_SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Sized from State.values() at load time so every ordinal has a slot; STATE_LOADING,
        // STATE_ERROR, STATE_ORIGINAL, STATE_COMPLETE and STATE_EMPTY get 1 to 5.
        $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$homepage$view$State = new int[State.values().length];
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$homepage$view$State[State.STATE_LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$homepage$view$State[State.STATE_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$homepage$view$State[State.STATE_ORIGINAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$homepage$view$State[State.STATE_COMPLETE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$wemedia$homepage$view$State[State.STATE_EMPTY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
