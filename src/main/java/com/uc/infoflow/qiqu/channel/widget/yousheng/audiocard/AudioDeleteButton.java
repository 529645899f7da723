/*
 * Delete button for audio cards; it passes its data source to InfoflowCardDeleteButton and
 * overrides getDeletePadding to return 0.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard;

import android.content.Context;

import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

final class AudioDeleteButton extends InfoflowCardDeleteButton {
    AudioDeleteButton(AudioCardView audioCardView, Context context, IDataSource iDataSource) {
        super(context, iDataSource);
    }

    @Override
    public final int getDeletePadding() {
        return 0;
    }
}
