/*
 * Handles a tap on the follow text. It marks the card's author as followed and refreshes the
 * widget. If the wm_direct_follow_switch config value is "1", it sends a direct-follow message
 * with the we-media id; otherwise it opens the author's homepage with the author object. It then
 * reports action 407 through the card.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.os.Message;
import android.view.View;

import com.uc.business.ConfigHelper;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;

/**
 * 点击关注
 */
final class ImmersionFollowClickListener implements View.OnClickListener {
    final ImmersionCard2 card;

    ImmersionFollowClickListener(ImmersionCard2 newCard2) {
        card = newCard2;
    }

    @Override
    public void onClick(View v) {
        // This relies on bind having built an author, which bind always does before it installs
        // this listener.
        card.author.follow = true;
        card.widget.updateFollowState();

        ImmersionCard2 card2 = card;
        WeMediaInfo data = card2.author;
        if (data != null) {
            Message msg = Message.obtain();
            boolean sw = ConfigHelper.getValue("wm_direct_follow_switch").equals("1");
            if (sw) {
                msg.what = MessageIds.WEMEDIA_DIRECT_FOLLOW;
                msg.obj = data.wmId;
                // follow was set just above, so arg1 is 1 here.
                msg.arg1 = data.follow ? 1 : 0;
            } else {
                msg.what = MessageIds.OPEN_WEMEDIA_HOMEPAGE;
                msg.obj = data;
            }

            MessageDispatcher.getInstance().sendMessage(msg);

            ActionParams param = ActionParams.obtain();
            card2.handleAction(407, param, null);
            param.recycle();
        }
    }
}
