/*
 * Forwards any click on the educate view itself to its observer as action 59, the same action the
 * button listener sends.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.view.View;

final class EducateViewClickListener implements View.OnClickListener {
    final EducateView educateView;

    EducateViewClickListener(EducateView view) {
        this.educateView = view;
    }

    @Override
    public final void onClick(View v) {
        educateView.observer.handleAction(59, null, null);
    }
}
