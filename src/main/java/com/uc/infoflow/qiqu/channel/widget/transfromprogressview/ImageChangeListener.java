/*
 * Forwards parameter-service changes to a RefreshImageView. Only the "activity_refresh_image" key
 * passes its new value to applyConfig, and every key, matching or not, returns true.
 */
package com.uc.infoflow.qiqu.channel.widget.transfromprogressview;

import com.uc.business.us.UcParamService;

final class ImageChangeListener implements UcParamService.IUcParamChangeListener {
    final RefreshImageView refreshImage;

    ImageChangeListener(RefreshImageView refreshImage) {
        this.refreshImage = refreshImage;
    }

    @Override
    public final boolean onUcParamChange(UcParamService.IUcParamChangeListener.UcParamChangeType changeType, String key, String value) {

        if ("activity_refresh_image".equals(key)) {
            this.refreshImage.applyConfig(value);
        }

        return true;
    }
}
