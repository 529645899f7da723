/*
 * Forwards every click to the owning article card's reportExposure, passing along the clicked
 * view.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    
    final WeMediaArticleCard owner;

    ItemClickListener(WeMediaArticleCard article) {
        owner = article;
    }

    @Override
    public final void onClick(View view) {
        owner.reportExposure(view);
    }
}
