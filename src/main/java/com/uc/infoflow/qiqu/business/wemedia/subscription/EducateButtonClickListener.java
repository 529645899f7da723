/*
 * Forwards a click on the educate button to the owning EducateView's observer as action 59, with
 * no parameters.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.view.View;

final class EducateButtonClickListener implements View.OnClickListener {
    final EducateView educateView;

    EducateButtonClickListener(EducateView view) {
        this.educateView = view;
    }

    @Override
    public final void onClick(View v) {
        educateView.observer.handleAction(59, null, null);
    }
}
