package com.uc.infoflow.qiqu.business.media;

import com.uc.infoflow.qiqu.base.params.ActionParams;

/**
 * Receives the media actions that a feed's video card raises (such as opening the floating
 * player, action 515), with the card's parameters (video id, article id, item id, type).
 */
public interface MediaActionListener {

    void onMediaAction(ActionParams params);
}
