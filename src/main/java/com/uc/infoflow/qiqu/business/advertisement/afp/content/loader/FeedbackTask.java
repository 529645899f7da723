/*
 * Walks the creatives handed over by prefetchMedia and sends feedback code 5 for a creative
 * through FeedbackManager whenever AdImageCache marks its static or dynamic image URL as a failed
 * download.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.loader;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.base.feedback.FeedbackManager;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.AdImageCache;

import java.util.Iterator;
import java.util.List;

final class FeedbackTask implements Runnable {
    final AfpAdLoader owner;

    final List entries;

    FeedbackTask(AfpAdLoader loader, List creatives) {
        this.owner = loader;
        entries = creatives;
    }

    @Override
    public final void run() {
        Iterator creatives = this.entries.iterator();
        while (true) {
            if (creatives.hasNext()) {
                Creative creative = (Creative) creatives.next();
                if (creative != null && creative.media != null) {
                    // The two checks are independent, so a creative whose static and dynamic
                    // images both failed sends feedback twice; null creatives and null media are
                    // skipped.
                    if (StringUtils.isNotEmpty(creative.media.staticImgUrl) && AdImageCache.isImageDownloadError(creative.media.staticImgUrl)) {
                        FeedbackManager.getInstance().sendFeedback(creative, 5);
                    }
                    if (StringUtils.isNotEmpty(creative.media.dynamicImgUrl) && AdImageCache.isImageDownloadError(creative.media.dynamicImgUrl)) {
                        FeedbackManager.getInstance().sendFeedback(creative, 5);
                    }
                }
            } else {
                return;
            }
        }
    }
}
