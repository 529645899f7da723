/*
 * Builds a table from each XmlyBaseListView.State ordinal to a case number from 1 to 4, so a
 * switch can branch on that number; the table is filled once when the class loads.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

/**
 * XmlyBaseListView.State 的 switch 映射表
 */
final class XmlyBaseListViewStateMap {
    /**
     * Indexed by ordinal and sized from values(); any slot not set below stays 0.
     */
    static final int[] $SwitchMap$com$uc$infoflow$qiqu$business$audios$xmlylistview$XmlyBaseListView$State = new int[XmlyBaseListView.State.values().length];

    static {
        // Each constant is mapped in its own try, so a missing constant leaves only its own slot
        // at 0 and the others still get 1 to 4.
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$audios$xmlylistview$XmlyBaseListView$State[XmlyBaseListView.State.IDEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$audios$xmlylistview$XmlyBaseListView$State[XmlyBaseListView.State.NETWORK_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$audios$xmlylistview$XmlyBaseListView$State[XmlyBaseListView.State.LOADING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$audios$xmlylistview$XmlyBaseListView$State[XmlyBaseListView.State.NO_MORE_DATA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
