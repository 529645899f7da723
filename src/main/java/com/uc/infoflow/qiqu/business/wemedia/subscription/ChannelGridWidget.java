package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;

import com.uc.infoflow.qiqu.channel.widget.channel.BaseChannelGridView;

final class ChannelGridWidget extends BaseChannelGridView {
   final WeMediaSubscribeContainer owner;

   ChannelGridWidget(WeMediaSubscribeContainer owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   protected final boolean isPositionEnabled(int position) {
      return true;
   }
}
