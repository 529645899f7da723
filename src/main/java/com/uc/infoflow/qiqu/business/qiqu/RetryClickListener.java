/*
 * Click handler that reopens the image picker through SubmitViewHolder.openImagePicker for the
 * holder it was built with.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final SubmitViewHolder viewHolder;
    
    RetryClickListener(SubmitViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        SubmitViewHolder.openImagePicker(viewHolder);
    }
}
