/*
 * A nested-scroll frame layout tied to a WeMediaSubscribeContainer that accepts every scroll delta
 * it is offered.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;

import com.uc.infoflow.qiqu.channel.widget.channel.NestedScrollFrameLayout;

final class ChannelGridWidget extends NestedScrollFrameLayout {
   final WeMediaSubscribeContainer owner;

   ChannelGridWidget(WeMediaSubscribeContainer owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   public final boolean canHandleScrollDelta(int delta) {
      // Returns true for any delta, positive, negative or zero, without checking the current
      // scroll position.
      return true;
   }
}
