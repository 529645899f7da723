/*
 * Posted 400 ms after a text click. It sends action 38 to the tip's observer with the tip's mType
 * under REFRESH_TIPS_TYPE, then recycles the pooled params. mType is read when this runs, not at
 * click time.
 */
package com.uc.infoflow.qiqu.channel.widget;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.ActionParams;

final class ReportTypeRunnable implements Runnable {
    private final TextClickListener listener;

    ReportTypeRunnable(TextClickListener textClickListener) {
        this.listener = textClickListener;
    }

    @Override
    public final void run() {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.REFRESH_TIPS_TYPE, this.listener.tips.mType);
        this.listener.tips.observer.handleAction(38, params, null);
        params.recycle();
    }
}
